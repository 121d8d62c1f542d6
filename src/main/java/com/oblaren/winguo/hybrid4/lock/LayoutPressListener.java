/*
 * On finger down, sets the layout's callVisible flag, hides callLayout and shows callHintLayout;
 * other touch actions change nothing.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理布局按钮的触摸事件。
 */
class LayoutPressListener implements View.OnTouchListener {
    final LockLayout layout;

    LayoutPressListener(LockLayout l) {
        layout = l;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 显示按下状态的视图。
                layout.callVisible = true;
                layout.callLayout.setVisibility(View.INVISIBLE);
                layout.callHintLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
