/*
 * Holds two configurable addresses, a base address and a download address. Each has a default and
 * an optional override. The getters return the override when it is non-empty and fall back to the
 * default otherwise. The setters change only the defaults; overrides are assigned directly through
 * their public fields.
 */
package com.oblaren.gfc.VoiceFun.utils;

/**
 * url配置
 *
 */
public final class UrlConfig {

    public static String baseUrl = "http://m.shop.example";
    /**
     * A null or empty value means the default is used.
     */
    public static String baseUrlOverride;
    public static String downloadUrl = "http://m.shop.example/download/desktopapp";
    public static String downloadUrlOverride;

    /**
     * 获取下载地址. </br>如果有覆盖使用覆盖地址,否则使用默认地址
     */
    public final static String getDownloadUrl(){
        if (downloadUrlOverride != null && downloadUrlOverride.length() > 0) {
            return downloadUrlOverride;
        }
        return downloadUrl;
    }
    
    /**
     * 获取基础地址. </br>如果有覆盖使用覆盖地址,否则使用默认地址
     */
    public final static String getBaseUrl(){
        if (baseUrlOverride != null && baseUrlOverride.length() > 0) {
            return baseUrlOverride;
        }
        return baseUrl;
    }


    /**
     * 设置默认下载地址
     */
    public static void setDownloadUrl(String downloadUrl) {
        // Has no effect on what getDownloadUrl returns while downloadUrlOverride is non-empty.
        UrlConfig.downloadUrl = downloadUrl;
    }

    /**
     * 设置基础地址
     */
    public final static void setBaseUrl(String baseUrl){
        // Has no effect on what getBaseUrl returns while baseUrlOverride is non-empty.
        UrlConfig.baseUrl = baseUrl;
    }
}
