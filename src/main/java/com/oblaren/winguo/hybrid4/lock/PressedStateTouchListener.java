/*
 * Mirrors touch down and release on a view into its pressed state and the layout's hasSmsAction
 * flag, and never consumes the event.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.MotionEvent;
import android.view.View;

/**
 * 当按下按钮时，设置 pressed 属性。
 */
class PressedStateTouchListener implements View.OnTouchListener {
    final LockLayout layout;

    PressedStateTouchListener(LockLayout l) {
        layout = l;
    }

    /**
     * Keeps layout.hasSmsAction in step with the view's pressed state.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.hasSmsAction = true;
                v.setPressed(true);
                break;

            // CANCEL is handled like UP, so a gesture taken over by a parent or ended early still
            // clears the flag and the pressed look.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.hasSmsAction = false;
                v.setPressed(false);
                break;
        }
        return false;
    }
}
