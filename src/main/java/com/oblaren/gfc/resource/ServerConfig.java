package com.oblaren.gfc.resource;

/**
 * DEBUG is fixed false, so the address set in the system property
 * "com.oblaren.gfc.resource.server" is always used (default: this machine).
 */
public final class ServerConfig {
    private static boolean DEBUG = false;
    
    public static String getBaseUrl() {
        if(DEBUG) {
            return "http://192.168.0.220:4000/rest";
        } else {
            return System.getProperty("com.oblaren.gfc.resource.server", "http://127.0.0.1:4000/rest");
        }
    }
}
