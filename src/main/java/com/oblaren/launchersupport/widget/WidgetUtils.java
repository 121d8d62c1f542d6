/*
 * Turns widget size hints into launcher grid spans stored on an ItemInfo. computeWidgetSpan
 * branches on subType: 3074 items resolve their provider through AppWidgetManager and are measured
 * by computeAppWidgetSpan, 3073 items come from the inner widget registry and are measured by
 * computeInnerWidgetSpan, and other subtypes are left unchanged.
 */
package com.oblaren.launchersupport.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.SdkVersion;
import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.DensityUtils;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;

/**
 * 针对小组件的工具方法.
 * 
 */
public final class WidgetUtils {

	/**
	 * Adds the provider's default host padding to its pixel minimums before asking the screen
	 * layout for cells. For example, a 250 px wide provider with 8 px of left and right padding is
	 * measured as 266 px. When isSdkAtLeast14 is false, the raw minimums are used.
	 */
	public static int[] computeAppWidgetSpan(LauncherEnv3 env, AppWidgetProviderInfo appWidgetInfo) {
		Context context = env.getContext();
		int minWidth = appWidgetInfo.minWidth;
		int minHeight = appWidgetInfo.minHeight;

		// 需要把{@code Widget}默认的padding计算进去.
		if (SdkVersion.isSdkAtLeast14()) {
			Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(context, appWidgetInfo.provider, null);
			minWidth += padding.left + padding.right;
			minHeight += padding.top + padding.bottom;
		}

		return env.getScreenLayoutSpec().cellCountFor(minWidth, minHeight);
	}

	/**
	 * With supportAutoSpan set, the dp minimums are converted to pixels and measured. Otherwise
	 * the declared span is clamped to the grid, so with getColumns() returning 4 a spanX of 5
	 * becomes 4.
	 */
	public static void computeInnerWidgetSpan(LauncherEnv3 env, InnerWidgetInfo widgetInfo, ItemInfo itemInfo) {
		ScreenLayout layout = env.getScreenLayoutSpec();
		Context context = env.getContext();

		if (widgetInfo.supportAutoSpan) {
			int[] span = layout.cellCountFor(DensityUtils.dpToPx(context, widgetInfo.minWidth),
					DensityUtils.dpToPx(context, widgetInfo.minHeight));
			itemInfo.spanX = span[0];
			itemInfo.spanY = span[1];
		} else {
			int colunms = ScreenLayout.getColumns();
			if (widgetInfo.spanX > colunms) {
				itemInfo.spanX = colunms;
			} else {
				itemInfo.spanX = widgetInfo.spanX;
			}

			int row = ScreenLayout.getRow();
			if (widgetInfo.spanY > row) {
				itemInfo.spanY = row;
			} else {
				itemInfo.spanY = widgetInfo.spanY;
			}
		}
	}

	/**
	 * 该方法用于动态重计算{@code itemInfo}的{@code spanX, spanY}.
	 */
	public static final void computeWidgetSpan(LauncherEnv3 env, ItemInfo itemInfo) {
		// Any exception, such as a uri whose class part is not a number, is printed and not
		// rethrown.
		try {
			final Context context = env.getContext();

			// 系统小组件
			if (itemInfo.subType == 3074) {
				// The uri has the form written by AppWidgetHost2.createObjView, package then slash
				// then widget id, so the class name part holds the id.
				ComponentName cn = ComponentName.unflattenFromString(itemInfo.uri);
				int appWidgetId = Integer.valueOf(cn.getClassName());

				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				AppWidgetProviderInfo appWidgetInfo = awm.getAppWidgetInfo(appWidgetId);

				int[] span = WidgetUtils.computeAppWidgetSpan(env, appWidgetInfo);
				itemInfo.spanX = span[0];
				itemInfo.spanY = span[1];
			}
			// 自定义小组件
			else if (itemInfo.subType == 3073) {
				InnerWidgetRegistry innerWidgetManager = env.getInnerWidgetManager();
				InnerWidgetInfo widgetInfo = innerWidgetManager.getInnerWidget(itemInfo.uri);

				WidgetUtils.computeInnerWidgetSpan(env, widgetInfo, itemInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh item for an inner widget.
	 */
	public static ItemInfo info2Obj(LauncherEnv3 env, InnerWidgetInfo innerWidget) {
		// New items get subtype 3073, the value computeWidgetSpan treats as an inner widget, and
		// are sized from the widget info at once.
		ItemInfo itemInfo = new ItemInfo(2, 3073, innerWidget.uri);
		itemInfo.clsName = innerWidget.objViewClass;
		WidgetUtils.computeInnerWidgetSpan(env, innerWidget, itemInfo);

		return itemInfo;
	}

	/**
	 * 设置小组件的{@code padding}.
	 */
	public static final void setWidgetPadding(final View view) {
		final int defPaddingBottom = 20;
		final int paddingBottom = ResourceUtils.getDimensionPixelSize(view.getContext(), //
				"launcher_support_widget_padding_bottom", defPaddingBottom);
		view.setPadding(0, 0, 0, paddingBottom);
	}

}
