/*
 * Describes a built-in widget: the view class that hosts it, the drawable name of its preview, and
 * flags for automatic span, background and handwriting support.
 */
package com.oblaren.launchersupport.widget.innerwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.launchersupport.widget.WidgetInfo;

/**
 *自定义的小组件信息描述.
 */
public final class InnerWidgetInfo extends WidgetInfo {

	/**
	 * 对应的视图类名.
	 */
	public final String objViewClass;

	/**
	 * 预览图片资源名.
	 */
	public final String prevIconResName;

	/**
	 * 是否根据{@link #minWidth}, {@link #minHeight}自动计算所占单元格数.
	 */
	public boolean supportAutoSpan;

	/**
	 * 最小宽度(dp).
	 * 
	 * @see InnerWidgetInfo#supportAutoSpan
	 */
	public int minWidth;

	/**
	 * 最小高度(dp).
	 * 
	 * @see InnerWidgetInfo#supportAutoSpan
	 */
	public int minHeight;

	/**
	 * 是否支持背景效果.
	 */
	public boolean supportBg;

	/**
	 * 手写功能支持.
	 */
	public boolean supportHandwritting;

	/**
	 * 定义更新标识KEY.
	 */
	public String updateFlagKey;

	public InnerWidgetInfo(String uri, String name, int spanX, int spanY, String objViewClass,
			String prevIconResName) {
		super(uri, name, spanX, spanY);

		this.objViewClass = objViewClass;
		this.prevIconResName = prevIconResName;

		// The default minimums assume 70 dp per cell minus 30 dp, so a 2 by 1 widget gets 110 by
		// 40 dp. computeInnerWidgetSpan reads them only when supportAutoSpan is set, and callers
		// may overwrite them.
		minWidth = spanX * width - 30;
		minHeight = spanY * height - 30;
	}

	/**
	 * 每个单元格的估算宽度(dp).
	 */
	private static final int width = 70;

	/**
	 * 每个单元格的估算高度(dp).
	 * 
	 * @see InnerWidgetInfo#minHeight
	 */
	private static final int height = 70;

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.widget.WidgetInfo#getPreviewIcon(android.content.Context)
	 */
	@Override
	public final Drawable getPreviewIcon(Context context) {
		// The preview is looked up by its resource name each time this is called.
		return DrawableLoader.getDrawableByName(context, prevIconResName);
	}

}
