/*
 * Builds an in-memory profile of the device and the running app for the statistics code, with
 * every field held as a string. The constructor sets each field to empty (launch count "0") and
 * keeps the application context; init() then fills in the package, telephony, build and
 * last-known-location values and may bump the launch count. The device id comes from md5 over a
 * string of tagged hardware and system identifiers, or over randomId() when none can be read. The
 * remaining setters and getters only store and return the fields, so values set before init()
 * survive it, except those init() reassigns.
 */
package com.oblaren.gfc.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.oblaren.gfc.analytics2.Statistics;
import com.oblaren.gfc.log2.StatsLogger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Each instance must have init() called before its getters return anything but the constructor
 * defaults.
 */
public class DeviceInfo {
    
    private String userId; 
    private String deviceId;
    private String packageName;
    private String versionCode;
    private String versionName;
    private String channel;
    private String phoneModel;
    private String sdkVersion;
    private String latitude;
    private String longitude;
    private String imei;
    private String imsi;
    private String phoneNumber;
    private String sessionKey;
    /**
     * Kept as a decimal string; init() parses it with Integer.parseInt, so a value set through
     * setLaunchCount must stay numeric.
     */
    private String launchCount;
    private String lastFirstRunId;
    private String deviceToken;
    private String province;
    private String city;
    private String address;
    /**
     * Holds the application context rather than the one passed in, and init() reads package and
     * location data through it.
     */
    private Context mContext;
    
    public DeviceInfo(Context context) {

        userId = "";
        deviceId = "";
        packageName = "";
        versionCode = "";
        versionName = "";
        channel = "";
        phoneModel = "";
        sdkVersion = "";
        latitude = "";
        longitude = "";
        imei = "";
        imsi = "";
        phoneNumber = "";
        sessionKey = "";
        launchCount = "0";
        lastFirstRunId = "";     
        deviceToken = "";
        province = "";
        city = "";
        address = "";
        mContext = context.getApplicationContext();
    }
            
    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of source, always 32 characters, or source
     * itself unchanged if the digest or encoding is unavailable.
     */
    public static final String md5( String source ) {

        // Try to get MessageDigest
    	MessageDigest messaageDigest;
        try {
            messaageDigest = MessageDigest.getInstance( "MD5" );
            messaageDigest.reset( );
            messaageDigest.update( source.getBytes( "UTF-8" ) );
        }
        catch( NoSuchAlgorithmException e ) {
            StatsLogger.logError( "MD5 NoSuchAlgorithmException" );
            return source;
        } catch (UnsupportedEncodingException e) {
            StatsLogger.logError( "MD5 UnsupportedEncodingException" );
            return source;
        }
    	
        // Output
        byte[] bytes = messaageDigest.digest( );
        // Masking turns a signed byte into 0..255: byte -1 gives 255, written "ff"; byte 5 gives
        // "5", which the branch below pads to "05" so every byte adds exactly two digits.
        final int mark = 0xff;
        StringBuffer buffer = new StringBuffer();
        for( int i=0; i<bytes.length; i++ ) {
        	if( Integer.toHexString( mark & bytes[i] ).length() == 1 ) {
        		buffer.append( "0" ).append( Integer.toHexString( mark & bytes[i] ) );
			}
        	else {
        		buffer.append( Integer.toHexString( mark & bytes[i] ) );
        	}
        }
        
        return buffer.toString( );
    }
    
    private static final String generateDeviceId( Context cxt ) {

    	String deviceid = "";
    	try {
            WifiManager wifi = (WifiManager)cxt.getSystemService( Context.WIFI_SERVICE );
            String mac = wifi.getConnectionInfo().getMacAddress();
            if( mac != null && !mac.equals("") ) {
                deviceid += "W" + mac;
            }
            
            TelephonyManager tm = (TelephonyManager)cxt.getSystemService( Context.TELEPHONY_SERVICE );
            
            // Skip placeholder device ids
            String deviceId = tm.getDeviceId();
            if( deviceId != null && !deviceId.equals("") ) {
                if( !( deviceId.equals("zeros") || deviceId.equals("asterisks") ) )
                deviceid += "I" + deviceId;
            }

            String simSerialNumber = tm.getSimSerialNumber();
            if( simSerialNumber != null && !simSerialNumber.equals("") ) {
                deviceid += "S" + simSerialNumber;
            }

            // Skip the Android ID shared by many devices
            String androidId = android.provider.Settings.Secure.getString( cxt.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID ); 
            if ( androidId != null && !androidId.equals("") && !androidId.equals("9774d56d682e549c")) {
                deviceid += "A" + androidId;
            }            
            
            // Falls back to a random, non-repeatable id when none of the four sources produced
            // text.
            if( !deviceid.equals("") ) {
                deviceid = DeviceInfo.md5( deviceid );
            }
            else {
            	StatsLogger.logDebug("Create Random ID");
            	deviceid = DeviceInfo.md5( randomId() );
            }
        }
    	catch( Exception e ) {
    		e.printStackTrace();
    		deviceid = DeviceInfo.md5( randomId() );
    	}
        
        return deviceid;
    }
    
