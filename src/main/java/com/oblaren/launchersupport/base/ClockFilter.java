/*
 * Fills the "launcher_support_folder_label_life" catalog by count alone, ignoring the app itself.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class ClockFilter extends LabelFilter {

    public ClockFilter(Context context) {
        super("launcher_support_folder_label_life");
    }

    // Accepts any app until the folder holds 60 entries.
    @Override
    protected boolean matches(LocalAppEntry2 app) {
        // With 59 labels matched this returns true and the 60th label is added; every later call
        // returns false.
        return matched.size() < 60;
    }
}
