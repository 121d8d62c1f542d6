/*
 * Passes single-line candidate clicks to the session, which commits the word and shows its
 * associated words.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;

class MajinCommitAdapter implements ItemListener {
    final MajinSession session;

    MajinCommitAdapter(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public void onItemClick(SizedItem sizedItem) {
        // Goes through the static dispatcher because commitAndShowAssoc is private.
        MajinSession.dispatchCommitAndShowAssoc(this.session, sizedItem);
    }
}
