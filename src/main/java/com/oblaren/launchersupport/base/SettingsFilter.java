/*
 * Matches apps for the "launcher_support_folder_label_map" catalog when the label contains one of
 * four keywords read from map_key_1 to map_key_4 at construction.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class SettingsFilter extends LabelFilter {

    private final String mapKeyword1;
    private final String mapKeyword2;
    private final String mapKeyword3;
    private final String mapKeyword4;

    public SettingsFilter(Context context) {
        super("launcher_support_folder_label_map");
        mapKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_map_key_1");
        mapKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_map_key_2");
        mapKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_map_key_3");
        mapKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_map_key_4");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        final String label = app.label;
        // A null label yields false; otherwise the four substring tests run in order and stop at
        // the first hit.
        return label != null && (label.contains(mapKeyword1) || label.contains(mapKeyword2) || label.contains(mapKeyword3) || label.contains(mapKeyword4));
    }
}
