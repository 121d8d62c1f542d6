/*
 * Accumulates named counters for one event as decimal strings in two parallel lists, so keys and
 * values always grow together and a key's index is its value's index. Counters are created on
 * demand: incrementCount and setValue add arbitrary keys, initSingleShot adds a once-only flag,
 * and startTimer/endTimer add elapsed milliseconds to latest and total using-time counters and
 * then bump the frequency counts. resetLatestCounters zeroes the latest counters while keeping the
 * totals. Readers walk the counters with getKeyCount, getKey and getValue. Most of the public
 * methods that change the lists synchronize on the public mLock; the private helpers rely on their
 * callers holding it.
 */
package com.oblaren.gfc.stats;

import com.oblaren.gfc.log2.StatsLogger;

import java.util.ArrayList;
import java.util.Date;

public class EventStatistics {

	private String strEventName;
	private String strDisplayName;
	// Parallel lists: keys[i] names the counter whose value is kept as a string in values[i]
	private ArrayList keys;
	private ArrayList values;

	/**
	 * Linear scan returning the first index whose key equals key, or -1 when the key is absent,
	 * the list is null or a lookup throws.
	 */
	private int indexOfKey(String key) {
	    int nIndex = -1;
		try {
			if (keys == null) return nIndex;
			for (int i = 0; i < keys.size(); i++) {			    
				if (((String)keys.get(i)).equals(key)) {		        
					nIndex = i;
					return nIndex;
				}
			}			        
		}
		catch (Exception e) {
		}
		return nIndex;
	}
	
	private boolean timerStopped;
	private Date mStartTime;
	public Object mLock;
	
	public EventStatistics()
	{
		strEventName = "";
		strDisplayName = "";
		keys = new ArrayList();
		values = new ArrayList();
		timerStopped = true;
        mStartTime = null;		
        mLock = new Object();
	}
	
	public void setEventName(String strName) {
	    
        synchronized(mLock) {
		    strEventName = strName;        
        }
	}
	public void setDisplayName(String strName) {
	    synchronized(mLock) {
		    strDisplayName = strName;		    	        
        }				
	}
			
	/**
	 * A new key starts at "1"; an existing one is parsed, incremented and written back, so "4"
	 * becomes "5". A non-numeric value throws inside the try and is left unchanged.
	 */
	public void incrementCount(String strKey) {
	    synchronized(mLock) {
	        try {
			        
				int nIndex = indexOfKey(strKey);
		        if (nIndex == -1) {
			        keys.add(strKey);
			        values.add("1"); 
		        }
		        else {
		        	
			        String strValue = (String)values.get(nIndex);
			        int number = Integer.parseInt(strValue);
			        number += 1;
			        values.set(nIndex, ""+number);
		        }    		        
	        } 
	        catch (Exception e) {
	    	        e.printStackTrace();
	        }    	  
			            
        }			
	}
			
	/**
	 * Not synchronized itself; updateFrequency and endTimer hold mLock when calling it.
	 */
	public void updateFrequencyCounts() {
		try {	        
			int nIndex = -1;
			// A "singleshot" flag still at "0" becomes "1" the first time the event is counted;
			// any other value is left as it is.
			if (indexOfKey("singleshot") != -1) {
				nIndex = indexOfKey("singleshot");
				if (nIndex == -1) {
					return;
				}
				String strValue = (String)values.get(nIndex);
				if (strValue.equals("0")) {
			        	values.set(nIndex, "1");
		        	}
			}		        
			// A missing counter is created at "0" and only later calls add 1, so after two calls
			// both frequency counts read "1". A parse failure on the total count skips the latest
			// count.
			if (indexOfKey("total_frequency_count") == -1) {
				keys.add("total_frequency_count");
				values.add("0");
			}
			else {
				nIndex = indexOfKey("total_frequency_count");
				if (nIndex == -1) {
					return;
				}
				String strValue = (String)values.get(nIndex);
				int number = Integer.parseInt(strValue);
				number += 1;
				values.set(nIndex, ""+number);
			}		        
			if (indexOfKey("latest_frequency_count") == -1) {
				keys.add("latest_frequency_count");
				values.add("0");
			}
			else {
				nIndex = indexOfKey("latest_frequency_count");
				if (nIndex == -1) {
					return;
				}
				String strValue = (String)values.get(nIndex);
				int number = Integer.parseInt(strValue);
				number += 1;
				values.set(nIndex, ""+number);
			}		        
		}
		catch (Exception e) {
			e.printStackTrace();
		}	        
	}

	/**
	 * Adds both using-time counters at "0" only if absent, so accumulated time is never
	 * overwritten.
	 */
	public void initUsingTimeCounters() {
	    try {
			if (indexOfKey("total_using_time") == -1) {
				keys.add("total_using_time");
				values.add("0");	            
			}
			if (indexOfKey("latest_using_time") == -1) {
				keys.add("latest_using_time");
				values.add("0");	            
			}	        
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }	    
	}

