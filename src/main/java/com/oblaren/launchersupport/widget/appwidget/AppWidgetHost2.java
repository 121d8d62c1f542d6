/*
 * Hosts system app widgets and wraps each one in an AppWidgetHostView2 that carries an ItemInfo
 * tag and the launcher environment. Because onCreateView returns AppWidgetHostView2, the casts in
 * both createObjView overloads hold. One overload builds a new item for a freshly bound widget id,
 * and the other rebuilds the view from a stored item.
 */
package com.oblaren.launchersupport.widget.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;

/**
 * 在原{@link AppWidgetHost}上做适当的扩展.
 * 
 */
public final class AppWidgetHost2 extends AppWidgetHost {

	public AppWidgetHost2(Context context, int hostId) {
		super(context, hostId);
	}

	/**
	 * 为{@code widgetId}创建一个新的{@link AppWidgetHostView2}实例. 这里会将{@link AppWidgetHostView2}
	 * 已有的参数全部填充.
	 */
	public final AppWidgetHostView2 createObjView(LauncherEnv3 env, int widgetId,
			AppWidgetProviderInfo appWidgetInfo, int spanX, int spanY) {
		AppWidgetHostView2 hv = (AppWidgetHostView2) createView(env.getContext(), widgetId, appWidgetInfo);

		if (hv != null) {
			// 取{@link ComponentName#flattenToString}
			// 的**Alternate String Represent**. 以后如果从数据库读取时通过{@link ComponentName#unflattenFromString}
			// 即可得到正确**ComponentName**对象实例.
			ComponentName cn = new ComponentName(appWidgetInfo.provider.getPackageName(), String.valueOf(widgetId));
			// A provider in package p bound as widget id 17 gets the uri "p/17" and subtype 3074.
			// The spans come from the caller and are not computed here.
			ItemInfo itemInfo = new ItemInfo(2, 3074, cn.flattenToString());
			itemInfo.spanX = spanX;
			itemInfo.spanY = spanY;

			hv.setTag(itemInfo);
			hv.setLauncherEnv(env);
		}

		return hv;
	}

	/**
	 * 通过{@link ItemInfo}加载{@link AppWidgetHostView2}.
	 */
	public final AppWidgetHostView2 createObjView(LauncherEnv3 env, ItemInfo itemInfo) {
		Context context = env.getContext();

		ComponentName cn = ComponentName.unflattenFromString(itemInfo.uri);
		// Reverses the encoding above. The stored ItemInfo becomes the tag unchanged, keeping its
		// spans.
		int appWidgetId = Integer.valueOf(cn.getClassName());
		AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
		AppWidgetHostView2 hv = (AppWidgetHostView2) createView(context, appWidgetId, appWidgetInfo);

		if (hv != null) {
			hv.setTag(itemInfo);
			hv.setLauncherEnv(env);
		}

		return hv;
	}

	/* (non-Javadoc)
	 * @see android.appwidget.AppWidgetHost#onCreateView(android.content.Context, int, android.appwidget.AppWidgetProviderInfo)
	 */
	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new AppWidgetHostView2(context, appWidgetId, appWidget);
	}

}
