/*
 * Decides, for each event, whether a gesture over a ListView still looks like an upward vertical
 * scroll. It compares horizontal drift with vertical travel from the down point and, past
 * midDistance, between consecutive events. Once a gesture is rejected, active stays false, every
 * event returns false and the list gets one synthetic ACTION_CANCEL. State resets only on a down
 * that comes at least param milliseconds after the last up. All thresholds are scaled by display
 * density.
 */
package com.oblaren.gfw.candybar.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListScrollDetector implements TouchDetector {
	
	private ListView listView;

	// x 的移动阈值
	private int scrollSlop;
	
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;

	private boolean cancelPending = true;

	private long lastUpTime;

	public ListScrollDetector(Context context, ListView listView) {
		this.listView = listView;
		
		float density = context.getResources().getDisplayMetrics().density;

		// At density 2 this is 60 px. A new down that lands further than this horizontally from
		// the previous down, without a reset in between, rejects the gesture.
		scrollSlop = (int)(30 * density);

		// At density 2 these give trembleMinX 16, nearDistance 20, midDistance 80 and farDistance
		// 160 px.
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
	}

	private void reset() {
		downX = -1;
		downY = -1;
		foulCount = 0;
		// 正常判断
		active = true;
		cancelPending = true;
	}

	/**
	 * Becomes false once the current gesture is rejected and stays false until reset().
	 */
	private boolean active = true;

	@Override
	public boolean detect(final MotionEvent event, final Object param) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			System.out.println("detect: time: lst: " + lastUpTime + " cur: " + System.currentTimeMillis() + " diff: " + (System.currentTimeMillis() - lastUpTime));
			// param must be an Integer; the dispatcher passes its holdDelay. A down that comes
			// sooner keeps the previous gesture's state, so a rejected gesture stays rejected
			// across a quick re-touch.
			if (System.currentTimeMillis() - lastUpTime >= (Integer) param) {
				reset();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			lastUpTime = System.currentTimeMillis();
		}

		if (! active) {
			// The cancel is sent once per rejected gesture, so the list stops tracking it.
			if (cancelPending) {
				// 终止listView处理
				if (listView != null) {
					// A copy is cancelled, so the caller's event is left unchanged.
					final MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					listView.dispatchTouchEvent(cancelEvent);
				}
				cancelPending = false;
			}
			return false;
		}
		final boolean lastActive = active;
		
		final int x = (int)event.getRawX();
		final int y = (int)event.getRawY();

		// 默认处理不拦截
		boolean scroll = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			System.out.println("offset x: " + (x - downX));
			// downX is -1 after reset(), so this check applies only to a down that did not trigger
			// a reset.
			if (downX > 0) {
				if (Math.abs(x - downX) > scrollSlop) {
					System.err.println("detect: not scroll: offset x: " + (x - downX));
					scroll = false;
					break;
				}
			}

			downX = x;
			downY = y;
			lastX = x;
			lastY = y;
			
			foulCount = 0;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel keep the verdict already reached.
			scroll = lastActive;
			break;
		case MotionEvent.ACTION_MOVE: {
			scroll = true;
			
			final int xAbs0 = Math.abs(x - downX);
			final int yAbs0 = Math.abs(y - downY);
			final int xAbs1 = Math.abs(x - lastX);
			final int yAbs1 = Math.abs(y - lastY);

			// Any downward movement from the down point rejects at once, so only upward drags
			// count.
			if (y - downY > 0) {
				System.err.println("detect: not scroll: can't scrolldown ");
				scroll = false;
				break;
			}

			// 横向抖动太大
			if (yAbs0 == 0) {
				// With no vertical travel, horizontal drift of trembleMinX or more rejects.
				if (xAbs0 >= trembleMinX) {
					System.err.println("detect: not scroll: TREMBLE_X: " + xAbs0);
					scroll = false;		// not scroll
				}
			} else {
				// The allowed ratio of horizontal to vertical movement shrinks as vertical travel
				// grows. At density 2, a yAbs0 of 50 px falls in the 20 to 80 band with a limit of
				// 1.5, so an xAbs0 of up to 75 px still passes. Beyond farDistance the limit is
				// 0.43.
				float tanLimit = 0.43f;	// 1 / 2.3
				if (yAbs0 < nearDistance) {
					tanLimit = 15;
				} else if (yAbs0 < midDistance) {
					tanLimit = 1.5f;
				} else if (yAbs0 < farDistance) {
					tanLimit = 0.53f;	//1 / 1.89
				}

				if (y - downY > 0) {
					tanLimit *= 0.6f;
				}

				float tan = ((float)xAbs0) / yAbs0;

				if (tan > tanLimit) {
					System.err.println("detect: not scroll: tan: " + tan + " limit:" + tanLimit);
					scroll = false;		// not scroll
				} else {
					System.err.println("detect: *** scroll: tan: " + tan + " limit:" + tanLimit);
				}
			}

			// 超过 midDistance 后的连续判断
			if (scroll && yAbs0 >= midDistance) {
			// 横向抖动太大
				if (yAbs1 == 0) {
					if (xAbs1 >= trembleMinY) {
						System.err.println("detect: not scroll: TREMBLE_X0: " + xAbs1);
						scroll = false;		// not scroll
					}
				} else {
					// Check on each step past midDistance. At density 2, a 6 px step is under
					// midTanLimit 8, so the limit is 0.55 and up to 3 px of sideways drift passes.
					float tanLimit = 0.45f;
					if (yAbs1 < nearTanLimit) {
						tanLimit = 3f;
					} else if (yAbs1 < midTanLimit) {
						tanLimit = 0.55f;
					}

					if (y - downY > 0) {
						tanLimit *= 0.6f;
					}
					float tan = ((float) xAbs1) / yAbs1;

					if (tan > tanLimit) {
						System.err.println("detect: not scroll: tan0: " + tan + " limit0:" + tanLimit);
						scroll = false;		// not scroll
					}
				}

				if (!scroll) {
					// One failed step is forgiven and the second rejects. foulCount is cleared
					// only on a down or by reset().
					if ((++foulCount) < 2) {
						scroll = true;
					} else {
						System.err.println("detect: not scroll: foulCount: " + foulCount);
					}
				}
			}

			// The step reference moves even when this event was rejected.
			lastX = x;
			lastY = y;
			break;
		}
		default:
			scroll = lastActive;
			break;
		}
		
		// Stored so the next event's early exit and its up or cancel verdict follow this result.
		this.active = scroll;
		return scroll;
	}

	// TOUCH
	private int trembleMinX;
	private int nearDistance;
	private int nearTanLimit;
	private int midDistance;
	private int midTanLimit;
	private int farDistance;
	private int trembleMinY;

	/**
	 * Counts failed step checks past midDistance within the current gesture.
	 */
	private int foulCount;
}
