/*
 * Launcher icon for built-in features that, on click, dispatches on its action string from
 * InnerAppDef to a Launcher method, passing the target where that action uses one. The view's
 * context must be the Launcher, since it is cast without a check. Clicks do nothing when the tag
 * or launcher environment is missing, and an action matching no branch is ignored.
 */
package com.oblaren.winguo.hybrid4.innerapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblaren.launchersupport.app.innerapp.InnerAppIconView2;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.winguo.hybrid4.Launcher;

public final class GeneralInnerAppIconView extends InnerAppIconView2 implements View.OnClickListener {
    public GeneralInnerAppIconView(LauncherEnv3 launcherEnv, ItemInfo info) {
        super(launcherEnv, info);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final ItemInfo info = (ItemInfo) getTag();
        final LauncherEnv3 env = getLauncherEnv();
        if (info == null || env == null) {
            return;
        }
        String action = getAction();
        String target = getTarget();
        final Context context = getContext();
        final Launcher launcher = (Launcher) context;
        if (action.equals(InnerAppDef.ACTION_OPEN)) {
            final Intent intent = new Intent();
            // For the open action the target is a class name resolved against this app's context
            // and started through the launcher.
            intent.setClassName(context, target);
            launcher.startIntent(intent);
        } else if (action.equals(InnerAppDef.ACTION_BROWSE)) {
            launcher.switchTheme(target);
        } else if (action.equals(InnerAppDef.ACTION_THEMEMGR)) {
            launcher.showThemeManager();
        } else if (action.equals(InnerAppDef.ACTION_WALLPAPER)) {
            launcher.showPersonalPage();
        } else if (action.equals(InnerAppDef.ACTION_DESKTOP_SETTINGS)) {
            launcher.showWidgetPicker();
        } else if (action.equals(InnerAppDef.ACTION_WGSEARCH)) {
            launcher.startSearch(target, null);
        } else if (action.equals(InnerAppDef.ACTION_MALL)) {
            launcher.showWorkspace(null);
        } else if (action.equals(InnerAppDef.ACTION_FEEDBACK)) {
            launcher.showMenu();
        } else if (action.equals(InnerAppDef.ACTION_SCAN)) {
            launcher.startScan();
        }
    }
}
