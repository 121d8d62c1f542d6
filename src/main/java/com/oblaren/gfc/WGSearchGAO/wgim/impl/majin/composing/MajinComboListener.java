/*
 * Reacts to combo candidate events; of these, only a commit does anything.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.ComboListener;

class MajinComboListener implements ComboListener {
    final MajinSession session;

    MajinComboListener(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
    }

    @Override
    public void onCommit() {
        this.session.getViewLayout();
        // When idle, a commit sends a backspace. Otherwise it clears the composing text if in
        // state 1, then resets to idle with the default candidates.
        if (this.session.state == 0) {
            this.session.sendBackspace();
        } else {
            if (this.session.state == 1) {
                this.session.setComposingText("");
            }
            this.session.resetState();
        }
    }
}
