/*
 * Assigns an app to the "launcher_support_folder_label_player" catalog when its label contains any
 * of nine keywords. All nine are fetched through ResourceUtils when the filter is built, and
 * matches then only runs substring tests. A successful match, through LabelFilter.addIfMatches,
 * sets the app's catalog and tag and keeps its label.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class CalendarFilter extends LabelFilter {

    /**
     * Keywords from player_key_1 to player_key_9; they never change after the constructor runs.
     */
    private final String playerKeyword1;
    private final String playerKeyword2;
    private final String playerKeyword3;
    private final String playerKeyword4;
    private final String playerKeyword5;
    private final String playerKeyword6;
    private final String playerKeyword7;
    private final String playerKeyword8;
    private final String playerKeyword9;

    /**
     * The context serves only the nine lookups and is not stored.
     */
    public CalendarFilter(Context context) {
        super("launcher_support_folder_label_player");
        playerKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_1");
        playerKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_2");
        playerKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_3");
        playerKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_4");
        playerKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_5");
        playerKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_6");
        playerKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_7");
        playerKeyword8 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_8");
        playerKeyword9 = ResourceUtils.getString3(context, "launcher_support_folder_player_key_9");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        final String label = app.label;
        // contains is case-sensitive and finds a keyword anywhere in the label; a null label
        // yields false, and the first matching keyword ends the check.
        return label != null && (label.contains(playerKeyword1) || label.contains(playerKeyword2) || label.contains(playerKeyword3) || label.contains(playerKeyword4) || label.contains(playerKeyword5) || label.contains(playerKeyword6) || label.contains(playerKeyword7) || label.contains(playerKeyword8) || label.contains(playerKeyword9));
    }
}
