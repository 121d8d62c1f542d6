/*
 * Fills the "launcher_support_folder_label_tools" catalog: an app matches if isThemeApp reports
 * true, or else if its label contains one of seven keywords loaded from tool_key_1 to tool_key_7
 * in the constructor.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class ThemeFilter2 extends LabelFilter {

    /**
     * Seven keyword strings, fixed after construction.
     */
    private final String toolKeyword1;
    private final String toolKeyword2;
    private final String toolKeyword3;
    private final String toolKeyword4;
    private final String toolKeyword5;
    private final String toolKeyword6;
    private final String toolKeyword7;

    public ThemeFilter2(Context context) {
        super("launcher_support_folder_label_tools");
        toolKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_1");
        toolKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_2");
        toolKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_3");
        toolKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_4");
        toolKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_5");
        toolKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_6");
        toolKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_tool_key_7");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        // The theme check comes first, so a theme app matches even with a null label.
        boolean matches = app.isThemeApp();

        if (!matches) {
            final String label = app.label;
            // Reached only for apps that are not theme apps; a null label then means no match.
            matches = label != null && (label.contains(toolKeyword1) || label.contains(toolKeyword2) || label.contains(toolKeyword3) || label.contains(toolKeyword4) || label.contains(toolKeyword5) || label.contains(toolKeyword6) || label.contains(toolKeyword7));
        }

        return matches;
    }
}
