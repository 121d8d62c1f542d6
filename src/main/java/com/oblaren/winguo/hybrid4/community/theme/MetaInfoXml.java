/*
 * Stores a flat string map as a small XML file and reads it back. Writing produces a MetaInfo root
 * with one child element per key whose text is the value, building the whole document in memory
 * before it goes to the file. Reading walks a pull parser and collects each non-root element that
 * is directly followed by text, so the two sides round-trip for non-empty values.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MetaInfoXml {
	
	/**
	 * Returns false without touching the disk when path is blank or the map is null or empty;
	 * otherwise the file is replaced, and true means every step succeeded.
	 */
	public static boolean writeMetaInfo(String path, HashMap<String, String> mataInfo) {
		if(ThemeUtils.isBlank(path) || null == mataInfo || mataInfo.size() == 0)
			return false;
		
		File file = new File(path);
		// The old file is removed first so the new content replaces it entirely.
		if(file.exists()) {
			file.delete();
		}
		
		boolean bFlag = false;
		try {
			file.createNewFile();
			bFlag = true;
		} catch (IOException e) {
		}
		if(!bFlag) {
			return false;
		}
		
		FileOutputStream out = null;
		OutputStreamWriter buffered = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
		
		bFlag = true;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "MetaInfo");
			
			// Keys are cast to String and used directly as element names; entries with a null
			// value are left out, e.g. {author=null, about=x} writes only <about>x</about>.
			Object[] keySets = mataInfo.keySet().toArray();
			int len = keySets.length;
			for (int i = 0; i < len; ++i) {
				String key = (String) keySets[i];
				if (mataInfo.get(key) != null) {
					serializer.startTag(null, key);
					serializer.text(mataInfo.get(key));
					serializer.endTag(null, key);
				}
			}
			serializer.endTag(null, "MetaInfo");
			serializer.endDocument();
			
			writer.flush();
			writer.close();
			
			buffered = new OutputStreamWriter(out);
			buffered.write(writer.toString());
			buffered.close(); 
			buffered = null;

			out.close();
			out = null;
		} catch (Exception e) {
			// Any serializer or write failure deletes the partly written file and reports false.
			bFlag = false;
			file.delete();
			e.printStackTrace();
		} finally {
			// Cleanup for the failure path; on success both streams were already closed and set to
			// null.
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
				}
				out = null;
			}
			if (null != buffered) {
				try {
					buffered.close();
				} catch (Exception e) {
				}
				buffered = null;
			}
		}
		
		return bFlag;
	}
	
	/**
	 * Returns null when the file does not exist, whereas readMetaInfo returns a map.
	 */
	public static HashMap<String, String> readMetaInfoFile(String path) {
		HashMap<String, String> mataInfo = null;
		File file = new File(path);
		if (file.exists()) {
			InputStream input  = null;
			try {
				input = new FileInputStream(file);
				mataInfo = readMetaInfo(input);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mataInfo;
	}
	
	/**
	 * Returns null only for a null stream. On a parse error it returns whatever entries were read
	 * before the error, and the stream is closed in finally.
	 */
	public static HashMap<String, String> readMetaInfo(InputStream input) {
		if(null == input)
			return null;
		
		HashMap<String, String> mataInfo = new HashMap<String, String>();
        
        try {
            XmlPullParserFactory parseFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parseFactory.newPullParser();
            parser.setInput(input, "utf-8");
            // Steps off START_DOCUMENT before the loop.
            parser.next();
            
            int evType;
    		while ((evType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
    			switch (evType) {
    			case XmlPullParser.START_TAG:
    				String tag = parser.getName();
    				if (!tag.equals("MetaInfo")) {
    					// Moves to the element's content. An empty element gives END_TAG here and
    					// is not stored, and the loop's own next() then steps past the text.
    					parser.next();
    					if (parser.getEventType() == XmlPullParser.TEXT) {
    						mataInfo.put(tag, parser.getText());
    					}
    				}
    				break;
    			}
    			parser.next();
    		}
        
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (null != input) {
	        	try {
					input.close();
					input = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
        return mataInfo;
	}
}
