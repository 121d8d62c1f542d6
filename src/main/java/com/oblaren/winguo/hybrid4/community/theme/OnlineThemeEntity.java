package com.oblaren.winguo.hybrid4.community.theme;

/**
 * One theme of the online list, as the theme server describes it; state is the grid's
 * download/install state (1 absent, 2 downloading, 3 downloaded, 4 installed).
 */
public class OnlineThemeEntity extends ThemeInfo {
	public String packageName;
	public String title;
	public String name;
	public String url;
	public String thumbUrl;
	/**
	 * The parser points this at the same array as previews, so changing an entry shows in both.
	 */
	public String[] previewUrls;
	public String updateDate;
	public int versionCode;
	public int downloads;
	public boolean isNew;
	public boolean hasOverlay;
	public int state;
}
