/*
 * Adapts the Majin input callback to the search panel. Primary, secondary and finish events all
 * trigger the same panel input reset, so the panel cannot tell them apart.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinInputCallback;

class PanelRefreshListener implements MajinInputCallback {
    /*package*/ final SearchPanel panel;

    PanelRefreshListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPrimary() {
        panel.onInputReset();
    }

    @Override
    public void onSecondary() {
        panel.onInputReset();
    }

    @Override
    public void onFinish() {
        panel.onInputReset();
    }
}
