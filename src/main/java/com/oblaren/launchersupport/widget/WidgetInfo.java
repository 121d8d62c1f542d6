/*
 * Common description of a widget offered by the launcher: its uri, display name, default cell span
 * and background flag, plus a preview icon that each subclass supplies.
 */
package com.oblaren.launchersupport.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class WidgetInfo {

	/**
	 * 是否支持背景显示效果设置.
	 */
	public boolean showBg = true;

	public final String uri;

	public final String name;

	public final int spanX;

	public final int spanY;

	protected WidgetInfo(String uri, String name, int spanX, int spanY) {
		this.uri = uri;
		this.name = name;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	public abstract Drawable getPreviewIcon(Context context);

}
