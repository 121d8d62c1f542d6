/*
 * Feeds the handwriting engine's current candidates to the line breaker, reading the count and the
 * text from GBHWHelper on every call rather than holding them.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineBreaker;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem;

final class MajinCandidateSource extends LineBreaker {
    final MajinSession session;
    private int index = -1;

    public MajinCandidateSource(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    protected final boolean prepare() {
        if (GBHWHelper.getCandCount() > 0) {
            this.index = 0;
            return true;
        }
        this.index = -1;
        return false;
    }

    @Override
    protected final TextItem nextItem() {
        TextItem textItem = null;
        // The count is read live, so a cursor past a list that has shrunk since prepare yields
        // null, as does a null candidate.
        if (this.index >= 0 && this.index < GBHWHelper.getCandCount()) {
            String candidate = GBHWHelper.getCandByIdx(this.index);
            if (candidate != null) {
                textItem = new TextItem(candidate);
            }
        }
        return textItem;
    }

    @Override
    protected boolean hasMoreItems() {
        // Moves the cursor forward only while another candidate exists past it.
        if (this.index < 0 || this.index + 1 >= GBHWHelper.getCandCount()) {
            return false;
        }
        this.index++;
        return true;
    }
}
