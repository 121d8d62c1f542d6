/*
 * Makes a long press on a combo candidate act like a click, through onComposingUpdate.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;

class MajinSelectListener implements ItemFilter {
    final MajinSession session;

    MajinSelectListener(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public boolean onItemLongClick(SizedItem sizedItem) {
        this.session.onComposingUpdate(sizedItem);
        // Returns false even though the press was acted on.
        return false;
    }
}
