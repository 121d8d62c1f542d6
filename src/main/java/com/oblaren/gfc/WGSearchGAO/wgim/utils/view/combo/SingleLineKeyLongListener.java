/*
 * Turns a long press on the single-line function key into a commit when combo mode is off. In
 * combo mode long presses do nothing.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class SingleLineKeyLongListener implements KeyFilter {
    final WGIMCandidateComboViewEx.SingleLineCandsLayout layout;

    SingleLineKeyLongListener(WGIMCandidateComboViewEx.SingleLineCandsLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean acceptsKey(KeyItem keyItem) {
        if (keyItem.getKeyCode() == 0) {
            if (!layout.combo.comboMode) {
                if (layout.combo.eventListener != null) {
                    layout.combo.eventListener.onCommit();
                }
            }
        }

        // False is returned for every key, whatever the mode.
        return false;
    }
}
