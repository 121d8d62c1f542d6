/*
 * Holds one latest-wallpaper entry built by the task callback; the adapter reads iconUrl, and the
 * click path reads id, iconUrl, storagePath and name for the preview intent.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

public final class WallPaperResource {
    final LastWallPaperFragment fragment;
    public WallPaperResource(LastWallPaperFragment fragment) {
        this.fragment = fragment;
    }
    String id;
    String thumbnailUrl;
    String iconUrl;
    String previewUrl;
    String storagePath;
    String name;
    String size;
    String fileName;
    String mimeType;
    String author;
    String description;
    String tag;
    String license;
    int order;
    int width;
    int height;
    String pubId;
    String createTime;
    String updateTime;
}
