/*
 * Turns each fling on the gallery into one left or right step, so a swipe moves exactly one item
 * instead of scrolling freely.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves by a single item per fling, in the fling's direction.
 */
public class GBGallery extends Gallery implements GestureDetector.OnGestureListener {

    public GBGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel counts: a rightward swipe sends the left D-pad key to show the
        // previous item, and equal x values do nothing.
        if (e2.getX() > e1.getX()) {
            super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else if (e2.getX() < e1.getX()) {
            super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return false;
    }

}
