/*
 * Holds static string keys and the wallpaper folder name. The preview activity puts this folder
 * under WinguoDownload when it saves images.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

public class WallPaperConfig {

    public static String typeKey = "wallpaper_type";
    public static String lastKey = "wallpaper_last";
    public static String categoryKey = "wallpaper_category";
    public static String localKey = "wallpaper_local";

    public static String wallpaperFolder = "wallpaper";

    private static WallPaperConfig instance = null;

}
