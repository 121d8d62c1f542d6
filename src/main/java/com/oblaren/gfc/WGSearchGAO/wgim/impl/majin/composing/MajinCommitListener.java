/*
 * Passes clicks on combo candidates to the session's onComposingUpdate, which finishes any
 * composing text, commits the clicked word and lists its associated words.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;

class MajinCommitListener implements ItemListener {
    final MajinSession session;

    MajinCommitListener(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public void onItemClick(SizedItem sizedItem) {
        this.session.onComposingUpdate(sizedItem);
    }
}
