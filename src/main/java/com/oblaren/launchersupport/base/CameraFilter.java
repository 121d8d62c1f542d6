/*
 * Puts an app into the "launcher_support_folder_label_internet" catalog when AppLaunchUtils
 * recognises its package as a browser package or, failing that, when its label contains one of six
 * keywords loaded from resources in the constructor. The package check runs first, so a match
 * there skips the label scan entirely.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;
import com.oblaren.launchersupport.utils.AppLaunchUtils;

final class CameraFilter extends LabelFilter {

    /**
     * Six keywords from internet_key_1 to internet_key_6, resolved once and never reloaded.
     */
    private final String internetKeyword1;
    private final String internetKeyword2;
    private final String internetKeyword3;
    private final String internetKeyword4;
    private final String internetKeyword5;
    private final String internetKeyword6;

    public CameraFilter(Context context) {
        super("launcher_support_folder_label_internet");

        internetKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_1");
        internetKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_2");
        internetKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_3");
        internetKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_4");
        internetKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_5");
        internetKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_internet_key_6");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        // The resolveInfo, activityInfo and applicationInfo chain is read without checks, so each
        // link must be non-null for every entry passed in.
        boolean matches = AppLaunchUtils.isBrowserPackage(app.resolveInfo.activityInfo.applicationInfo.packageName);

        if (!matches) {
            // Reached only when the package is not a browser package; a null label then gives
            // false.
            final String label = app.label;
            matches = label != null && (label.contains(internetKeyword1) || label.contains(internetKeyword2) || label.contains(internetKeyword3) || label.contains(internetKeyword4) || label.contains(internetKeyword5) || label.contains(internetKeyword6));
        }

        return matches;
    }
}
