/*
 * Mirrors the multi-line view's next-page availability onto the expanded panel's next-page key and
 * has the key area invalidate that key.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.StateListener;

class NextPageKeyUpdater implements StateListener {
    final ExpandedLayout expandedLayout;

    NextPageKeyUpdater(ExpandedLayout expandedLayout) {
        this.expandedLayout = expandedLayout;
    }

    @Override
    public void onStateChanged(boolean enable) {
        expandedLayout.nextPageKey.enable(enable);
        expandedLayout.funcKeyArea.invalidateButton(expandedLayout.nextPageKey);
    }
}
