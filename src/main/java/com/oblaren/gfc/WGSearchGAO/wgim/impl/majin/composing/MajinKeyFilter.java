/*
 * Handles long presses on the space and enter key codes by routing them to the session's
 * handleKey.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class MajinKeyFilter implements KeyFilter {
    final MajinSession session;

    MajinKeyFilter(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public boolean acceptsKey(KeyItem keyItem) {
        switch (keyItem.getKeyCode()) {
            case 32769:
            case 32771:
                this.session.handleKey(keyItem);
                break;
        }
        // Always returns false, even after a key has been handled.
        return false;
    }
}
