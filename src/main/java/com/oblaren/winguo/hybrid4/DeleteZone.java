/*
 * An image view that serves as the drop target for trashing dragged items. show() publishes its
 * on-screen bounds to the DragController and slides the view in. Drag enter and exit flip its
 * transition background and tint the DragView, acceptDrop decides whether a dropped view is
 * trashed, and hide() clears the bounds again. setCallbacks, setDragController and setTransitionBg
 * must be called, and init() must run to give the tint paint its filter, before show() or a drag
 * event reaches it, because those paths use the fields without null checks.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;

/**
 * A helper class for managing the delete zone visibility and activation.
 */
public final class DeleteZone extends ImageView implements InsetsListener {
	/**
	 * Paint handed to the DragView while it hovers over the zone; it has no color filter until
	 * init() sets one.
	 */
	private final Paint dimPaint = new Paint();
	
	/**
	 * True from show() until hide(), so hide() does its work at most once for each show().
	 */
	private boolean active;

	/**
	 * Buffers reused by every show() call instead of allocating new ones.
	 */
	private final int[] screenLocation = new int[2];
	private final RectF screenRect = new RectF();
	
	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;

	DeleteZoneCallbacks callbacks = null;
	private DragController dragController;

	/**
	 * Tracks whether the drag is over the zone, so repeated onDragEnter calls reverse the
	 * transition only once.
	 */
	private boolean dragOver = false;

	private TransitionDrawable transition;
	
	public DeleteZone(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DeleteZone(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	/**
	 * Builds both sets lazily on the first show(). The hide set fades out while moving up by the
	 * view's own height (Y from 0 to -100% of itself); the show set fades in while moving from
	 * -100% back to 0. Both last 200 ms and accelerate.
	 */
	private void ensureAnimations() {
		final int duration = 200;
		
		if (null == hideAnimation) {
			hideAnimation = new ZoneAnimationSet();
			// Only the hide set gets a listener, so only the end of hiding is reported through it.
			hideAnimation.setAnimationListener(new DeleteZoneAnimationListener(this));
			AnimationSet s = hideAnimation;
			s.setInterpolator(new AccelerateInterpolator());
			s.addAnimation(new AlphaAnimation(1.0f, 0.0f));
			s.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f));
			s.setDuration(duration);
		}
		
		if (null == showAnimation) {
			showAnimation = new ZoneAnimationSet();
			AnimationSet s = showAnimation;
			s.setInterpolator(new AccelerateInterpolator());
			s.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			s.addAnimation(new SlideAnimation( Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
			s.setDuration(duration);
		}
	}

	/**
	 * Returns true only when the view's own onTrash() was called. A non-empty folder (item type 1)
	 * is opened and an app icon with subType 2560 whose app is still available is prepared for
	 * uninstall; both of those refuse the drop.
	 */
	public boolean acceptDrop(View v) {
		if (v == null) {
			return false;
		}

		Object obj = v.getTag();
		
		if (null != obj && obj instanceof ItemInfo) {
			ItemInfo item = (ItemInfo)obj;
			
			if (item.type == 1) {
				// A folder that still has children is not dropped
				FolderContainer folder = (FolderContainer)v;
				
				if (!folder.isEmpty()) {
					folder.animateOpen();
					return false;
				}
			} else if (item.subType == 2560) {
				LocalAppIconView2 appView = (LocalAppIconView2)v;
				
				if ( appView.isAppAvailable() ) {
					appView.onPrepareUninstall();
					return false;
				}
			}
		}
		
		// Reached by untagged views, empty folders, unavailable apps and every other item type.
		if (v instanceof ItemLifecycleListener) {
			ItemLifecycleListener listener = (ItemLifecycleListener)v;			
			listener.onTrash();
			return true;
		}
		
		return false;
	}

	public void onDragEnter(DragView dragView) {
		if (!dragOver) {
			// Flips the background transition over 250 ms to mark that the drag is over the zone.
			transition.reverseTransition(250);
		}
		dragOver = true;
		dragView.setPaint(dimPaint);
	}

	public void onDragExit(DragView dragView) {
		transition.reverseTransition(250);
		dragOver = false;
		if (dragView != null)
			dragView.setPaint(null);
	}

	public void init() {
		dimPaint.setColorFilter(new PorterDuffColorFilter(0xA5FF0000, PorterDuff.Mode.SRC_ATOP));
	}

	public void onHideComplete() {}

	/**
	 * Throws if no callbacks were set. The view's screen position is moved up by the drag layer's
	 * bar top so the bounds match the drag layer's coordinates; for example a view at screen y 75,
	 * with bar top 25 and a height of 60, reports a top of 50 and a bottom of 110.
	 */
	public void show() {
		final DeleteZoneCallbacks obj = callbacks;
		obj.setDeleteZoneVisible(true);
		
		active = true;
		ensureAnimations();
		
		int[] loc = screenLocation;
		getLocationOnScreen(loc);
		final DragController dc = dragController;
		// The controller's drag source is expected to be the DragLayer here.
		final DragLayer layer = (DragLayer)dc.getDragSource();
		loc[1] -= layer.getBarTop();
		final RectF r = screenRect;
		final int ww = loc[0] + mRight - mLeft;
		final int hh = loc[1] + mBottom - mTop;
		r.set(loc[0], loc[1], ww, hh);
		dc.setDeleteZoneBounds(r);
		
		// Resets the background to its first layer so each show starts from the same state.
		transition.resetTransition();
		startAnimation(showAnimation);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (active) {
			active = false;
			final DragController dc = dragController;
			// Null bounds tell the controller that no delete zone is currently active.
			dc.setDeleteZoneBounds((RectF)null);
			startAnimation(hideAnimation);
			this.setVisibility(View.GONE);
			onHideComplete();
		}
	}

	public void setCallbacks(DeleteZoneCallbacks cb) {
		callbacks = cb;
	}

	public void setDragController(DragController dc) {
		dragController = dc;
	}

	@Override
	public void setInsets(Rect insets) {}

	/**
	 * Alpha 190 out of 255 draws the background partly transparent; a null drawable is still set
	 * and clears the background.
	 */
	public final void setTransitionBg( TransitionDrawable drawable ) {
		transition = drawable;
		
		if ( null != transition ) {
			transition.setAlpha( 190 );
		}
		
		setBackgroundDrawable(transition);
	}
}
