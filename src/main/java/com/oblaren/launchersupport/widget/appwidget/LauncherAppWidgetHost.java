/*
 * Creates AppWidgetView instances for the launcher and tags each one with an ItemInfo that records
 * the widget id. The platform createView calls onCreateView, which builds an AppWidgetView bound
 * to this host, so both factory methods can cast to that type. The first factory builds a new
 * ItemInfo for a freshly bound widget id. The second restores a view from a stored ItemInfo by
 * parsing the id back out of its uri.
 */
package com.oblaren.launchersupport.widget.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;

public final class LauncherAppWidgetHost extends AppWidgetHost {

  // ---------------------- public constructors
  public LauncherAppWidgetHost(Context context, int screenWidgetId) {
    super(context, screenWidgetId);
  }

  /**
   * 创建桌面AppWidget。
   *
   */
  public final AppWidgetView createObjView(LauncherEnv2 env, int appWidgetId,
                                           AppWidgetProviderInfo info, int cellX, int cellY) {
    final AppWidgetView itemView = (AppWidgetView)createView(env.getLauncherContext(), appWidgetId,
        info);

    if (itemView != null) {
      // 对View复制Tag(包含locatin等参数)
      final String flattenToShortString = new ComponentName(info.provider.getPackageName(),
          String.valueOf(appWidgetId)).flattenToString();

      final ItemInfo itemInfo = new ItemInfo(2, 3074, flattenToShortString);
      // The cellX and cellY arguments are stored into the item's span fields.
      itemInfo.spanX = cellX;
      itemInfo.spanY = cellY;
      itemView.setTag(itemInfo);
      itemView.setLauncherEnv(env);
    }

    return itemView;
  }

  /**
   * 创建桌面AppWidget。
   *
   */
  public final AppWidgetView createObjView(LauncherEnv2 env, ItemInfo itemInfo) {
    final Context context = env.getLauncherContext();
    final ComponentName cm = ComponentName.unflattenFromString(itemInfo.uri);
    final Integer appWidgetId = Integer.valueOf(cm.getClassName());
    // The provider info is fetched from the system by widget id, not read from the item.
    final AppWidgetProviderInfo info = AppWidgetManager.getInstance(
            context).getAppWidgetInfo(appWidgetId);

    final AppWidgetView itemView = (AppWidgetView)createView(env.getLauncherContext(), appWidgetId,
        info);

    if (itemView != null) {
      itemView.setTag(itemInfo);
      itemView.setLauncherEnv(env);
    }

    return itemView;
  }

  // ---------------------- override methods
  @Override
  protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
                                           AppWidgetProviderInfo appWidget) {
    AppWidgetView hostView = new AppWidgetView(context, this);
    hostView.setAppWidget(appWidgetId, appWidget);

    return hostView;
  }
}
