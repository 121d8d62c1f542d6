/*
 * Serializable bean for one theme's display data; type starts as TYPE_DEFAULT (0), and TYPE_CUSTOM
 * (1) is the other defined value.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import java.io.Serializable;

public class ThemeInfo implements Serializable {
	
	public static int TYPE_DEFAULT = 0, TYPE_CUSTOM = 1;
	public int type = TYPE_DEFAULT;

	public String displayName;
	public String themeName;
	public String[] previews;
	public String previewFace;
	public String author;
	public String about;
	public String size;
	public String update;
}
