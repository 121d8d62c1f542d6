/*
 * Routes clicks on the expanded panel's function keys by key code, either closing the panel,
 * paging the multi-line candidates, or committing and passing the key outward.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

class ExpandedKeyListener implements KeyListener {
    final ExpandedLayout expandedLayout;

    ExpandedKeyListener(ExpandedLayout layout) {
        expandedLayout = layout;
    }

    @Override
    public void onKeyPressed(KeyItem key) {
        // Codes other than 0 to 3 fall through and are ignored.
        switch (key.getKeyCode()) {
            case 0:
                expandedLayout.collapse();
                break;

            // After a page move both page keys are refreshed, since one move can change both
            // hasPrevPage and hasNextPage.
            case 1:
                expandedLayout.multiLineCandView.goPrevPage();
                expandedLayout.prevPageKeyUpdater.onStateChanged(expandedLayout.multiLineCandView.hasPrevPage());
                expandedLayout.nextPageKeyUpdater.onStateChanged(expandedLayout.multiLineCandView.hasNextPage());
                break;

            case 2:
                expandedLayout.multiLineCandView.goNextPage();
                expandedLayout.prevPageKeyUpdater.onStateChanged(expandedLayout.multiLineCandView.hasPrevPage());
                expandedLayout.nextPageKeyUpdater.onStateChanged(expandedLayout.multiLineCandView.hasNextPage());
                break;

            // onCommit runs before the key reaches the listener set with
            // setOnFuncKeyAreaItemCLickListener.
            case 3:
                if (expandedLayout.combo.eventListener != null) {
                    expandedLayout.combo.eventListener.onCommit();
                }
                expandedLayout.combo.funcKeyClickListener.onKeyPressed(key);
                break;
        }
    }
}
