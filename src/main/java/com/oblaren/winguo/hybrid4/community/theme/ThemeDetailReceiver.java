/*
 * Keeps an open theme detail screen current. It closes when the shown theme's package is removed,
 * and on a switch broadcast it stores the new theme name and refreshes the used state.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

class ThemeDetailReceiver extends BroadcastReceiver {
    final LocalThemeDetailActivity activity;

    ThemeDetailReceiver(LocalThemeDetailActivity localThemeDetailActivity) {
        activity = localThemeDetailActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // The package: prefix is stripped so the bare name can be compared with themeFile.
            String name = intent.getDataString().replace("package:", "");
            if (name.equals(activity.themeFile)) {
                activity.finish();
            }
        } else if ("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME".equals(action)) {
            SettingsStore.getInstance(context)
                    .setCurrentThemeName(intent.getStringExtra("themeName"));
            activity.refreshUsedState();
        }
    }
}
