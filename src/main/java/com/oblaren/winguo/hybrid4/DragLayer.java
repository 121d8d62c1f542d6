/*
 * A frame layout that hosts dragging. Touch and key events go to the DragController unless the
 * layer is paused. Children with pinned DragLayoutParams, such as a DragView, are placed at their
 * own x and y. When the transparent navigation-bar setting is on, system insets are applied by
 * hand, either as child margins or passed to InsetsListener children. setDragController must be
 * called before any event or layout reaches this layer.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class DragLayer extends FrameLayout {
	/**
	 * Height remembered while no drag is changing it.
	 */
	private int mHeight = 0;

	private boolean paused;
	/**
	 * Set when the height changes during a drag and cleared once the height returns to the
	 * remembered value.
	 */
	private boolean waitingForHeight;

	private final Rect insets = new Rect();

	DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gives the vertical shift that keeps pinned children in place while the layer grows. During a
	 * drag, growth over the remembered height is returned (1200 to 1280 gives 80) and the wait
	 * flag is set. After the drag the shift holds until the height equals the remembered value
	 * again. A new height is remembered only when no wait is pending.
	 */
	private int computeOffset(int newHeight) {
		int offset = 0;
		if (dragController.isDragging()) {
			waitingForHeight = true;
			if (newHeight > mHeight) {
				offset = newHeight - mHeight;
			}
		} else {
			if (!waitingForHeight) {
				mHeight = newHeight;
			} else {
				if (waitingForHeight && mHeight == newHeight) {
					waitingForHeight = false;
				} else {
					if (waitingForHeight && newHeight > mHeight) {
						offset = newHeight - mHeight;
					}
				}
			}
		}
		return offset;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (dragController.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return dragController.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * With the setting off, the framework's default handling applies. With it on, the insets are
	 * always consumed and distributed to the children by hand.
	 */
	@Override
	protected boolean fitSystemWindows(Rect insets) {
		boolean takeOver;
		Context context = getContext();
		
		SettingsStore store = SettingsStore.getInstance( context );
		if (!store.isTransparentNorBar()) {
			takeOver = super.fitSystemWindows(insets);
		} else {
			takeOver = true;
			
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
				
				if ( child instanceof InsetsListener ) {
					InsetsListener insetsListener = (InsetsListener)child;
					insetsListener.setInsets(insets);
				} else {
					// Adds only the change since the previously stored insets, so a repeated call
					// does not stack margins; for example a top of 0 and then 48 adds 48, and a
					// further 48 adds nothing.
					lp.topMargin += insets.top - this.insets.top;
					lp.leftMargin += insets.left - this.insets.left;
					lp.rightMargin += insets.right - this.insets.right;
					lp.bottomMargin += insets.bottom - this.insets.bottom;
				}

				child.setLayoutParams(lp);
			}
			// Stored so the next call can compute the difference.
			this.insets.set(insets);
		}
		return takeOver;
	}

	/**
	 * Adds getTop() of this view and of every View ancestor until getParent() returns null, giving
	 * the layer's vertical offset in the window.
	 */
	public int getBarTop() {
		View parent = ((Activity) getContext()).getWindow().getDecorView();
		int h = 0;
		ViewParent p = this;
		while (p != null) {
			if (p instanceof View) {
				h += ((View) p).getTop();
			} else if ( p == parent ) {
				h += parent.getTop();
				break;
			}
			p = p.getParent();
		}
		return h;
	}

	int getInsetTop() {
		return insets.top;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While paused, every touch is intercepted and then swallowed by onTouchEvent, so no child
		// receives it.
		if (paused)
			return true;
		return dragController.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		final int mH = b - t;
		final int count = getChildCount();
		final int offset = computeOffset(mH);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams _lp = (LayoutParams) child.getLayoutParams();
			if ( !(_lp instanceof DragLayoutParams) ) continue;
			DragLayoutParams lp = (DragLayoutParams) _lp;
			// Only pinned children are moved; all the others keep the positions the FrameLayout
			// gave them.
			if (lp.pinned) {
				child.layout(lp.x, lp.y + offset, lp.x + lp.width, lp.y + lp.height + offset);
			}  
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (paused)
			return true;
		return dragController.onTouchEvent(ev);
	}

	public void setDragController(DragController dc) {
		dragController = dc;
	}

	public void setIsPause(boolean b) {
		paused = b;
	}
}
