package com.oblaren.gfc.WGSearchGAO;

import android.graphics.drawable.Drawable;

/**
 * One grid cell: a label and an optional icon drawn above it.
 */
public class IconTextItem {
	public String name = "";
	public Drawable icon = null;
}
