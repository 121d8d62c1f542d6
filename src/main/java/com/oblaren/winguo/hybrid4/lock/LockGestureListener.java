/*
 * Forwards gesture callbacks to the layout. A down resets lastVelocity, calls onTouchDown and
 * marks the gesture active. A scroll goes to trackSlide. A fling goes to decideGestureMode, and
 * its result is returned.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 处理解锁滑动手势。
 */
class LockGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LockLayout layout;

    LockGestureListener(LockLayout l) {
        layout = l;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Zeroed before onTouchDown, so each new touch starts with no speed left over from the
        // last gesture.
        layout.lastVelocity = 0.0f;
        layout.onTouchDown();
        layout.gestureActive = true;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return layout.decideGestureMode(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        layout.trackSlide(e1, e2, distanceX, distanceY);
        return false;
    }
}
