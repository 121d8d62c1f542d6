/*
 * Holds one wallpaper category as filled by the task callback; the adapter reads name and
 * imageUrl, and the click path reads name and id.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

public class Category {
    public Category(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }
    public String id;
    public String name;
    public String code;
    public String imageUrl;
    public String summary;
    public String thumbnail;
    public int total;
    public int order;
    public String extra;
    public int flags;
    final CategoryWallPaperFragment fragment;
}
