/*
 * Makes a long press on a single-line candidate commit the word and show its associated words, the
 * same as a click.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;

class MajinSelectAdapter implements ItemFilter {
    final MajinSession session;

    MajinSelectAdapter(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public boolean onItemLongClick(SizedItem sizedItem) {
        MajinSession.dispatchCommitAndShowAssoc(this.session, sizedItem);
        // Returns false after acting on the press.
        return false;
    }
}
