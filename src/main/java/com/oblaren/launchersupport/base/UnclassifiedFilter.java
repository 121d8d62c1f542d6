/*
 * Catch-all for the "launcher_support_folder_label_other" catalog: matches accepts every app, with
 * no count limit and no context needed.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class UnclassifiedFilter extends LabelFilter {

    public UnclassifiedFilter() {
        super("launcher_support_folder_label_other");
    }

    @Override
    protected boolean matches(LocalAppEntry2 app) {
        return true;
    }
}
