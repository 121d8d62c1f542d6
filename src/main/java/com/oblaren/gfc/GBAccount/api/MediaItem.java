/*
 * Describes one media entry with identifiers, dimensions, text fields, links and optional raw
 * bytes; copy() builds a separate instance from it.
 */
package com.oblaren.gfc.GBAccount.api;

public final class MediaItem
{

	public String id;

	public String uid;

	public byte[] data;
	
	public String path;

	public int width;

	public int type;
	
	public int height;

	public boolean visible;

	public String caption;

	public String summary;

	public String author;

	public String url;

	public String thumbnailUrl;

	public String mimeType;

	public String checksum;

	public String location;

	public final MediaItem copy()
	{
		MediaItem media = new MediaItem();
		media.id = this.id;
		media.uid = this.uid;
		media.width = this.width;
		media.type = this.type;
		media.height = this.height;
		media.visible = this.visible;
		media.author = this.author;
		media.summary = this.summary;
		media.location = this.location;
		media.caption = this.caption;
		media.url = this.url;
		media.thumbnailUrl = this.thumbnailUrl;
		media.mimeType = this.mimeType;
		media.checksum = this.checksum;
		media.path = this.path;
		// The byte array is cloned so that editing the copy's data leaves this item's bytes
		// unchanged, and a null array stays null. Every other field is a primitive or a String, so
		// direct assignment is enough.
		media.data = this.data != null ? this.data.clone() : null;
		return media;
	}
}
