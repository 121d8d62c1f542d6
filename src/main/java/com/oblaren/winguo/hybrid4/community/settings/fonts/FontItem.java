/*
 * One font: display name, path or system name, asset package, and source type (default FILE).
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

public class FontItem {

	public String mName;
	public String mPath;
	public String packageName;
	public FontSourceType fontType = FontSourceType.FILE;

	public FontItem() {
	}

	public FontItem(FontSourceType type) {
		fontType = type;
	}

}
