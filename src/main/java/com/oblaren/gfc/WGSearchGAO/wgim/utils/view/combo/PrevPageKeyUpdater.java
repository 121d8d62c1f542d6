/*
 * Mirrors the multi-line view's previous-page availability onto the expanded panel's previous-page
 * key and has the key area invalidate that key.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.StateListener;

class PrevPageKeyUpdater implements StateListener {
    final ExpandedLayout expandedLayout;

    PrevPageKeyUpdater(ExpandedLayout expandedLayout) {
        this.expandedLayout = expandedLayout;
    }

    @Override
    public void onStateChanged(boolean enable) {
        expandedLayout.prevPageKey.enable(enable);
        expandedLayout.funcKeyArea.invalidateButton(expandedLayout.prevPageKey);
    }
}
