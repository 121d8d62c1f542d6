package com.oblaren.gfc.resource;

/**
 * DEBUG is fixed false, so the second address is always used.
 */
public final class ServerConfig {
    private static boolean DEBUG = false;
    
    public static String getBaseUrl() {
        if(DEBUG) {
            return "http://192.168.0.220:4000/rest";
        } else {
            return "http://203.0.113.10:4000/rest";
        }
    }
}
