/*
 * Handles long presses on the expanded panel's function keys, turning a long press whose alternate
 * key is 3 into a commit.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class ExpandedKeyLongListener implements KeyFilter {
    final ExpandedLayout expandedLayout;

    ExpandedKeyLongListener(ExpandedLayout layout) {
        expandedLayout = layout;
    }

    @Override
    public boolean acceptsKey(KeyItem keyItem) {
        if (3 == keyItem.getAlternateKey()) {
            // This commits only outside combo mode, and the result is false for every key.
            if (!expandedLayout.combo.comboMode
                    && expandedLayout.combo.eventListener != null) {
                expandedLayout.combo.eventListener.onCommit();
            }
        }

        return false;
    }
}
