/*
 * Takes raw touches and decides, for each gesture, whether they belong to the target or to the
 * activity window. On a down inside the target, events are copied into pendingEvents and fed to a
 * GestureDetector. GestureListener and StateHandler then either replay them to the window through
 * flushPending, or replay them to the target and keep routing there. Events bound for the target
 * pass through its detector, the surface callback and its down, move and up hooks. An up schedules
 * DispatchHandler's reset after holdDelay ms, and those helper classes change this class's
 * package-visible state directly.
 */
package com.oblaren.gfw.candybar.touch;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblaren.gfw.candybar.external.ExternalCandybar;
import com.oblaren.gfw.candybar.external.TouchCallback;

import java.util.LinkedList;

public final class TouchDispatcher implements ExternalCandybar {

	//----------------------------------------------------------------
	// Handler + MSG
	//----------------------------------------------------------------
	private final Handler handler;
	static final int MSG_RESET                 = 0;

	//----------------------------------------------------------------
	// State
	//----------------------------------------------------------------
	private Activity activity;
	TouchCallback callback;
	final TouchTarget target;

	/**
	 * handleTouch checks collecting, then dispatchDirect, then routeToTarget to choose each
	 * event's path. If none is set, the event is refused.
	 */
	boolean collecting = false;
	boolean dispatchDirect = true;
	boolean routeToTarget = false;
	/**
	 * Set once a scroll claims the gesture, and kept until reset() or flushPending().
	 */
	boolean gestureConsumed  = false;

	/**
	 * Makes target.onFirstTouch fire once per session; reset() starts a new session.
	 */
	private boolean sessionStarted = false;
	private boolean paused = false;
	/**
	 * When true, every down that is not passed through is collected, wherever it lands.
	 */
	private final boolean collectAnywhere;

	/**
	 * Scratch buffer reused by every hitTest call.
	 */
	private final int[] locationBuf = new int[2];

