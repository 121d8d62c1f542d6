/*
 * Sends every key click straight to the session's handleKey, which handles space, enter and the
 * symbol label and passes any other code to the base screen.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

class MajinKeyHandler implements KeyListener {
    final MajinSession session;

    MajinKeyHandler(MajinSession majinSession) {
        this.session = majinSession;
    }

    @Override
    public void onKeyPressed(KeyItem keyItem) {
        this.session.handleKey(keyItem);
    }
}
