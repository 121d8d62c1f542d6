/*
 * Feeds a fixed array of associated words to the line breaker one item at a time, with index as
 * the read cursor.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineBreaker;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem;

final class MajinAssocSource extends LineBreaker {
    final MajinSession session;
    private final String[] words;
    private int index = -1;

    public MajinAssocSource(MajinSession majinSession, String[] strArr) {
        this.session = majinSession;
        this.words = strArr;
    }

    @Override
    protected final boolean prepare() {
        // A null or empty array leaves the cursor at -1, so nextItem then returns null.
        if (this.words == null || this.words.length <= 0) {
            this.index = -1;
            return false;
        }
        this.index = 0;
        return true;
    }

    @Override
    protected final TextItem nextItem() {
        TextItem textItem = null;
        if (!(this.index < 0 || this.index >= this.words.length || this.words[this.index] == null)) {
            textItem = new TextItem(this.words[this.index]);
        }
        return textItem;
    }

    @Override
    protected boolean hasMoreItems() {
        // Advances the cursor as a side effect: with three words it returns true twice, moving
        // from 0 to 1 to 2, then returns false.
        if (this.index < 0 || this.index + 1 >= this.words.length) {
            return false;
        }
        this.index++;
        return true;
    }
}
