/*
 * Reacts to package and storage broadcasts for the local theme screen. A package removal resets
 * the current theme if it was that package and drops the package from the manager, while installs,
 * updates and changes add it. A storage eject shows the empty view when storage is not mounted,
 * and a mount reloads the list. A switch broadcast stores the new theme name, and any exception is
 * swallowed.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

class LocalThemeReceiver extends BroadcastReceiver {
	final LocalThemeActivity activity;

	LocalThemeReceiver(LocalThemeActivity localThemeActivity) {
		activity = localThemeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (activity.isDestroyed) {
				return;
			}

			String action = intent.getAction();
			String dataString = intent.getDataString();
			if (dataString != null) {
				// Package broadcasts carry package:name data; the prefix is stripped to get the
				// bare name.
				dataString = dataString.replace("package:", "");
			}

			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				/** 如果删除的主题是正在使用的主题,则切换回默认主题 */
				if (activity.currentThemeName.equals(dataString)) {
					Intent intent1 = new Intent();
					intent1.putExtra("themeName", action);
					intent1.setAction("winguo_hybrid3_theme_deleted");
					activity.sendBroadcast(intent1);

					activity.currentThemeName = "default";
				}
				// 从列表中移除该主题
				ThemeManager.getInstance().removeThemePackage(dataString, activity.themeCallback);
				// The adapter may not exist yet, so these refreshes are guarded.
				if (activity.themeAdapter != null) {
					activity.themeAdapter.notifyDataSetChanged();
				}
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
					|| Intent.ACTION_PACKAGE_REPLACED.equals(action)
					|| Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				ThemeManager.getInstance().addThemePackage(context, dataString, activity.themeCallback);
				if (activity.themeAdapter != null) {
					activity.themeAdapter.notifyDataSetChanged();
				}
			} else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
				// 出现SD卡不可用的情况
				if (!StorageUtils.isExternalStorageMounted()) {
					activity.showEmptyView();
				}
			} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				activity.showThemeGrid();
				// The list is cleared before loadThemeState so the reload starts from an empty
				// list.
				activity.themeList.clear();
				activity.loadThemeState();
			} else if ("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME".equals(action)) {

				SettingsStore.getInstance(context).setCurrentThemeName(
								intent.getStringExtra("themeName"));
				activity.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
}