	/**
	 * In milliseconds, set by onStateChanged. It serves as both the reset delay and the detector's
	 * param.
	 */
	private int holdDelay = 0; // 延迟采集/识别数据
	//----------------------------------------------------------------
	// Detection
	//----------------------------------------------------------------
	private final GestureDetector gestureDetector;
	/**
	 * 16 dp, which is 32 px at density 2.
	 */
	final float scrollSlopPx;
	final LinkedList<MotionEvent> pendingEvents;
	//----------------------------------------------------------------
	// State machine
	//----------------------------------------------------------------
	final StateHandler stateHandler;
	/**
	 * 0 while idle, or StateHandler.PRESS or WAITSCROLL while a collected gesture is still
	 * undecided.
	 */
	int gestureState;
	//----------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------
	public TouchDispatcher(Activity activity, TouchTarget target, boolean collectAnywhere) {
		assert target != null;
		this.activity = activity;
		this.target = target;
		this.collectAnywhere = collectAnywhere;
		handler = new DispatchHandler(this);
		pendingEvents = new LinkedList<MotionEvent>();
		scrollSlopPx = activity.getResources().getDisplayMetrics().density * 16.0f;
		gestureState = 0;
		// StateHandler runs on the main looper, while DispatchHandler uses the looper of the
		// thread that builds this object.
		stateHandler = new StateHandler(this, activity);
		gestureDetector = new GestureDetector(activity, new GestureListener(this));
	}
	//----------------------------------------------------------------
	// Hit testing
	//----------------------------------------------------------------
	private View findWidgetAt(ViewGroup group, int x, int y) {
		// Scans only direct children, in index order. It returns the first visible, untransformed
		// hit that is either an allowed app widget or a view the target accepts.
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			boolean consider;
			if (child instanceof AppWidgetHostView) {
				consider = hitTest(child, x, y);
				if (consider) {
					// Any exception thrown here is caught by isWithinRoot, which then reports the
					// point as outside.
					String pkg = ((AppWidgetHostView) child).getAppWidgetInfo().provider.getPackageName();
					if (target.isWidgetAllowed(pkg)) {
						boolean inVoice = hitTestVoiceRegion((AppWidgetHostView) child, x, y);
						// A hit on the voice-tagged region rules the point out completely, without
						// trying later children.
						if (inVoice) return null;
						else return child;
					}
				}
			} else {
				consider = target.isTouchTarget(child)
						&& hitTest(child, x, y);
				if (consider) {
					if (child instanceof ViewGroup) {
						boolean inVoice = hitTestVoiceRegion((ViewGroup) child, x, y);
						if (inVoice) return null;
						else return child;
					} else {
						return child;
					}
				}
			}
		}
		return null;
	}

	private boolean hitTestVoiceRegion(ViewGroup group, int x, int y) {
		View child = group.findViewWithTag("handwriteregion_voice");
		return child == null ? false : hitTest(child, x, y);
	}

	private boolean hitTest(View view, int x, int y) {
		boolean consider = false;
		final int[] location = locationBuf;
		view.getLocationOnScreen(location);
		final int left = location[0];
		final int top = location[1];
		final int width = view.getWidth();
		final int height = view.getHeight();
		if (view.getVisibility() == View.VISIBLE) {
			final int sdkVersion = Build.VERSION.SDK_INT;
			// API 10 and below have no View.getMatrix, so only the bounds are compared.
			if (sdkVersion <= 10 )  {
				// The right and bottom edges are exclusive: a view 100 px wide at left 0 covers x
				// from 0 to 99.
				consider = x >= left && x < left + width && y >= top && y < top + height;
			} else {
				final Matrix matrix = view.getMatrix();
				// Any non-identity transform counts as a miss, so only untransformed views can be
				// hit.
				if (matrix != null && !matrix.isIdentity()) {
					return false;
				} else {
					consider = x >= left && x < left + width && y >= top && y < top + height;
				} 
			}
		}
		return consider;
	}

	private boolean hitTestEvent(View view, MotionEvent event) {
		return hitTest(view, (int) event.getRawX(), (int) event.getRawY());
	}

	private boolean isWithinRoot(MotionEvent event) {
		boolean within = false;
		try {
			ViewGroup group = target.getRootGroup();
			if (group != null) {
				final int x = (int)event.getRawX();
				final int y = (int)event.getRawY();
				within = findWidgetAt(group, x, y) != null;
			}
		} catch (Exception e) {
		}
		return within;
	}

	/**
	 * Checked in priority order: the explicit touch region, then the shown target view, then a
	 * search of the root group's children.
	 */
	private boolean isWithinTarget(MotionEvent event) {
		Rect region = target.getTouchRegion();
		if (region != null) {
			final int x = (int) event.getRawX();
			final int y = (int) event.getRawY();
			return region.contains(x, y);
		}
		final View targetView = target.getTargetView();
		if (targetView != null && targetView.isShown()) {
			return hitTestEvent(targetView, event);
		}
		return isWithinRoot(event);
	}
	//----------------------------------------------------------------
	// Event routing
	//----------------------------------------------------------------
	void routeEvent(MotionEvent event, boolean toSelf) {
		// toSelf sends the event through the target's handling. Otherwise it goes to the window,
		// which is skipped once onHwReleased has cleared activity.
		if (toSelf) {
			dispatchToTarget(event);
		} else if (activity != null) {
			dispatchToWindow(event);
		}
	}

	private void dispatchToTarget(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();

		final TouchDetector detector = target.getDetector();
		// A true verdict also sends the event to the window. On an up, the verdict becomes the
		// payload of the reset message.
		final boolean detected = (detector != null) && detector.detect(event, holdDelay);

		if (callback != null) {
			callback.onSurfaceTouch(event);
		}
		if (detected) {
			dispatchToWindow(event);
		}

		if (!sessionStarted) {
			target.onFirstTouch();
			sessionStarted = true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Uses local coordinates truncated to int; extra is always null here.
			target.onTouchDown((int) x, (int) y, null);
			// A new down cancels any pending reset, so the current session continues.
			handler.removeMessages(MSG_RESET);
			break;
		case MotionEvent.ACTION_MOVE:
			target.onTouchMove((int) x, (int) y, null);
			break;
		case MotionEvent.ACTION_UP:
			target.onTouchUp((int) x, (int) y, null);
			handler.removeMessages(MSG_RESET);
			// Each up restarts the holdDelay timer. If no down arrives first, DispatchHandler
			// resets the state and confirms the click; with a delay of 0 it still runs on a later
			// pass of the loop.
			handler.sendMessageDelayed(handler.obtainMessage(MSG_RESET, detected), holdDelay);
			break;
		}
	}
	//----------------------------------------------------------------
	// Public helpers
	//----------------------------------------------------------------
	final void flushPending() {
		// Replays the copies to the window in order, then returns to sending events straight to
		// the window.
		for (MotionEvent event : pendingEvents) {
			routeEvent(event, false);
		}
		pendingEvents.clear();
		collecting = false;
		dispatchDirect = true;
		routeToTarget = false;
		gestureConsumed = false;
		gestureState = 0;
		// Cancels the timeout, so StateHandler does not flush a second time.
		stateHandler.removeMessages(StateHandler.MSG_TIMEOUT);
	}
	//----------------------------------------------------------------
	// ExternalCandybar
	//----------------------------------------------------------------
	@Override
	public void setSurfaceListener(TouchCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onHwTouch(MotionEvent event) {
		return handleTouch(event);
	}

	@Override
	public void onStateChanged(int holdDelay) {
		this.holdDelay = holdDelay;
	}

	/**
	 * Mirrors Activity.dispatchTouchEvent. Throws if called after onHwReleased(), which nulls activity.
	 */
	public boolean dispatchToWindow(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.onUserInteraction();
		}
		Window window = activity.getWindow();
		if (window.superDispatchTouchEvent(event)) {
			return true;
		} else {
			return activity.onTouchEvent(event);
		}
	}

	@Override
	public void onHwReleased() {
		callback = null;
		// With no callback, handleTouch refuses every event from now on.
		activity = null;
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Clears all routing state and both pending messages. Unlike flushPending, it discards the
	 * buffered events instead of replaying them, and it starts a new session.
	 */
	protected void reset() {
		collecting = false;
		routeToTarget = false;
		dispatchDirect = true;
		gestureConsumed = false;
		sessionStarted = false;
		pendingEvents.clear();
		gestureState = 0;
		stateHandler.removeMessages(StateHandler.MSG_TIMEOUT);
		handler.removeMessages(MSG_RESET);
	}

	public void resume() {
		paused = false;
	}
	//----------------------------------------------------------------
	// Touch handling
	//----------------------------------------------------------------
	private final boolean handleTouch(MotionEvent event) {
		// Uses the masked action, so pointer downs fall through to default and only the first
		// finger's down chooses a path.
		final int action = event.getActionMasked();
		// A paused or released dispatcher refuses every event.
		if (paused || callback == null) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A claimed gesture keeps routing to the target across new downs.
			if (!gestureConsumed) {
				routeToTarget = false;
				dispatchDirect = false;
				collecting = false;
				pendingEvents.clear();
				// Pass-through takes priority over the region checks. A down outside the target
				// also goes straight to the window.
				if (target.isPassThrough()) {
					dispatchDirect = true;
				} else if (collectAnywhere || isWithinTarget(event)) {
					collecting = true;
				} else {
					dispatchDirect = true;
				}
			}
			break;
		default:
			break;
		}

		if (collecting) {
			// Stored as a copy because the caller's event may be reused after this call.
			pendingEvents.add(MotionEvent.obtain(event));
			// Only collected events reach the gesture detector, so its callbacks fire only while a
			// gesture is undecided.
			gestureDetector.onTouchEvent(event);
			return true;
		} else if (dispatchDirect) {
			routeEvent(event, false);
			return true;
		} else if (routeToTarget) {
			routeEvent(event, true);
			return true;
		}
		return false;
	}

}