	public void initSingleShot() {
        synchronized(mLock) {
            try {
                if (indexOfKey("singleshot") == -1) {
                    keys.add("singleshot");
                    values.add("0");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }  
        }     	
	}
			
	public void updateFrequency() {
        synchronized(mLock) {
            try {    		        
                updateFrequencyCounts();   
            } 
            catch (Exception e) {
                e.printStackTrace();
            }    
        }
	}
			
	public void startTimer() {
	    synchronized (mLock) {
	        try {
	        	
				// A second start while running is only logged; the start time below is still
				// overwritten, so time since the earlier start is not counted.
				if (timerStopped == false) {
		            StatsLogger.logError("Error in Start Timer, EventName:"+strEventName);
		        }
				initUsingTimeCounters();
		        StatsLogger.logDebug("Start Timer");  		        
		        timerStopped = false;
		        mStartTime = new Date();    		    
	    	}
	    	catch (Exception e) {
	    	    e.printStackTrace();
	    	}
	    }        
	}
	
	/**
	 * Adds the milliseconds since startTimer to both using-time counters and then counts one
	 * occurrence; e.g. start at 1000 ms and end at 3500 ms add 2500, turning a latest value of
	 * "1000" into "3500".
	 */
	public void endTimer() {
	    synchronized(mLock) {
	    	
	        try {
	        	
		        initUsingTimeCounters();
		        // Without a matching startTimer only an error is logged and no counter changes.
		        if( timerStopped == false ) {		        
		    		StatsLogger.logDebug("End Timer");
	    			if (mStartTime == null) {
	    				timerStopped = true;
	    				return;
	    			}
					Date endTime = new Date();	    			
	    			long duration = endTime.getTime() - mStartTime.getTime();	    			
					int nIndex = -1;	    			
					nIndex = indexOfKey("latest_using_time");
					if (nIndex == -1) {
						timerStopped = true;
						return;
					}
					String strValue = (String)values.get(nIndex);
					long number = Long.parseLong(strValue);
					number += duration;
					values.set(nIndex, ""+number);	                			

					nIndex = indexOfKey("total_using_time");
					if (nIndex == -1) {
						timerStopped = true;
						return;
					}	
					strValue = (String)values.get(nIndex);
					number = Long.parseLong(strValue);
					number += duration;
					values.set(nIndex, ""+number);	                			
		            updateFrequencyCounts();		            
		        } else {
		        	StatsLogger.logError("Error in End Timer, EventName:"+strEventName);		            
		        }
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }	
	    }
	    timerStopped = true;
	}
			
	/**
	 * Zeroes only the latest counters that exist; totals and the singleshot flag keep their
	 * values.
	 */
	public void resetLatestCounters() {
	    
	    try {
	    	
	        int nIndex = indexOfKey("latest_frequency_count");
	        
	        if (nIndex != -1) {	            
		        values.set(nIndex, "0");	            
	        }
	        nIndex = indexOfKey("latest_using_time");	        
	        if (nIndex != -1) {	            
		        values.set(nIndex, "0");
	        }	        
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }	    
	}
			
	public String getEventName() {		
	    return strEventName;
	}
	
	public int getKeyCount() {
	    
	    int count = 0;
	    try {
	        
	        if (keys != null) {
	            count = keys.size();
	        }	        
	    } 
	    catch (Exception e) {
	    }
	    return count;
	}
	
	public String getDisplayName() {	    
	    return strDisplayName;
	}
			
	/**
	 * Replaces the value of an existing key or appends a new key/value pair, keeping the two lists
	 * aligned.
	 */
	public void putValue(String strKey, String strValue) {	    
	    
	    try {
	        
	        if (values != null) {
	            int nIndex = indexOfKey(strKey);
                if (nIndex != -1) {
                    if (nIndex < values.size()) {
                        values.set(nIndex, strValue);
                    }
                } else {
                    keys.add(strKey);
                    values.add(strValue);
                }                                        
            }	        	        
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }	    
	}
	
	public String getKey(int nIndex) {		
		String strValue = "";
		try {
			if (keys == null) {
				strValue = "";
			}
			else {
                if ((nIndex >= 0) && (nIndex < keys.size())) {
                    strValue = (String)keys.get(nIndex);
                } else {
                    strValue = "";
                }
			}	        	        					
	    }
	    catch (Exception e) {
	    }
	    
	    return strValue;		
	}
	
	/**
	 * Wraps putValue in mLock so writes from other threads do not interleave with counter updates.
	 */
	public void setValue(String strKey, String strValue)
	{
	    synchronized(mLock) {
	    	
	        try {
				putValue(strKey,strValue);	            
	        } 
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
			
	/**
	 * Returns "" for any index outside the list rather than throwing, matching getKey, so
	 * getKey(i) and getValue(i) pair up for i below getKeyCount().
	 */
	public String getValue(int nIndex)	{
	    String strValue = "";
	    
	    try {
	        if (values == null) {
	            strValue = "";
	        } else {
	            if ((nIndex >= 0) && (nIndex < values.size()) ) {
	                strValue = (String)values.get(nIndex);
	            } else {
	                strValue = "";
	            }
	        }
	    }
	    catch (Exception e) {	        
	    }	    
		return strValue;
	}
}
