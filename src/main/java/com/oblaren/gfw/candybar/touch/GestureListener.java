/*
 * Feeds GestureDetector callbacks back into the owning TouchDispatcher's collect-then-decide
 * state. A tap, a long press or a short fling calls flushPending, which replays the buffered
 * events to the window. A scroll beyond scrollSlopPx replays them to the target instead and sends
 * all later events there.
 */
package com.oblaren.gfw.candybar.touch;

import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchDispatcher owner;
	GestureListener(TouchDispatcher owner) {
		this.owner = owner;
	}
	private float distance(MotionEvent e1, MotionEvent e2) {
		final float x = e1.getX() - e2.getX();
		final float y = e1.getY() - e2.getY();
		// Straight-line distance in pixels; offsets of 3 and 4 give 5.
		return FloatMath.sqrt(x * x + y * y);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Only the first down of an undecided gesture arms the 500 ms timeout. The value 1 equals
		// StateHandler.PRESS.
		if (owner.gestureState == 0) {
			owner.gestureState = 1;
			owner.stateHandler.sendEmptyMessageDelayed(
					StateHandler.MSG_TIMEOUT, 
					500);
		}
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean flush = owner.gestureState == StateHandler.PRESS 
				|| owner.gestureState == StateHandler.WAITSCROLL;
		// A fling that stays within the slop is treated like a tap and goes to the window.
		flush &= distance(e1, e2) <= owner.scrollSlopPx;
		if (flush) owner.flushPending();
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		owner.flushPending();
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean wait = owner.gestureState == StateHandler.PRESS 
				|| owner.gestureState == StateHandler.WAITSCROLL;
		// Once the gesture has been claimed, later scroll callbacks change nothing.
		wait &= !owner.gestureConsumed;
		wait &= owner.collecting;
		wait &= distance(e1, e2) > owner.scrollSlopPx;
		if (wait) {
			for (MotionEvent e : owner.pendingEvents) {
				owner.routeEvent(e, true);
			}
			owner.pendingEvents.clear();
			owner.collecting = false;
			owner.dispatchDirect = false;
			owner.routeToTarget = true;
			owner.gestureConsumed = true;
			// gestureConsumed stays true, so handleTouch skips its reset on a new down and keeps
			// routing to the target until reset() or flushPending() clears it.
			owner.gestureState = 0;
			owner.stateHandler.removeMessages(StateHandler.MSG_TIMEOUT);
		}
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		if (owner.gestureState == StateHandler.PRESS) {
			owner.gestureState = StateHandler.WAITSCROLL;
		}
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.flushPending();
		return false;
	}
}
