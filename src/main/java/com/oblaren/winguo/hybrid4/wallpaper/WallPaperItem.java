/*
 * Plain data holder for one wallpaper. GridTaskCallback fills it field by field from a
 * ResourceInfo, and the grid adapter reads its iconUrl.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

public final class WallPaperItem {

	String title;
	String summary;
	String name;
	String date;
	String thumbUrl;
	int rank;
	int count;
	int type;
	String downloadUrl;
	String iconUrl;
	String previewUrl;
	String bigImageUrl;
	String author;
	String pubId;
	String mimeType;
	String size;
	String width, height;
	String extension;
	final WallPaperGridViewActivity activity;

	public WallPaperItem(WallPaperGridViewActivity activity) {
		this.activity = activity;
	}
}
