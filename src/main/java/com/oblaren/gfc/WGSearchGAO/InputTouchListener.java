/*
 * On a touch release over the input box, brings up the panel's input and focuses the box.
 * Returning false lets the view still handle the touch itself.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final SearchPanel panel;

    InputTouchListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                panel.focusInput();
                panel.inputEdit.requestFocus();
                break;
        }
        return false;
    }
}
