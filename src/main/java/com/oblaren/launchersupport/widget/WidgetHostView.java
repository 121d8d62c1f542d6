/*
 * Hosts one content view for a launcher item, keeping the item's ItemInfo as the tag. It can put
 * the environment's widget background behind the content and swaps that background when the
 * preference changes. It also detects long presses over its children. A down event seen while
 * intercepting posts a CheckForLongPress runnable, delayed by the system long-press timeout, and
 * up or cancel removes it. Once it fires, the flag it sets makes the next intercept call take over
 * the gesture. onDestroy and onTrash both end in innerDestroy, which clears the tag, content and
 * environment.
 */
package com.oblaren.launchersupport.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.oblaren.launchersupport.preference.PreferenceListener;
import com.oblaren.launchersupport.preference.PreferenceChange;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.Overlappable;

public class WidgetHostView extends FrameLayout implements PreferenceListener, Overlappable {
	private LauncherEnv2 mLauncherEnv = null;
	private View mContentView = null;
	/**
	 * Records whether the current content got the background, so preference changes touch only
	 * such content.
	 */
	private boolean mShowBg;

	public WidgetHostView(LauncherEnv2 launcher, ItemInfo info) {
		super(launcher.getLauncherContext());

		mLauncherEnv = launcher;

		setTag(info);
	}

	// -----------------------------------------------------------------

    protected final View getContentView() {
    	return mContentView;
    }

    public final LauncherEnv2 getLauncherEnv() {
    	return mLauncherEnv;
    }

    protected void innerDestroy() {
        setTag(null);
        setContentView(null);
    	mLauncherEnv = null;
    }

	public boolean onAcceptSpan(int spanX, int spanY) {
		return false;
	}

    @Override
    public void onBindToScreen(int screen) {
    }

    @Override
    public final void onDestroy() {
    	innerDestroy();
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	WidgetUtils.setWidgetPadding(this);
    }

    @Override
    public final void onPreferenceChanged(PreferenceChange change) {
    	// Needs the background flag, a background change and existing content. The old drawable is
    	// detached before the new one from the environment is set.
    	if (mShowBg && change.widgetBackgroundChanged && mContentView != null) {
    		mContentView.setBackgroundDrawable(null);

    		mContentView.setBackgroundDrawable(mLauncherEnv.getWidgetBackgroundDrawable());
			mContentView.invalidate();
    	}
    }

	// ---------------------------------------------------------

    @Override
    public void onUnbindFromScreen() {
    }

	@Override
	public final void onTrash() {
        // Must run before innerDestroy, which clears the tag this reads.
        final ItemInfo info = (ItemInfo)getTag();
        info.trash(getContext());

        innerDestroy();
	}

    protected final void setContentView(View contentView) {
    	setContentView(contentView, true);
    }

    protected final void setContentView(View contentView, boolean showBg) {
    	// Previous content is removed first, so this method leaves at most one child.
    	removeAllViews();

    	// 释放旧内容视图的背景
    	if (mContentView != null) {
    		mContentView.setBackgroundDrawable(null);
    	}

    	// Passing null leaves no content but still records showBg.
    	mShowBg = showBg;

    	if (contentView != null) {
            if (mShowBg) {
            	contentView.setBackgroundDrawable(mLauncherEnv.getWidgetBackgroundDrawable());
            }

        	// -1 is MATCH_PARENT, so the content fills the host.
        	addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        }

    	mContentView = contentView;
    }

	// ---------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				// Up and cancel that reach this view itself, such as after it intercepted the
				// gesture, also end the pending check.
				mHasPerformedLongPress = false;
				if (mPendingCheckForLongPress != null) {
					removeCallbacks(mPendingCheckForLongPress);
				}
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Starts a timer to perform a long press at ViewConfiguration.
	 * getLongPressTimeout() milliseconds from now.
	 */
	private void postCheckForLongClick() {
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress(this);
		}

		// Storing the attach count lets the runnable refuse to fire if the view was detached and
		// reattached while waiting.
		mPendingCheckForLongPress.rememberWindowAttachCount();

		postDelayed(mPendingCheckForLongPress,
				ViewConfiguration.getLongPressTimeout());
	}

	private CheckForLongPress mPendingCheckForLongPress;

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		mHasPerformedLongPress = false;
		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A long press already fired, so the flag is cleared and true is returned. Children then
		// get a cancel, and the rest of the gesture goes to this view's onTouchEvent.
		if (mHasPerformedLongPress) {
			mHasPerformedLongPress = false;
			return true;
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// Only the down event starts the timer, and moves do not cancel it. It fires
				// unless up, cancel or cancelLongPress comes first.
				postCheckForLongClick();
				break;

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				mHasPerformedLongPress = false;
				if (mPendingCheckForLongPress != null) {
					removeCallbacks(mPendingCheckForLongPress);
				}
				break;
		}

		// Otherwise events are left for the children.
		return false;
	}

	/**
	 * Whether or not the long click has been performed for the current press
	 */
	boolean mHasPerformedLongPress;

	final class CheckForLongPress implements Runnable {
		private int mOriginalWindowAttachCount;

		final WidgetHostView host;

		CheckForLongPress(WidgetHostView host) {
			this.host = host;
		}

		public void rememberWindowAttachCount() {
			mOriginalWindowAttachCount = host.getWindowAttachCount();
		}

		@Override
		public void run() {
			// Fires only while the view still has a parent and its window has focus. It also must
			// not have been reattached since the timer was posted.
			if (host.mParent != null
					&& host.hasWindowFocus()
					&& mOriginalWindowAttachCount == host.getWindowAttachCount()) {
				// The flag is set only when performLongClick reports it handled the click. If the
				// long press goes unhandled, the gesture continues to the children.
				if (!host.mHasPerformedLongPress && host.performLongClick()) {
					host.mHasPerformedLongPress = true;
				}
			}
		}
	}

}
