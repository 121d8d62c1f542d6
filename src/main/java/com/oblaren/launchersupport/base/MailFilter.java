/*
 * Assigns apps to the "launcher_support_folder_label_market" catalog by label: a label containing
 * any of seven keywords, loaded from resources when the filter is built, counts as a match.
 * Through LabelFilter.addIfMatches, a match sets the app's catalog and tag and records its label.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class MailFilter extends LabelFilter {

    /**
     * Seven keywords from market_key_1 to market_key_7, read once so no resource lookup happens
     * per app.
     */
    private final String marketKeyword1;
    private final String marketKeyword2;
    private final String marketKeyword3;
    private final String marketKeyword4;
    private final String marketKeyword5;
    private final String marketKeyword6;
    private final String marketKeyword7;

    public MailFilter(Context context) {
        super("launcher_support_folder_label_market");
        marketKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_1");
        marketKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_2");
        marketKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_3");
        marketKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_4");
        marketKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_5");
        marketKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_6");
        marketKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_market_key_7");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        final String label = app.label;
        // Null labels never match; the keywords are tested in order and the first hit ends the
        // check.
        return label != null && (label.contains(marketKeyword1) || label.contains(marketKeyword2) || label.contains(marketKeyword3) || label.contains(marketKeyword4) || label.contains(marketKeyword5) || label.contains(marketKeyword6) || label.contains(marketKeyword7));
    }
}
