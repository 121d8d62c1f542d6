/*
 * Works like the list detector with the axes swapped: it compares vertical drift with horizontal
 * travel, and a VelocityTracker decides the result on lift. detect returns true on an up or cancel
 * only if the gesture is still active and its horizontal speed beats minFlingVelocity. On other
 * non-down, non-move actions it returns the earlier active state. Downs and moves always return
 * false, param is ignored and the reset window is fixed at 400 ms.
 */
package com.oblaren.gfw.candybar.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class ScrollDetector implements TouchDetector {

	// x 的移动阈值
	private int scrollSlop;

	private int downX;
	private int downY;
	private int lastX;
	private int lastY;

	private long lastUpTime;

	//滚动阶段的加速情况
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;

	public ScrollDetector(Context context) {
		float density = context.getResources().getDisplayMetrics().density;

		scrollSlop = (int)(30 * density);

		// At density 2 these give trembleMinX 16, nearDistance 20, midDistance 80 and farDistance
		// 160 px, all measured along x here.
		final int distance10dp = (int)(8 * density);
		final int distance20dp = (int)(10 * density);
		final int distance80dp = (int)(40 * density);
		final int distance120dp = (int)(80 * density);

		trembleMinX = distance10dp;
		nearDistance = distance20dp;
		midDistance = distance80dp;
		farDistance = distance120dp;

		trembleMinY = (int)(4 * density);
		nearTanLimit = (int)(2 * density);
		midTanLimit  = (int)(4 * density);

		System.out.println("density: " + density);

		// One tracker serves the object's whole lifetime and is cleared on each down.
		velocityTracker = VelocityTracker.obtain();
		// At density 2, a swipe must exceed 1000 px/s horizontally when the finger lifts.
		final int pixelsPerSecond = (int)(500 * density);
		minFlingVelocity = pixelsPerSecond;
	}

	private void reset() {
		downX = -1;
		downY = -1;
		foulCount = 0;
		active = true;
	}

	/**
	 * Cleared when a move or a lift fails; only reset() sets it back.
	 */
	private boolean active = true;

	@Override
	public boolean detect(final MotionEvent event, final Object param) {
		boolean scroll = true;
		boolean detected = false;
		final int action = event.getAction();
		//滚动的惯性和加速斜率
		if (action == MotionEvent.ACTION_DOWN) {
			velocityTracker.clear();
			System.out.println("detect: time: lst: " + lastUpTime + " cur: " + System.currentTimeMillis() + " diff: " + (System.currentTimeMillis() - lastUpTime));
			// A down within 400 ms of the last up keeps the earlier verdict, though the tracker is
			// still cleared.
			if (System.currentTimeMillis() - lastUpTime >= 400) {
				reset();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			lastUpTime = System.currentTimeMillis();
		}

		if (active) {
			// Only an active gesture feeds the tracker.
			velocityTracker.addMovement(event);
		}
		final boolean lastActive = active;

		final int x = (int)event.getRawX();
		final int y = (int)event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("offset x: " + (x - downX));
			// downY is -1 after reset(). A quick re-touch keeps foulCount from the previous
			// gesture.
			if (downY > 0) {
				System.err.println("detect: not scroll: offset x: " + (y - downY));
			} else {
				foulCount = 0;
			}

			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (active) {
			    // Units of 1000 give pixels per second, matching minFlingVelocity.
			    velocityTracker.computeCurrentVelocity(1000);
			    final float xVelocity = Math.abs(velocityTracker.getXVelocity());
			    System.err.println("detect: mVelocityTracker: " + xVelocity);
			    scroll = xVelocity > minFlingVelocity;
			} else {
				scroll = false;
			}

			// Here active can only change from true to false.
			if (active) {
				active = scroll;
			}
			detected = scroll;
			break;

		case MotionEvent.ACTION_MOVE: {
			final int xAbs0 = Math.abs(x - downX);
			final int yAbs0 = Math.abs(y - downY);
			final int xAbs1 = Math.abs(x - lastX);
			final int yAbs1 = Math.abs(y - lastY);

			// With no horizontal travel, vertical drift of trembleMinX or more rejects.
			if (xAbs0 == 0) {
				if (yAbs0 >= trembleMinX) {
					System.err.println("detect: not scroll: TREMBLE_X: " + xAbs0);
					scroll = false;		// not scroll
				}
			} else {
				// At density 2, an xAbs0 of 100 px lies in the 80 to 160 band with a limit of
				// 0.53, so vertical drift of up to 53 px passes.
				float tanLimit = 0.43f;	// 1 / 2.3
				if (xAbs0 < nearDistance) {
					tanLimit = 15;
				} else if (xAbs0 < midDistance) {
					tanLimit = 1.5f;
				} else if (xAbs0 < farDistance) {
					tanLimit = 0.53f;	//1 / 1.89
				}

				float tan = ((float)yAbs0) / xAbs0;

				if (tan > tanLimit) {
					System.err.println("detect: not scroll: tan: " + tan + " limit:" + tanLimit);
					scroll = false;		// not scroll
				}
			}

			if (scroll && xAbs0 >= midDistance) {
				if (xAbs1 == 0) {
					if (yAbs1 >= trembleMinY) {
						System.err.println("detect: not scroll: TREMBLE_X0: " + xAbs1);
						scroll = false;		// not scroll
					}
				} else {
					float tanLimit = 0.45f;
					if (xAbs1 < nearTanLimit) {
						tanLimit = 3f;
					} else if (xAbs1 < midTanLimit) {
						tanLimit = 0.55f;
					}

					float tan = ((float) yAbs1) / xAbs1;

					if (tan > tanLimit) {
						System.err.println("detect: not scroll: tan0: " + tan + " limit0:" + tanLimit);
						scroll = false;		// not scroll
					}
				}

				// 单次违规容忍，连续两次才判定为非滚动
				if (!scroll) {
					if ((++foulCount) >= 2) {
						System.err.println("detect: not scroll: foulCount: " + foulCount);
					} else {
						scroll = true;
					}
				}
			}

			lastX = x;
			lastY = y;

			// The verdict for a move is stored but not returned. It shows only in later lift or
			// default results.
			if (active) {
				active = scroll;
			}
			break;
		}

		default:
			// Other actions, such as pointer downs and ups, report the active state from before
			// this event.
			detected = lastActive;
			break;
		}

		return detected;
	}

	// TOUCH
	private int trembleMinX;
	private int nearDistance;
	private int nearTanLimit;
	private int midDistance;
	private int midTanLimit;
	private int farDistance;
	private int trembleMinY;

	private int foulCount;
}
