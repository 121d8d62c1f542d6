/*
 * Handles clicks on the single-line row's one function key. In combo mode it opens the expanded
 * panel, otherwise it only commits.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

class SingleLineKeyListener implements KeyListener {
    final WGIMCandidateComboViewEx.SingleLineCandsLayout layout;

    SingleLineKeyListener(WGIMCandidateComboViewEx.SingleLineCandsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onKeyPressed(KeyItem key) {
        // onExpand fires for code 0 in both modes, before the mode is checked.
        if (key.getKeyCode() == 0) {
            if (layout.combo.eventListener != null) {
                layout.combo.eventListener.onExpand();
            }

            // The multi-line view is loaded from the shared page manager and the page keys take
            // its paging state before the popup appears. The y offset of minus mHeight moves the
            // popup up by mHeight from its default spot just below the anchor.
            if (layout.combo.comboMode) {
                layout.combo.expandKeyClickListener.onKeyPressed(key);

                layout.combo.expandedLayout.multiLineCandView.setPageManager(layout.combo.pageManager);
                layout.combo.expandedLayout.multiLineCandView.reload();

                layout.combo.expandedLayout.prevPageKey.enable(layout.combo.expandedLayout.multiLineCandView.hasPrevPage());
                layout.combo.expandedLayout.nextPageKey.enable(layout.combo.expandedLayout.multiLineCandView.hasNextPage());

                // Show the expanded panel over the single line.
                layout.combo.popupWindow.showAsDropDown(layout.singleLineCandView, 0, 0 - layout.combo.mHeight);
            } else {
                // Outside combo mode this key carries the single-line delete icon (see
                // setComboMode).
                if (layout.combo.eventListener != null) {
                    layout.combo.eventListener.onCommit();
                }
            }
        }
    }
}