    /**
     * Seeded with the current time, so two calls in the same millisecond return the same string.
     */
    private final static String randomId(){

        Random random = new Random( System.currentTimeMillis() );
        // The leading empty string makes 'R' text rather than a char added numerically to the
        // first int; numbers are not zero-padded, so draws of 7 and 1234 give "R71234…" and the
        // length varies.
        String uniqueID = "" + 'R' + random.nextInt(10000) + random.nextInt(10000)
            + random.nextInt(10000) + random.nextInt(10000) + random.nextInt(10000);
        return uniqueID;
    }
    
    public void setLaunchCount(String strValue) {
        launchCount = strValue;
    }
    
    public void setSessionKey(String strKey) {
        sessionKey = strKey;
    }
    
    public void setLastFirstRunId(String strValue) {
        lastFirstRunId = strValue;
    }
    
    public void setDeviceToken(String strValue) {
        deviceToken = strValue;
    }
    public void setProvince(String strValue) {
        province = strValue;
    }
    public void setCity(String strValue) {
        city = strValue;
    }
    
    public String getVersionName() {        
        return versionName;
    }
    
    public String getLaunchCount() {                
        return launchCount;
    }
    
    public String getImei() {        
        return imei;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public String getSessionKey() {
        return sessionKey;
    }
    
    public String getLastFirstRunId() {
        return lastFirstRunId;
    }
    
    public String getDeviceToken() {
        return deviceToken;
    }
    
    public String getChannel() {
        return channel;
    }
    
    public String getSdkVersion() {
        return sdkVersion;
    }
    
    public String getLatitude() {
        return latitude;
    }
    
    public String getLongitude() {
        return longitude;
    }
    
    public String getVersionCode() {
        return versionCode;
    }
    
    public String getAddress() {
        return address;
    }        
    
    public String getCity() {
        return city;
    }        
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public String getIMSI() {
        return imsi;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public String getPhoneName() {
        return phoneModel;
    }
    
    public String getProvince() {
        return province;
    }

    public String getUserId() {
        return userId;
    }
    
    /**
     * Uses cxt for the device id, line number and first telephony lookup, and mContext for the
     * package, IMEI, IMSI and location lookups.
     */
    public void init( Context cxt ) {

        // Only generates an id when none was set, so an id restored through setDeviceId before
        // init() is kept.
        if( deviceId.equals("") ) {
        	     deviceId = DeviceInfo.generateDeviceId( cxt );  
        }
        
        // A failure here leaves the package, version, phone number and channel fields at their
        // earlier values, and init() continues with the steps after this block.
        try {
            PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo( mContext.getPackageName(), 0 );
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo( mContext.getPackageName(), PackageManager.GET_META_DATA );
            packageName = pkgInfo.packageName;
            versionCode = ""+pkgInfo.versionCode;
            versionName = pkgInfo.versionName;
            TelephonyManager tm = (TelephonyManager)cxt.getSystemService( Context.TELEPHONY_SERVICE );
            phoneNumber = tm.getLine1Number();
            if( phoneNumber == null ) {
                phoneNumber = "";
            }
            else {
                phoneNumber = phoneNumber.trim();
            }
            try {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
            catch( Exception e ) {
                channel = "null";
                StatsLogger.logError( "Need METADATA: UMENG_CHANNEL" );
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        // Unlike the block above, these telephony and location reads are not inside a try, so an
        // exception here propagates to the caller.
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService( Context.TELEPHONY_SERVICE );
        imei = tm.getDeviceId();
        if(imei == null) {
            imei = "";
        }
        imsi = tm.getSubscriberId();
        if(imsi == null) {
            imsi = "";
        }        
        sdkVersion = ""+ Build.VERSION.SDK_INT;        
        phoneModel = Build.MODEL;
        LocationManager lm = (LocationManager)mContext.getSystemService( Context.LOCATION_SERVICE );
        // Takes the cached network fix without requesting a new one; with no cached fix both
        // coordinates are emptied.
        Location location = lm.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
        
        if( location != null ) {
            latitude = ""+location.getLatitude();
            longitude = ""+location.getLongitude();
        }
        else {
            latitude = "";
            longitude = "";
        }

        // An empty or missing stored version skips the check, so the count does not change on the
        // first recorded run.
        String installVersion = Statistics.getPackageVersionCode( mContext );
        if( installVersion != null && !installVersion.equals("") ) {
            // A stored version code that differs from the current one counts as a new launch
            if( !installVersion.equals( versionCode ) ) {
                // For example, stored version "12", current "13" and launchCount "3" give
                // launchCount "4" and a fresh lastFirstRunId timestamp.
                launchCount = ""+( Integer.parseInt( launchCount ) + 1 );
                lastFirstRunId = Statistics.getTimestamp();
            }
        }
    }
    
    public void setAddress( String address ) {
        this.address = address;
    }

    public void setDeviceId( String deviceId ) {
        this.deviceId = deviceId;
    }
    
    public void setUserId( String userId ) {
        this.userId = userId;
    }
}
