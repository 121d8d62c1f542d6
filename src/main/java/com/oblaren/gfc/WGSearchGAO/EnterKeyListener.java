/*
 * Key listener for the search field that consumes only the first release of the Enter key.
 * Repeats, presses and every other key pass through unconsumed.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    /*package*/ final SearchPanel panel;

    EnterKeyListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP);
    }
}
