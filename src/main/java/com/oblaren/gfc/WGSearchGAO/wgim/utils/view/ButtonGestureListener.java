/*
 * Passes gesture callbacks on to the owning WGIMButtonContainerView and reads or changes that
 * view's shared state field, pending button and released flag. A shown press calls enterLongPress.
 * A long press in state 6 moves to state 7 and schedules a release. A scroll past the touch slop
 * in state 1 resets the state, and a new touch in state 7 with a pending button also resets it.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ButtonGestureListener implements GestureDetector.OnGestureListener {
    final WGIMButtonContainerView  owner;
    
    ButtonGestureListener(final WGIMButtonContainerView owner) {
    	this.owner = owner;
    }
    
    /**
     * Straight-line distance between the two events' points; for example, dx 3 and dy 4 give 5.
     */
    private float distance(final MotionEvent e1, final MotionEvent e2) {
        final float dx = e1.getX() - e2.getX();
        final float dy = e1.getY() - e2.getY();        

        return (float) Math.sqrt(dx * dx + dy * dy);
    }
    
    @Override
    public boolean onDown(final MotionEvent e) {
		if (owner.state == 7) {
			if (owner.pendingButton != null) {
				owner.resetState();
			}
		}
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        if (!owner.released) {
            if (distance(e1, e2) <= owner.touchSlop()) {
            }
        }
        
        // The fling is always passed to the owner, and returning true marks it as handled.
        owner.onFling(e1, e2, velocityX, velocityY);
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        if (owner.state == 6) {
			owner.state = 7;
			owner.scheduleRelease(true);
        }
    }
	
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
    	if (owner.state == 1) {
			// Moved farther than the slop while a key is pressed.
			if (distance(e1, e2) > owner.touchSlop()) {
				owner.resetState();
			}
    	}

    	return true;
    }
	
    @Override
    public void onShowPress(final MotionEvent e) {
    	owner.enterLongPress();
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }
}
