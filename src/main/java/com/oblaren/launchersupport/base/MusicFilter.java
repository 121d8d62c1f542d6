/*
 * Classifies an app into the "launcher_support_folder_label_finance" catalog when its label
 * contains any of eighteen keywords. The constructor resolves all eighteen through ResourceUtils
 * once, from finance_key_1 to finance_key_18, and matches only performs substring tests, so each
 * call is a plain string scan with no resource access. LabelFilter.addIfMatches drives matches
 * and, on success, tags the app and keeps its label.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class MusicFilter extends LabelFilter {

    /**
     * One field per resource suffix from 1 to 18; adding a keyword means adding a field, a lookup
     * in the constructor and a clause in matches.
     */
    private final String financeKeyword1;
    private final String financeKeyword2;
    private final String financeKeyword3;
    private final String financeKeyword4;
    private final String financeKeyword5;
    private final String financeKeyword6;
    private final String financeKeyword7;
    private final String financeKeyword8;
    private final String financeKeyword9;
    private final String financeKeyword10;
    private final String financeKeyword11;
    private final String financeKeyword12;
    private final String financeKeyword13;
    private final String financeKeyword14;
    private final String financeKeyword15;
    private final String financeKeyword16;
    private final String financeKeyword17;
    private final String financeKeyword18;

    /**
     * The context is needed only here, for resource lookups; the filter keeps no reference to it.
     */
    public MusicFilter(Context context) {
        super("launcher_support_folder_label_finance");
        financeKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_1");
        financeKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_2");
        financeKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_3");
        financeKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_4");
        financeKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_5");
        financeKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_6");
        financeKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_7");
        financeKeyword8 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_8");
        financeKeyword9 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_9");
        financeKeyword10 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_10");
        financeKeyword11 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_11");
        financeKeyword12 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_12");
        financeKeyword13 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_13");
        financeKeyword14 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_14");
        financeKeyword15 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_15");
        financeKeyword16 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_16");
        financeKeyword17 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_17");
        financeKeyword18 = ResourceUtils.getString3(context, "launcher_support_folder_finance_key_18");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        // Reading app.label once into a local gives the whole chain one value to test.
        final String label = app.label;
        // contains is case-sensitive and matches substrings, so a keyword counts anywhere inside
        // the label; for a non-null label holding keyword 5 but none of 1 to 4, five contains
        // calls run and the result is true.
        return label != null && (label.contains(financeKeyword1) || label.contains(financeKeyword2) || label.contains(financeKeyword3) || label.contains(financeKeyword4) || label.contains(financeKeyword5) || label.contains(financeKeyword6) || label.contains(financeKeyword7) || label.contains(financeKeyword8) || label.contains(financeKeyword9) || label.contains(financeKeyword10) || label.contains(financeKeyword11) || label.contains(financeKeyword12) || label.contains(financeKeyword13) || label.contains(financeKeyword14) || label.contains(financeKeyword15) || label.contains(financeKeyword16) || label.contains(financeKeyword17) || label.contains(financeKeyword18));
    }
}
