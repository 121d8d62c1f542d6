/*
 * Touch listener that, on finger down, sets the layout's smsVisible flag and swaps smsLayout for
 * smsHintLayout; it returns false, so the view still handles the event itself.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时切换显示按下状态的视图。
 */
class ButtonTouchListener implements View.OnTouchListener {

    final LockLayout layout;

    ButtonTouchListener(LockLayout l) {
        layout = l;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.smsVisible = true;
                layout.smsLayout.setVisibility(View.INVISIBLE);
                layout.smsHintLayout.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }
}
