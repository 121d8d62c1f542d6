/*
 * Runs a launcher drag-and-drop gesture. A view is captured as a bitmap, a floating drag view
 * follows the finger, and each move is routed to one drop target: the thumbnail pager, delete
 * zone, an open folder, the hotseat or the workspace. Starting happens in two steps:
 * startDragFromView, startDragAtPosition and startDragBitmap post a StartDragRunnable, and
 * startDragView later builds the drag view only if the touch recorded by onInterceptTouchEvent is
 * still down. While dragging, onTouchEvent moves the view, calls updateDragPosition to pick
 * dropTarget, and arms EdgeScrollRunnable near the screen edges; on up or cancel, dropDragView
 * reports the outcome through DropCallbacks and endDrag tears everything down. screenManager,
 * workspace and dragLayer are used without null checks, so their setters must run before any drag
 * begins.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.ShadowCache;
import com.oblaren.winguo.hybrid4.folder.FolderOpenView;
import com.nineoldandroids.view.animation.AnimatorProxy;

public final
class DragController
{
	/**
	 * Named values for edgeScrollState: 0 when no edge scroll is pending, 1 while one is armed.
	 */
	public static int STATE_IDLE   = 0;
	public static int STATE_ACTIVE = 1;
	/**
	 * Set to 1 when an EdgeScrollRunnable is posted, so a held edge does not post it again;
	 * EdgeScrollRunnable and cancelEdgeScroll reset it to 0.
	 */
	int edgeScrollState = 0;
	ThumbnailViewPager thumbnailPager;
	EdgeHoverListener edgeListener;
	/**
	 * Scratch array reused across calls: startDragFromView fills it with the screen location, and
	 * startDragAtPosition adjusts it in place.
	 */
	private final int[] locationBuffer = new int[2];
	private DisplayMetrics 		displayMetrics = new DisplayMetrics();
	private Context 	mContext;
	private DragView 	dragView;
	private View sourceView;
	/**
	 * Target chosen by the latest updateDragPosition. Touch down resets it to null, and
	 * dropDragView branches on it.
	 */
	private View dropTarget;
	private View dragSource;

	private boolean dragging;
	Workspace workspace = null;
	DeleteZone deleteZone = null;
	ScreenManager screenManager;
	private Hotseat3 hotseat;
	private FolderOpenView folderView;
	private InputMethodManager inputMethodManager;
	private IBinder windowToken;
	private RectF deleteZoneBounds;
	/**
	 * True until the first routed move of a drag, so the folder or workspace gets a start call
	 * (onDragStart or dropAt) before any onDragOver or onDragLayout. It is reset on up or cancel.
	 */
	private boolean firstMove = true;
	private EdgeScrollRunnable edgeScrollRunnable = new EdgeScrollRunnable(this);
	/**
	 * -1 means no pointer has been recorded; ACTION_MOVE is ignored in that case.
	 */
	private int activePointerId = -1;
	private LauncherEnv3 mLauncherEnv;
	private int verticalOffset;
	private final Vibrator vibrator;
	private DropCallbacks dropCallback = null;
	private float lastX = 0;
	private float lastY = 0;
	private Handler mHandler;
	/**
	 * True from touch down until endDrag. startDragView checks it to abort a drag whose finger
	 * lifted before the posted start ran.
	 */
	private boolean touchActive = false;
	private long lastMoveTime = 0;
	private int edgeWidth;
	private int edgeThreshold;
	private float touchX;
	private float touchY;
	private DragLayer dragLayer = null;
	private Point dragOffset = new Point();
	/**
	 * When set, the next startDragBitmap call is discarded, its bitmap is recycled, and the flag
	 * is cleared.
	 */
	private boolean ignoreNextStart = false;
	private View unhandledMoveTarget;

	public
	DragController(Context paramContext)
	{
		mContext = paramContext;
		mHandler = new Handler();
		Resources resources = paramContext.getResources();
		// Width of the right-hand edge band that triggers page scrolling.
		this.edgeWidth = resources.getDimensionPixelSize(R.dimen.screen_scroll_edge_width);
		float density = resources.getDisplayMetrics().density;
		// The left band is 5dp wider than the right. For example, with edgeWidth 40px at density
		// 2, the left band is x < 50 and the right band is x > width - 40.
		this.edgeThreshold = (int)(edgeWidth + 5.0F * density);
		// 10dp rounded to pixels; for example, density 1.5 gives 15.5, which truncates to 15. In
		// thumbnail mode, startDragAtPosition lifts the drag image by this amount.
		this.verticalOffset = (int) (10.0F * density + 0.5f);
		vibrator = (Vibrator) paramContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Renders a view into a standalone bitmap through its drawing cache. The cache is temporarily
	 * enabled and given a transparent background, then copied with createBitmap so the copy
	 * survives destroying the cache. Afterwards the original cache settings are restored. Returns
	 * null when no cache could be built or when building it throws, including out of memory.
	 */
	public static final
	Bitmap getViewBitmap2(View paramView)
	{
		try{
			paramView.clearFocus();
			paramView.setPressed(false);
			boolean willNotCache = paramView.willNotCacheDrawing();
			paramView.setWillNotCacheDrawing(false);
			int color = paramView.getDrawingCacheBackgroundColor();
			paramView.setDrawingCacheBackgroundColor(0);
			// A cache built with a non-transparent background must be discarded so the rebuild
			// picks up the transparent one.
			if (color != 0) paramView.destroyDrawingCache();

			paramView.buildDrawingCache();
			Bitmap bitmap = paramView.getDrawingCache();
			if (bitmap == null) {
				Log.e("DragController", "failed getViewBitmap(" + paramView + ")", new RuntimeException());
				return null;
			}
			bitmap = Bitmap.createBitmap(bitmap);
			paramView.destroyDrawingCache();
			paramView.setWillNotCacheDrawing(willNotCache);
			paramView.setDrawingCacheBackgroundColor(color);
			return bitmap;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sums getTop() of every View ancestor, giving the view's vertical offset from the top of the
	 * hierarchy. The view's own top is not included. This converts raw screen y into the
	 * workspace's or hotseat's frame.
	 */
	private
	int getViewTopOffset(View paramView)
	{
		ViewParent parent = paramView.getParent();
		View decor = ((Activity) mContext).getWindow().getDecorView();
		int offset = 0;
		while (parent != null) {
			if ((parent instanceof View)) {
				offset += ((View) parent).getTop();
			} else if (parent == decor) {
				offset += decor.getTop();
				break;
			}
			parent = parent.getParent();
		}
		return offset;
	}

	/**
	 * Runs from StartDragRunnable, after the gesture that requested the drag. If the touch already
	 * ended, the drag is abandoned: the callback is detached and the bitmap recycled. Otherwise
	 * the DragView is built under the finger, the keyboard is hidden, the delete zone is scheduled
	 * to appear, and the first position update routes the drag.
	 */
	final
	void startDragView(Bitmap bitmap, int paramInt1, int paramInt2, int srcX, int srcY, int srcWidth, int srcHeight, ItemInfo info, boolean animate)
	{
		int x;
		if (!this.touchActive) {
			if (this.dropCallback != null) {
				this.dropCallback.onDetach(this.sourceView);
			}
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
			this.dragging = false;
			ShadowCache.recycleCache();
			return;
		}
		// Offsets of (0,0) come from a null location in startDragAtPosition. In that case the
		// bitmap is placed so the finger sits near its centre.
		if ((paramInt1 == 0) && (paramInt2 == 0))
		{
			paramInt1 = (int)this.touchX - bitmap.getWidth() / 2;
			paramInt2 = (int)this.touchY - bitmap.getWidth() / 2;
		}

		// x and y are the finger's position inside the bitmap; y is shifted by the drag layer's
		// bar top.
		x = (int)this.touchX - paramInt1;
		int y = (int)this.touchY - paramInt2 + this.dragLayer.getBarTop();
		if (info != null) {
			// The item's cell spans are kept for updateDragPosition, which sizes the workspace
			// drop rectangle from them.
			this.dragOffset.x = info.spanX;
			this.dragOffset.y = info.spanY;
		}
		if (this.screenManager.isThumbnailMode()) {
			this.dragView = new DragView(this.mContext, this.dragLayer, bitmap, x, y);
		}
		try
		{
			if (this.dragView == null) {
				this.dragView = new DragView(this.mContext, this.dragLayer, bitmap, x, y, srcX, srcY, srcWidth, srcHeight);
			}
			this.dragView.attachAt((int)this.touchX, (int)this.touchY);
			vibrate(35);
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			this.dragView = null;
			this.dragging = false;
			return;
		}
		 catch (Exception e) {
			 e.printStackTrace();
			 this.dragView = null;
			 this.dragging = false;
			 return;
		 }
		 finally
		 {
			 // Runs on both success and failure. If no DragView was made, the bitmap and shadow
			 // cache are released here.
			 if ((this.dragView == null) && (!bitmap.isRecycled())) {
				 ShadowCache.recycleCache();
				 bitmap.recycle();
			 }
		 }
		if (this.inputMethodManager == null) {
			this.inputMethodManager = ((InputMethodManager)this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
		}

		this.inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0);
		if ((animate) && (this.deleteZone != null)) {
			// Delayed by 100ms; DeleteZoneRevealRunnable re-checks isDragging, so a drag that ends
			// quickly never shows the zone.
			mHandler.postDelayed(new DeleteZoneRevealRunnable(this), 100);
		}
		this.dragging = true;
		updateDragPosition(this.touchX, this.touchY);
	}

	/**
	 * Maps a workspace coordinate to its position on screen while the workspace is scaled about
	 * its centre (state 1). This applies only when nineoldandroids must proxy the animation. For
	 * example, with scale 0.8, height 1000 and translation 0, the margin is 100, so y 500 becomes
	 * 100 + 400 = 500.
	 */
	private
	void adjustForScale(int[] pos)
	{
		if ((AnimatorProxy.NEEDS_PROXY) && (this.workspace.getState() == 1)) {
			float scaleY = this.workspace.getScaleFactorY();
			float scaleX = this.workspace.getScaleFactorX();
			float y = (1.0F - scaleY) * this.workspace.getMeasuredHeight() / 2.0F;
			float x = (1.0F - scaleX) * this.workspace.getMeasuredWidth() / 2.0F;
			float pivotX = x + pos[0] * scaleX;
			float pivotY = y + pos[1] * scaleY + workspace.getTRY();
			pos[0] = (int)pivotX;
			pos[1] = (int)pivotY;
		}
	}

	/**
	 * Inverse of adjustForScale: takes a screen-space point back to unscaled workspace coordinates
	 * in place. For example, with scale 0.8, height 1000 and translation 0, y 500 becomes (500 -
	 * 100) / 0.8 = 500. Unlike adjustForScale, it runs whenever the state is 1.
	 */
	private
	void unadjustForScale(int paramArrayOfInt[])
	{
		if (this.workspace.getState() == 1)
		{
			float pivotX = paramArrayOfInt[0];
			float pivotY = paramArrayOfInt[1];
			float scaleY = workspace.getScaleFactorY();
			float scaleX = workspace.getScaleFactorX();
			float y = (1.0F - scaleY) * workspace.getMeasuredHeight() / 2.0F;
			float x = (1.0F - scaleX) * workspace.getMeasuredWidth() / 2.0F;
			paramArrayOfInt[0] = (int)((pivotX - x) / scaleX);
			paramArrayOfInt[1] = (int)((pivotY - y - workspace.getTRY()) / scaleY);
		}
	}

	private
	void vibrate(int ms)
	{
		vibrator.vibrate(ms);
	}

	/**
	 * Chooses the drop target for the current finger position and notifies it. Checks run in
	 * priority order: thumbnail mode, then the delete zone bounds, then an open folder, then the
	 * hotseat or workspace. Speed is measured in pixels per millisecond since the previous move;
	 * for example, 30px in 16ms gives 1.875, which is a fastDrag for the workspace (over 0.055)
	 * but not fast for the hotseat (over 1.96). Returns false only when the hotseat takes the
	 * drag, which makes onTouchEvent skip its edge-scroll checks.
	 */
	private
	boolean updateDragPosition(float x, float y)
	{
		int left = 0;
		int top = 0;
		int width = 0;
		int spanX = 0;
		int spanY = 0;
		int height = 0;
		boolean fast = false;
		boolean inDeleteZone = false;
		if (deleteZoneBounds != null) {
			inDeleteZone = deleteZoneBounds.contains(x, y);
		}
		DragLayoutParams lp = (DragLayoutParams)this.dragView.getLayoutParams();
		if (this.screenManager.isThumbnailMode()) {
			left = lp.x;
			top = lp.y;
			int right = lp.x + lp.width;
			int bottom = lp.y + lp.height;
			Rect rect = new Rect(left, top, right, bottom);
			long elapsed = System.currentTimeMillis() - this.lastMoveTime;
			this.lastMoveTime = System.currentTimeMillis();
			boolean isfast = Math.sqrt(Math.abs(this.lastX - x) * Math.abs(this.lastX - x) + Math.abs(this.lastY - y) * Math.abs(this.lastY - y)) / elapsed > 1.96f;
			this.thumbnailPager.setDragRect(rect, isfast);
			this.dropTarget = this.thumbnailPager;
			this.lastX = x;
			this.lastY = y;
		} else if (inDeleteZone) {
			if ((this.dropTarget != this.deleteZone) && (this.deleteZone != null)) {
				this.deleteZone.onDragEnter(this.dragView);
				// Leaving the workspace for the delete zone clears the workspace's drag layout.
				if ((this.dropTarget != null) && (this.dropTarget == this.workspace)) {
					this.workspace.clearLayout();
				}
			}
			this.dropTarget = this.deleteZone;
		} else if ((this.folderView != null) && (this.folderView.isOpened())) {
			if ((this.dropTarget != null) && (this.dropTarget == this.deleteZone)) {
				this.deleteZone.onDragExit(this.dragView);
			}
			if (this.firstMove) {
				this.firstMove = false;
				this.folderView.onDragStart(this.dragView);
			} else {
				this.folderView.onDragOver(this.dragView, (int)x, (int)y);
			}
		} else if (this.workspace != null) {
			boolean isHotseat = isOverHotseat(y);
			if ((this.dropTarget != null) && (this.dropTarget == this.deleteZone)) {
				this.deleteZone.onDragExit(this.dragView);
			}
			long elapsed = System.currentTimeMillis() - this.lastMoveTime;
			this.lastMoveTime = System.currentTimeMillis();
			// pointer speed in pixels per millisecond since the previous move
			double distance = Math.sqrt( Math.abs(this.lastX-x) * Math.abs(this.lastX-x)
					+ Math.abs(this.lastY-y) * Math.abs(this.lastY-y) );
			boolean fastDrag = distance / elapsed > (0.055f);
			this.lastX = x;
			this.lastY = y;
			if ((isHotseat) && (this.hotseat != null))
			{
				fast = distance / elapsed > 1.96f;
				// Entering the hotseat from another target clears the workspace drag layout first.
				if (this.dropTarget != this.hotseat) {
					this.workspace.clearLayout();
				}
				Hotseat3 hotseat = this.hotseat;
				left = lp.x;
				top = lp.y;
				int right = lp.x + lp.width;
				int bottom = lp.y + lp.height;
				Rect rect = new Rect(left, top, right, bottom);
				hotseat.onDragLayout(rect, 0, 0, 0, 0, this.sourceView, fast);
				this.dropTarget = hotseat;
				return false;
			}
			// Moving from the hotseat back to the workspace lets the hotseat finish its own drag
			// layout.
			if ((this.hotseat != null) && (this.dropTarget == this.hotseat)) {
				this.hotseat.onFinish();
			}
			this.dropTarget = this.workspace;
			LauncherEnv3 launcherEnv = mLauncherEnv;
			ScreenLayout screenLayout = launcherEnv.getScreenLayoutSpec();
			width = lp.width;
			height = lp.height;
			spanX = this.dragOffset.x;
			spanY = this.dragOffset.y;
			int dragWidth = screenLayout.innerRight(spanX);
			int dragHeight = screenLayout.innerBottom(spanY);
			int[] pos = new int[2];
			pos[0] = lp.x;
			pos[1] = this.dragView.getTop();
			// getTop() is 0 before the drag view is laid out, so the layout-param y is used
			// instead.
			if (pos[1] == 0) pos[1] = lp.y;
			// Centres a rectangle of the item's span size inside the drag view. For example,
			// lp.width 200 with dragWidth 160 gives a left inset of 20.
			left = (width - dragWidth) / 2;
			top = (height - dragHeight) / 2;
			pos[0] += left;
			pos[1] += top;
			// Converts the rectangle to workspace coordinates: first subtract the ancestors' top
			// offsets, then undo any workspace scaling.
			pos[1] -= getViewTopOffset(this.workspace);
			unadjustForScale(pos);
			int maxX = pos[0] + dragWidth;
			int maxY = pos[1] + dragHeight;
			Rect rect2 = new Rect(pos[0], pos[1], maxX, maxY);
			if (this.firstMove) {
				this.firstMove = false;
				this.workspace.dropAt(rect2, pos[0], pos[1], 0, 0, this.sourceView, fastDrag);
			} else {
				this.workspace.onDragLayout(rect2, pos[0], pos[1], 0, 0, this.sourceView, fastDrag);
			}
		}
		return true;
	}

	/**
	 * True only when a hotseat exists, the workspace is in state 0, and y is below the hotseat's
	 * summed ancestor top offset.
	 */
	private
	boolean isOverHotseat(float y)
	{
		if ((this.hotseat != null) &&
		    (this.workspace.getState() == 0) &&
		    (getViewTopOffset(this.hotseat) < y)) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps a value in [min, max - 1]. For example, with max 1080, an input of 1080 becomes 1079
	 * and an input of -3 becomes 0.
	 */
	private static
	int clamp(int number, int min, int max)
	{
		if (number < min) return min;
		if (number >= max) return max - 1;
		return number;
	}

	/**
	 * Ends hover feedback on both edges, because the armed direction is not tracked here, and
	 * removes any pending scroll.
	 */
	private
	void cancelEdgeScroll()
	{
		edgeScrollState = 0;
		if (edgeListener != null) {
			edgeListener.onEdgeHoverEnd(1);
			edgeListener.onEdgeHoverEnd(0);
		}
		mHandler.removeCallbacks(edgeScrollRunnable);
	}

	/**
	 * Removes the drag view and shadow cache if a drag was active. It always hides the delete zone
	 * and clears touchActive, so a posted start that has not yet run will abort.
	 */
	private
	void endDrag()
	{
		if (this.dragging) {
			this.dragging = false;
			if (this.dragView != null) {
				this.dragView.remove();
				this.dragView = null;
			}
			ShadowCache.recycleCache();
		}
		if (this.deleteZone != null) {
			this.deleteZone.hide();
		}
		touchActive = false;
	}

	private
	void refreshDisplayMetrics()
	{
		((WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
	}

	/**
	 * Settles the drag on release according to the target that was last routed. onCancel is sent
	 * when the folder, the hotseat or an accepting delete zone takes the item, or when it is
	 * dropped back on the current screen. onDetach is sent otherwise, including when there is no
	 * target at all.
	 */
	private
	boolean dropDragView()
	{
		boolean dropped = false;
		if ((screenManager.isThumbnailMode()) && (this.thumbnailPager != null)) {
			this.thumbnailPager.endDrag(this.dragView);
		} else if ((this.folderView != null) && (this.folderView.isOpened())) {
			dropped = true;
			this.folderView.onDropItem(this.sourceView);
			if (this.dropCallback != null) {
				this.dropCallback.onCancel();
			}
		} else if ((this.dropTarget == this.workspace) && (this.workspace != null))	{
			// Dropping an item on the screen it came from is treated as a click on it.
			if ((this.sourceView != null) && (this.workspace.isViewInCurrentScreen(this.sourceView))) {
				this.workspace.dispatchViewClick(this.sourceView);
				if (this.dropCallback != null) {
					this.dropCallback.onCancel();
				}
			} else {
				this.workspace.clearLayout();
				if ((this.dropCallback != null) && (this.sourceView != null)) {
					this.dropCallback.onDetach(this.sourceView);
				}
			}
		} else if ((this.dropTarget == this.deleteZone) && (this.deleteZone != null) && (this.sourceView != null))	{
			this.workspace.clearLayout();
			boolean accpeted = this.deleteZone.acceptDrop(this.sourceView);
			this.deleteZone.onDragExit(this.dragView);
			if (this.dropCallback != null) {
				if (accpeted) {
					this.dropCallback.onCancel();
				} else {
					this.dropCallback.onDetach(this.sourceView);
				}
			}
		} else if ((this.dropTarget == this.hotseat) && (this.hotseat != null)) {
			this.workspace.clearLayout();
			if ((this.sourceView != null) && (this.hotseat.accepts(this.sourceView))) {
				this.hotseat.onRelease(this.sourceView);
				if (this.dropCallback != null) {
					this.dropCallback.onCancel();
				}
			}
			else if (this.dropCallback != null) {
				this.dropCallback.onDetach(this.sourceView);
			}
		}
		if ((!dropped) && (this.dropTarget == null) && (this.dropCallback != null)) {
			this.dropCallback.onDetach(this.sourceView);
		}
		return false;
	}

	public
	void setDragSource(View dragSource)
	{
		this.dragSource = dragSource;
	}

	void setDeleteZoneBounds(RectF rect)
	{
		this.deleteZoneBounds = rect;
	}

	/**
	 * Only one drag at a time: a request while dragging, or while ignoreNextStart is set, is
	 * discarded and its bitmap recycled. The view's tag must be an ItemInfo (or null). Posting to
	 * the handler defers startDragView until the current event has been handled.
	 */
	public final
	void startDragBitmap(DropCallbacks callback, View view, Bitmap bitmap, final int[] location, boolean animate)
	{
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			if ( (!dragging) && (!ignoreNextStart) )  {
				sourceView = view;
				dropCallback = callback;
				if (callback != null) {
					 callback.onAttach(view);
				}

				mHandler.post(new StartDragRunnable(this, bitmap, location[0], location[1], 0, 0, bitmap.getWidth(), bitmap.getHeight(), (ItemInfo)view.getTag(), animate));
			}
			else
			{
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				this.ignoreNextStart = false;
			}
		}
	}

	/**
	 * Starts a drag from the view's current screen location, using the shared locationBuffer.
	 */
	public
	void startDragFromView(DropCallbacks callback, View view, boolean animate)
	{
		int[] location = this.locationBuffer;
		view.getLocationOnScreen(location);
		startDragAtPosition(callback, view, location, animate);
	}

	/**
	 * Snapshots the view and, in thumbnail mode, lifts the drag image by verticalOffset before
	 * starting. If the bitmap cannot be made, nothing happens. A null location becomes (0,0),
	 * which startDragView treats as "centre under the finger".
	 */
	public
	void startDragAtPosition(DropCallbacks callback, View view, int[] location, boolean animate)
	{
		Bitmap bitmap = getViewBitmap2(view);
		if (bitmap != null) {
			if (location == null) {
				location = this.locationBuffer;
				location[0] = 0;
				location[1] = 0;
			}
			adjustForScale(location);
			if (screenManager.isThumbnailMode()) {
				location[1] -= verticalOffset;
			}
			startDragBitmap(callback, view, bitmap, location, animate);
		}
	}

	public final
	void setDragLayer(DragLayer dragLayer)
	{
		this.dragLayer = dragLayer;
	}

	public
	void setWorkspace(Workspace workspace)
	{
		this.workspace = workspace;
	}

	public
	void setHotseat(Hotseat3 hotseat)
	{
		this.hotseat = hotseat;
	}

	public
	void setDeleteZone(DeleteZone deleteZone)
	{
		this.deleteZone = deleteZone;
	}

	/**
	 * Consumes every key event while a drag is active.
	 */
	public
	boolean dispatchKeyEvent(KeyEvent event)
	{
		return this.dragging;
	}

	public
	boolean dispatchUnhandledMove(View paramView, int paramInt)
	{
		if (this.unhandledMoveTarget != null)
			return unhandledMoveTarget.dispatchUnhandledMove(paramView, paramInt);
		return false;
	}

	public
	boolean isDragging()
	{
		return this.dragging;
	}

	public
	View getDragSource()
	{
		return this.dragSource;
	}

	/**
	 * Watches every touch before children see it. On down it refreshes the display size used for
	 * clamping, records the touch and marks it active. On up or cancel it settles any drag. It
	 * returns isDragging, so once a drag starts the parent takes over the event stream.
	 */
	public
	boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if (action == 0) {
			refreshDisplayMetrics();
		}
		// Raw coordinates are clamped to the display, so positions past the edge still count as
		// inside an edge band.
		int x = clamp((int)event.getRawX(), 0, this.displayMetrics.widthPixels);
		int y = clamp((int)event.getRawY(), 0, this.displayMetrics.heightPixels);
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			this.touchX = x;
			this.touchY = y;
			this.activePointerId = MotionEventCompat.getPointerId(event, 0);
			this.dropTarget = null;
			touchActive = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.dragging) {
				dropDragView();
			}
			endDrag();
			firstMove = true;
			break;
		}

		return this.dragging;
	}

	/**
	 * Handles the gesture only while a drag view exists, and returns true for every event in that
	 * case. Moves update the drag view and the target, and arm an edge scroll once the finger sits
	 * in a band that has an adjacent page. Release re-routes once more and then drops.
	 */
	public
	boolean onTouchEvent(MotionEvent event)
	{
		View dragSource = this.dragSource;
		if (this.dragView == null) this.dragging = false;
		if ( dragging ) {
			int action = event.getAction();
			int x = clamp((int)event.getRawX(), 0, this.displayMetrics.widthPixels);
			int y = clamp((int)event.getRawY(), 0, this.displayMetrics.heightPixels);
			switch ( action & MotionEvent.ACTION_MASK )
			{
			case MotionEvent.ACTION_DOWN:
				this.touchX = x;
				this.touchY = y;
				touchActive = true;
				// Uses the direction left from the previous edge scroll, not the side actually
				// touched.
				if ( ((x < edgeThreshold) || (x > dragSource.getWidth() - edgeWidth)) && workspace.hasAdjacentPage(edgeScrollRunnable.direction) ) {
					this.edgeScrollState = 1;
					if (this.edgeListener != null) {
						edgeListener.onEdgeHoverStart(edgeScrollRunnable.direction);
					}
					mHandler.postDelayed(this.edgeScrollRunnable, 450);
				} else {
					this.edgeScrollState = 0;
				}
				this.activePointerId = MotionEventCompat.getPointerId(event, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (edgeScrollState == 1) cancelEdgeScroll();
				if (!screenManager.isThumbnailMode()) {
					updateDragPosition(x, y);
					workspace.cancelAnimators();
				}
				// On release, the delete zone wins if the finger is inside its bounds. Otherwise a
				// drag that never chose a target defaults to the workspace.
				if (deleteZoneBounds != null) {
					if (deleteZoneBounds.contains(x, y)) {
						dropTarget = deleteZone;
					} else if (dropTarget == null) {
						dropTarget = workspace;
					}
				}
				if (dragging) {
					dropDragView();
				}
				endDrag();
				firstMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragView == null) {
					dragging = false;
					return false;
				}
				if (activePointerId == -1)
					return false;
				// Events whose active pointer is not at index 0 belong to a second finger. They
				// are forwarded to the workspace, and only the drag view is moved.
				if(MotionEventCompat.findPointerIndex(event, this.activePointerId)>0){
					workspace.onTouchEvent(event);
					dragView.moveTo(x, y);
					return false;
				}
				if (dragView != null) dragView.moveTo(x, y);

				boolean inDeleteZone = false;
				if (deleteZoneBounds != null) {
					inDeleteZone = deleteZoneBounds.contains(x, y);
				}

				if (updateDragPosition(x, y)) {
					// The four branches arm at most one 450ms edge scroll. Thumbnail mode scrolls
					// the pager; otherwise the workspace scrolls, unless the finger is over the
					// delete zone.
					if ( (screenManager.isThumbnailMode()) && (x < edgeThreshold) && (thumbnailPager.canScrollTo(0)) ) {
						if (edgeScrollState == 0) {
							edgeScrollState = 1;
							edgeScrollRunnable.setDirection(0);
							if (edgeListener != null) {
								edgeListener.onEdgeHoverStart(0);
							}
							mHandler.postDelayed(edgeScrollRunnable, 450);
						}
					} else if ( (screenManager.isThumbnailMode()) && (x > dragSource.getWidth() - edgeWidth) && (thumbnailPager.canScrollTo(1)) ) {
						if (edgeScrollState == 0) {
							edgeScrollState = 1;
							edgeScrollRunnable.setDirection(1);
							if (edgeListener != null) {
								edgeListener.onEdgeHoverStart(1);
							}
							mHandler.postDelayed(edgeScrollRunnable, 450);
						}
					} else if ( !inDeleteZone && (x < edgeThreshold) && (workspace.hasAdjacentPage(0)) ) {
						if (edgeScrollState == 0) {
							edgeScrollState = 1;
							edgeScrollRunnable.setDirection(0);
							Screen3 screen = workspace.getCurrentScreen();
							edgeScrollRunnable.targetScreen = screen;
							if (edgeListener != null) {
								edgeListener.onEdgeHoverStart(0);
							}
							mHandler.postDelayed(edgeScrollRunnable, 450);
						}
					} else if ( !inDeleteZone && (x > dragSource.getWidth() - edgeWidth) && (workspace.hasAdjacentPage(1)) ) {
						if (edgeScrollState == 0) {
							edgeScrollState = 1;
							edgeScrollRunnable.setDirection(1);
							Screen3 screen = workspace.getCurrentScreen();
							edgeScrollRunnable.targetScreen = screen;
							if (edgeListener != null) {
								edgeListener.onEdgeHoverStart(1);
							}
							mHandler.postDelayed(edgeScrollRunnable, 450);
						}
					} else {
						// Leaving every edge band disarms a pending scroll.
						if (edgeScrollState == 1) cancelEdgeScroll();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// A newly pressed finger becomes the active pointer. Any pointer id above 0
				// switches the workspace into multi-drag.
				final int newPointerIndex = MotionEventCompat.getActionIndex(event);
			    final int newPointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
			    activePointerId = newPointerId;
			    if(newPointerId>0){
			    	workspace.setIsMultiDrag(true);
			    	workspace.onTouchEvent(event);
			    }
			}
			    break;
			case MotionEvent.ACTION_POINTER_UP:
			{
				final int newPointerIndex = MotionEventCompat.getActionIndex(event);
				if(newPointerIndex>-1)  workspace.onTouchEvent(event);
			}
				break;
			}

			return true;
		}
		return false;
	}

	public
	void setFolderOpenView(FolderOpenView view)
	{
		folderView = view;
	}

	public final
	void setLauncherEnv(LauncherEnv3 env)
	{
		mLauncherEnv = env;
	}

	/**
	 * Also caches the manager's thumbnail pager, which the drag routing and edge scrolling use.
	 */
	public
	void setScreenManager(ScreenManager manager)
	{
		screenManager = manager;
		if (screenManager != null) {
			thumbnailPager = screenManager.getThumbnailPager();
		}
	}
}
