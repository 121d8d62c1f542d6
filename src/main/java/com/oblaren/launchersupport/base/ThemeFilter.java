/*
 * Puts apps into the "launcher_support_folder_label_sys" catalog by fetching the package from
 * PackageManager and testing it with the AppLaunchUtils system and updated-system checks.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;
import com.oblaren.launchersupport.utils.AppLaunchUtils;

final class ThemeFilter extends LabelFilter {

    private final PackageManager packageManager;

    public ThemeFilter(Context context) {
        super("launcher_support_folder_label_sys");

        packageManager = context.getPackageManager();
    }

    @Override
    public final boolean matches(LocalAppEntry2 app) {
        boolean matches = false;

        try {
            final String packageName = app.resolveInfo.activityInfo.applicationInfo.packageName;
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            matches = AppLaunchUtils.isSystemApp(packageInfo) || AppLaunchUtils.isUpdatedSystemApp(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return matches;
    }
}
