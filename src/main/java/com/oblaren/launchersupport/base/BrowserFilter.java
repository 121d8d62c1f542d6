/*
 * Assigns an app to the "launcher_support_folder_label_office" catalog when its label contains any
 * of nine keyword strings. The keywords are looked up once through ResourceUtils at construction,
 * so a resource change only takes effect in a newly built filter. LabelFilter.addIfMatches calls
 * matches and records the label on success.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class BrowserFilter extends LabelFilter {

    /**
     * Nine keywords read from the resource names office_key_1 to office_key_9; each is final and
     * fixed for the filter's lifetime.
     */
    private final String officeKeyword1;
    private final String officeKeyword2;
    private final String officeKeyword3;
    private final String officeKeyword4;
    private final String officeKeyword5;
    private final String officeKeyword6;
    private final String officeKeyword7;
    private final String officeKeyword8;
    private final String officeKeyword9;

    /**
     * The context is used only here, for the lookups; no reference to it is kept.
     */
    public BrowserFilter(Context context) {
        super("launcher_support_folder_label_office");
        officeKeyword1 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_1");
        officeKeyword2 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_2");
        officeKeyword3 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_3");
        officeKeyword4 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_4");
        officeKeyword5 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_5");
        officeKeyword6 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_6");
        officeKeyword7 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_7");
        officeKeyword8 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_8");
        officeKeyword9 = ResourceUtils.getString3(context, "launcher_support_folder_office_key_9");
    }

    @Override
    public boolean matches(LocalAppEntry2 app) {
        final String label = app.label;
        // A null label returns false before any keyword is read; otherwise the chain stops at the
        // first keyword found, so a label holding keyword 2 but not keyword 1 costs two contains
        // calls.
        return label != null && (label.contains(officeKeyword1) || label.contains(officeKeyword2) || label.contains(officeKeyword3) || label.contains(officeKeyword4) || label.contains(officeKeyword5) || label.contains(officeKeyword6) || label.contains(officeKeyword7) || label.contains(officeKeyword8) || label.contains(officeKeyword9));
    }
}
