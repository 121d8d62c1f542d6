/*
 * Wraps a popup's content when a background is set, and turns back-key presses and touches outside
 * the window into OverlayPopup.dismiss calls. Touches go first to the owner's touch listener, and
 * accessibility events are redirected to the content view.
 */
package com.oblaren.gfw.candybar.external;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class FloatContentLayout extends FrameLayout
{
    final OverlayPopup owner;

    public FloatContentLayout(OverlayPopup arg, Context context)
    {
        super(context);
        owner = arg;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret;
        // A back press dismisses only as a full pair. The down with no repeat starts tracking and
        // is consumed, and the matching up, if still tracked and not canceled, dismisses. With no
        // dispatcher state the key is dispatched normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            ret = true;
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state == null)
            {
                ret = super.dispatchKeyEvent(event);
            }
            else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
            {
                state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
            }
            else if (event.getAction() == KeyEvent.ACTION_UP)
            {
                state = getKeyDispatcherState();
                if (state != null && state.isTracking(event) && !event.isCanceled()) {
                    owner.dismiss();
                } else {
                    ret = super.dispatchKeyEvent(event);
                }
            } else {
                ret = super.dispatchKeyEvent(event);
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean ret = true;
        // The owner's listener goes first, and normal dispatch runs only when the listener is
        // absent or returns false.
        if (owner.touchListener == null || !owner.touchListener.onTouch(this, event)) {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean ret = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A down outside 0..width-1 by 0..height-1, for example at x = -5, or an ACTION_OUTSIDE
        // event, closes the popup instead of reaching the children.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {
            owner.dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            owner.dismiss();
        } else {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public void sendAccessibilityEvent(int eventType)
    {
        if (owner.mContentView != null) {
            owner.mContentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }
}
