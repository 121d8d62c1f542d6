package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards gesture detector callbacks into the owner's touch state; the state numbers are the
 * owner's.
 */
class ButtonGestureListener implements GestureDetector.OnGestureListener {
    final WGIMButtonContainerView  owner;
    
    ButtonGestureListener(final WGIMButtonContainerView owner) {
    	this.owner = owner;
    }
    
    private float distance(final MotionEvent e1, final MotionEvent e2) {
        final float dx = e1.getX() - e2.getX();
        final float dy = e1.getY() - e2.getY();        

        return FloatMath.sqrt(dx * dx + dy * dy);
    }
    
    @Override
    public boolean onDown(final MotionEvent e) {
		// A new touch first completes any key still pending from the previous one.
		if (owner.keyPending == true) {
			if (owner.pendingKey != null) {
				owner.handlePendingKey(owner.pendingKey);
			}
		}
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        if (!owner.longClicked) {
            if (distance(e1, e2) <= owner.touchSlop) {
            }
        }
        
        // Every fling is passed to the owner and reported as consumed.
        owner.onFling(e1, e2, velocityX, velocityY);
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        // The children plate opens only from state 6, which then moves to state 7.
        if (owner.touchState == 6) {
			owner.touchState = 7;
			owner.showChildrenPlate(true);
        }
    }
	
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
    	if (owner.touchState == 1) {
			// Moved farther than the slop while a key is pressed.
			if (distance(e1, e2) > owner.touchSlop) {
				owner.cancelKeyPress();
			}
    	}

    	return true;
    }
	
    @Override
    public void onShowPress(final MotionEvent e) {
    	owner.showKeyPress();
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }
}
