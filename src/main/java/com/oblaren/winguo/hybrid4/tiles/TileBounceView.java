/*
 * A FrameLayout that scrolls a column-based TileLayout vertically with overscroll bounce, and lets
 * the user drag tiles to new rows and columns or onto a delete zone. Every incoming MotionEvent is
 * copied into a queue by dispatchTouchEvent and replayed in computeScroll, so intercept and touch
 * handling run on the draw pass. onInterceptTouchEvent chooses between scrolling, once vertical
 * movement passes touch slop, and posting a delayed long-press message. While dragging, onDragTile
 * moves the tile and updateDragTarget opens or closes gaps; finishDrag then fades the tile out
 * over the delete zone or hands it to snapTileToSlot or animateTileBack. Those steps share
 * draggedTile, targetRow, targetCol and hasTarget, and onFinishInflate must run before any touch
 * because it sets tileLayout, tileScrollers and deleteZone.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.OverScroller;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Only the first child is treated as the TileLayout, and scrolling changes mScrollY of this view
 * directly rather than of the child.
 */
public class TileBounceView extends FrameLayout {
	// Message code
	static final int MSG_LONG_PRESS = 100;

	/**
	 * Set by showTileMenu; addTileFromMessage uses it to create the new tile's views.
	 */
	TileHost host;
	TileLayout tileLayout;
	/**
	 * The tile being moved. The drag methods dereference it without a null check, so they need
	 * pickTile or addTileFromMessage to have set it.
	 */
	TileView draggedTile;
	private TileDeleteZone deleteZone;
	private TileAnimators tileScrollers;

	/**
	 * Only cleared in this class. While true, onTouchEvent routes to onDragTile and
	 * updateContentScroll does nothing.
	 */
	boolean dragging = false;
	/**
	 * Sampled at ACTION_DOWN. When a tile animation is still running, the gesture is swallowed and
	 * neither scrolls nor drags.
	 */
	boolean animationRunning = false;

	/**
	 * Holds copies of incoming events, capacity 16; offer refuses new copies while it is full.
	 */
	private LinkedBlockingQueue eventQueue;

	private OverScroller scroller;

	/**
	 * These three start in dp per second and are scaled by density in init. At density 2, for
	 * example, the fling threshold becomes 1000 px/s.
	 */
	private int minSlowVelocity = 50;
	private int flingVelocityThreshold = 500;
	private int maxVelocity = 3333;

	/**
	 * Both are 150 dp on API 15 and above, otherwise 0, which turns overscroll off.
	 */
	private int overscrollDistanceTouch;
	private int overscrollDistanceFling;

	int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	/**
	 * Every bounce effect of tileScrollers.scrollAnimator is skipped when this is false.
	 */
	private boolean isApi15Plus;

	private boolean touchScrolling = false;

	/**
	 * -1 means no pointer is tracked, and move handling in onInterceptTouchEvent is then skipped.
	 */
	private int activePointerId = -1;

	/**
	 * Reused by isPointInView so hit tests allocate nothing.
	 */
	private int[] tmpLocation = new int[2];

	private VelocityTracker velocityTracker;

	/**
	 * -2 means no target. A targetRow of -1 means the slot above the first tile of the column; any
	 * other value means after that row, so the tile lands on row targetRow + 1.
	 */
	private int targetRow = -2;
	private int targetCol = -2;
	private boolean hasTarget = false;

	/**
	 * The tile the menu was opened on; addTileFromMessage places the new tile relative to it.
	 */
	private TileView sourceTile;

	/**
	 * Attached to the entrance or exit animator, to run when the current placement animation ends.
	 */
	private TileAnimationCallback scrollEndAction = new TileBounceShowCallback(this);
	private TileAnimationCallback restoreAction = new TileBounceHideCallback(this);
	Dialog tileMenuDialog;
	Dialog sortDialog;
	/**
	 * Set by fling and consumed by computeScroll, which springs the scroll back once the scroller
	 * stops.
	 */
	boolean flinging = false;

	// Last motion record
	int lastTouchY;
	int lastTouchX;
	int downY;
	int downX;
	/**
	 * Finger Y at the previous trackVelocity call. A value of 0 skips the span-stretch step for
	 * that event.
	 */
	private float lastEventY;
	/**
	 * The last four Y velocities, newest first. trackVelocity shifts them after each sample and
	 * ACTION_DOWN zeroes them.
	 */
	private int recentVelocity1;
	private int recentVelocity2;
	private int recentVelocity3;
	private int recentVelocity4;
	/**
	 * Pixels scrolled per move event while a dragged tile is held past the top or bottom edge (7
	 * dp).
	 */
	private int overScrollStep = 7;

	private View.OnClickListener menuClickListener = new TileBounceMenuClickListener(this);
	// Handler
	Handler mHandler = new TileBounceHandler(this);

	/**
	 * Only the inflation constructor exists. init runs before the children are attached, so the
	 * child references are set later in onFinishInflate.
	 */
	public TileBounceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * dy is the anchor edge for the bounce animation. The call is a no-op below API 15.
	 */
	private void scrollWithVelocity(int dy, float velocityY) {
		if (isApi15Plus) {
			tileScrollers.scrollAnimator.startFling(dy, velocityY);
			invalidate();
		}
	}

	/**
	 * Creates a tile from a menu choice. msg.what 1 makes a note view; any other value makes a
	 * local app view from msg.obj, which must then be a String. The tile is placed in the gap
	 * above sourceTile and immediately snapped into a slot.
	 */
	final void addTileFromMessage(Message msg) {
		TileLayout parent = tileLayout;
		TileView sourceItem = sourceTile;
		Context context = mContext;

		View addTile;
		switch (msg.what) {
		case 1: 
		    addTile = host.getViewProvider().createNoteView();
		    AnalyticsManager.getExistingInstance().trackAction(
		            context.getResources().getString(R.string.analytics_event_add_shortcut),
		            new String[] { Launcher.class.getName(), null });
	          break;

		default: 
		    // 直接使用Host的实例来创建
		    addTile = host.getViewProvider().createLocalAppView((String) msg.obj);
		    AnalyticsManager.getExistingInstance().trackAction(
	                   context.getResources().getString(R.string.analytics_event_add_folder) + msg.obj,
	                   new String[] { Launcher.class.getName(), null });
	          break;
		}

		// The created view's tag must be a CTieItem. The new item takes the source tile's column,
		// and its order value is set to the largest int.
		CTieItem sourceY = (CTieItem) addTile.getTag();
		sourceY.col = sourceItem.col;
		sourceY.no = Integer.MAX_VALUE;

		final TileView child = host.createTileView(addTile);

		parent.addTileAt(child, -1, false);
		// Width is forced to the source tile's width; height may be at most the source's height.
		child.measure(
				MeasureSpec.makeMeasureSpec(sourceItem.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(sourceItem.getMeasuredHeight(), MeasureSpec.AT_MOST));

		final int left = sourceItem.getLeft();
		// The tile is centred in the gap above the source. With a source top of 400, child height
		// 200 and hSpan 20: top = 400 - 100 - 10 = 290, so its centre is 390, the middle of the
		// 380 to 400 gap.
		final int top = sourceItem.getTop() - child.getMeasuredHeight() / 2 - parent.hSpan / 2;

		child.layout(left, top, left + child.getMeasuredWidth(),
				top + child.getMeasuredHeight());

		// Activated tiles are skipped by the row searches in updateDragTarget, snapTileToSlot and
		// animateTileBack, so the new tile is not matched against itself.
		child.setActivated(true);
		child.invalidate();

		// snapTileToSlot works on draggedTile, so it must be assigned first.
		draggedTile = child;
		snapTileToSlot();
		invalidate();
	}

	/**
	 * Compares screen coordinates, so callers pass raw event coordinates. The box is half-open,
	 * and a view that is not VISIBLE never matches.
	 */
	private boolean isPointInView(View view, int x, int y) {
		int[] location = tmpLocation;
		view.getLocationOnScreen(location);

		int left = location[0];
		int top = location[1];
		int width = view.getWidth();
		int height = view.getHeight();

		return view.getVisibility() == View.VISIBLE &&
				x >= left && x < left + width &&
				y >= top && y < top + height;
	}

	/**
	 * Starts the edge bounce; true means the scroll went past the bottom, false the top. It does
	 * nothing below API 15.
	 */
	private void springEdge(boolean leaveBottom) {
		if (isApi15Plus) {
			tileScrollers.scrollAnimator.startSnapBack(leaveBottom);
			invalidate();
		}
	}

	/**
	 * A positive velocity, finger moving down, anchors the animation at the bottom of the visible
	 * area (mScrollY + height); otherwise it anchors at mScrollY.
	 */
	private void scrollToEdgeWithVelocity(int duration, float velocityY) {
		if (isApi15Plus) {
			if (velocityY > 0) {
				int offset = getHeight();
				startScrollAnimation(duration, offset + mScrollY, velocityY);
			} else {
				startScrollAnimation(duration, 0 + mScrollY, velocityY);
			}
		}
	}

	/**
	 * Depth-first search in child order. It returns the first visible TileView under the point,
	 * descends into other ViewGroups that contain the point, and returns null when nothing
	 * matches.
	 */
	private View findTileAt(ViewGroup parent, int x, int y) {
		final int count = parent.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);

			if (isPointInView(child, x, y)) {
				if (child instanceof TileView) {
					return child;
				} else if (child instanceof ViewGroup) {
					View tmp = findTileAt((ViewGroup) child, x, y);
					if (tmp != null) {
						return tmp;
					}
				}
			}
		}

		return null;
	}

	/**
	 * A request made while the previous animation is still running is dropped, not queued.
	 */
	private void startScrollAnimation(int duration, int distance, float baseVelocity) {
		if (isApi15Plus &&
				tileScrollers.scrollAnimator.isFinished()) {
			tileScrollers.scrollAnimator.startDecelerate(duration, distance, baseVelocity);
			invalidate();
		}
	}

	/**
	 * findPointerIndex returns -1 for an unknown id, and this check rejects it.
	 */
	private boolean isValidPointer(MotionEvent event, int pointer) {
		return pointer >= 0 && pointer < event.getPointerCount();
	}

	/**
	 * How far content can scroll below the view. A content bottom of 2400 with height 1800 gives
	 * 600; shorter content gives 0.
	 */
	private int getScrollRange() {
		return Math.max(0, tileLayout.getContentBottom() - getHeight());
	}

	private int getScrollTop() {
		return tileLayout.getContentTop();
	}

	/**
	 * When the active finger lifts, tracking moves to pointer index 1 if index 0 lifted, otherwise
	 * to index 0. The velocity tracker is cleared so the jump to the other finger's position is
	 * not counted as motion.
	 */
	private void onPointerUp(MotionEvent event) {
		final int pointerIndex = (event.getAction() &
				MotionEvent.ACTION_POINTER_INDEX_MASK) >>
						MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);

		if (pointerId == activePointerId) {
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;

			if (isValidPointer(event, newPointerIndex)) {
				lastTouchY = (int) event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);

				if (velocityTracker != null) {
					velocityTracker.clear();
				}
			}
		}
	}

	/**
	 * Drives the rubber-band stretching of tile gaps while scrolling. It compares the current Y
	 * velocity, capped at maxVelocity px/s, with the four previous samples. A decelerating or
	 * reversing finger starts a bounce animation toward an edge; otherwise the gaps grow in
	 * proportion to finger travel through moveTiles.
	 */
	private void trackVelocity(MotionEvent event) {
		if (isApi15Plus) {
			velocityTracker.computeCurrentVelocity(1000, maxVelocity);

			float currentEventY = event.getY();
			int yVelocity = (int) velocityTracker.getYVelocity();

			int trackVelocity = Math.abs(yVelocity);
			int lastVelocity1 = Math.abs(recentVelocity1);
			int lastVelocity2 = Math.abs(recentVelocity2);
			int lastVelocity3 = Math.abs(recentVelocity3);
			int lastVelocity4 = Math.abs(recentVelocity4);

			// Slow regime: the current sample and all four older ones are under the fling
			// threshold.
			if (trackVelocity < flingVelocityThreshold &&
					lastVelocity1 < flingVelocityThreshold &&
					lastVelocity2 < flingVelocityThreshold &&
					lastVelocity3 < flingVelocityThreshold &&
					lastVelocity4 < flingVelocityThreshold) {
				// Magnitudes falling over five samples, or the current one below minSlowVelocity,
				// count as release and start a 500 ms settle.
				if (trackVelocity < lastVelocity1 &&
						lastVelocity1 < lastVelocity2 &&
						lastVelocity2 < lastVelocity3 &&
						lastVelocity3 < lastVelocity4 ||
						trackVelocity < minSlowVelocity) {
          lastEventY = currentEventY;
          scrollToEdgeWithVelocity(500, yVelocity);
				} else {
					// A direction change since the last sample starts a quick 50 ms animation.
					// Setting lastEventY to 0 also blocks stretching below for this event.
					if ((recentVelocity1 > 0 && yVelocity < 0) || (recentVelocity1 < 0 && yVelocity > 0)) {
						lastEventY = 0;
						scrollToEdgeWithVelocity(50, yVelocity);
					}

					// A speed that rises over the last three samples cancels a running settle, so
					// the stretch can resume.
					if (!tileScrollers.scrollAnimator.isFinished() &&
							trackVelocity >= lastVelocity1 &&
							lastVelocity1 >= lastVelocity2 &&
							lastVelocity2 >= lastVelocity3) {
						tileScrollers.scrollAnimator.abortAnimation();
					}

					if (tileScrollers.scrollAnimator.isFinished() && lastEventY > 0) {
						float currentSpan = tileLayout.getVSpan();
						// The gap cap grows with speed: at 400 px/s it is 20 px, unless maxVSpan
						// is lower. With span 10 and a finger move of 30 px, the span becomes 10 +
						// 30 * 0.166 ≈ 14.98.
						float limitedSpan = Math.min((float) trackVelocity * 0.05f, tileLayout.maxVSpan);
						float d = lastEventY - currentEventY;
						if (currentSpan < limitedSpan) {
							currentSpan += Math.abs(d) * 0.166f;
						}

						// Moving down stretches from the top edge of the visible area; moving up
						// stretches from its bottom edge.
						if (yVelocity > 0) {
							tileLayout.moveTiles(currentSpan, mScrollY + 0, true);
						} else {
							tileLayout.moveTiles(currentSpan, mScrollY + getHeight(), false);
						}
					}

					lastEventY = currentEventY;
				}
			} else {
				// Fast regime. Once the current sample falls under the threshold while older ones
				// were fast, a 400 ms settle starts.
				if (trackVelocity < flingVelocityThreshold) {
					lastEventY = currentEventY;
					scrollToEdgeWithVelocity(400, yVelocity);
				} else {
					if ((recentVelocity1 > 0 && yVelocity < 0) || (recentVelocity1 < 0 && yVelocity > 0)) {
						lastEventY = 0;
						scrollToEdgeWithVelocity(50, yVelocity);
					}

					// Needs only two rising steps here, rather than three as in the slow regime.
					if (!tileScrollers.scrollAnimator.isFinished() &&
							trackVelocity >= lastVelocity1 &&
							lastVelocity1 >= lastVelocity2) {
						tileScrollers.scrollAnimator.abortAnimation();
					}

					if (tileScrollers.scrollAnimator.isFinished() && lastEventY > 0) {
						float currentSpan = tileLayout.getVSpan();
						// Grows more slowly than the slow regime: the cap is 3.5% of speed and
						// growth is a tenth of the finger travel.
						float limitedSpan = Math.min((float) trackVelocity * 0.035f, tileLayout.maxVSpan);
						float d = lastEventY - currentEventY;
						if (currentSpan < limitedSpan) {
							currentSpan += Math.abs(d) * 0.1f;
						}

						if (yVelocity > 0) {
							tileLayout.moveTiles(currentSpan, mScrollY + 0, true);
						} else {
							tileLayout.moveTiles(currentSpan, mScrollY + getHeight(), false);
						}
					}

					lastEventY = currentEventY;
				}
			}

			// Shifts the history after the decisions above, so those always compare against the
			// previous samples.
			recentVelocity4 = recentVelocity3;
			recentVelocity3 = recentVelocity2;
			recentVelocity2 = recentVelocity1;
			recentVelocity1 = yVelocity;
		}
	}

	/**
	 * Uses raw screen coordinates because findTileAt compares screen locations. It returns false
	 * and changes nothing when no tile is under the finger.
	 */
	final boolean pickTile(MotionEvent event) {
		final int x = (int) event.getRawX();
		final int y = (int) event.getRawY();
		TileView tile = (TileView) findTileAt(tileLayout, x, y);
		if (tile != null) {
			draggedTile = tile;

			if (!draggedTile.isAddTile()) {
				// The add tile cannot be deleted, so no delete zone is shown for it. The zone is
				// laid out at mScrollY to appear at the top of the visible area.
				deleteZone.show();
				deleteZone.layout(deleteZone.getLeft(), mScrollY,
						deleteZone.getRight(), mScrollY + deleteZone.getHeight());
			}

			tile.setActivated(true);
			tileLayout.moveTileToFront(tile);
			// Starting at the tile's own slot (row - 1, then + 1 on drop) means a release without
			// moving puts it back where it was.
			targetRow = tile.row - 1;
			targetCol = tile.col;
			hasTarget = true;

			tileScrollers.entranceAnimator.scale = 1.0f;
			tileLayout.saveTilePositions(4);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the slot the dragged tile hovers over and opens or closes a gap there. A column
	 * matches when the tile's left edge is within 30% of its width of the column's left. With
	 * columns 300 wide, hSpan 20 and tile width 300, the threshold is 90, so column 1 (left 320)
	 * accepts lefts from 231 to 409; lefts between the columns' ranges give -2.
	 */
	private void updateDragTarget(MotionEvent event) {
		final TileView dragged = draggedTile;
		final TileLayout parent = tileLayout;

		final int dragTop = dragged.getTop();
		final int dragMiddle = dragTop + dragged.getHeight() / 2;
		final int dragThreshold = dragged.getWidth() * 25 / 100;

		final int dragLeft = dragged.getLeft();
		final int dragThreshold2 = dragged.getWidth() * 30 / 100;

		// Search for target coordinate, 0, 1, 2, ...
		int targetCol = -2;
		int x = 0;

		final int columnCount = parent.getColumnCount();
		final int columnTile = parent.getColumnWidth();

		for (int col = 0; col < columnCount; col++, x += columnTile + parent.getHSpan()) {
			if (dragLeft > x - dragThreshold2 && dragLeft < x + dragThreshold2) {
				targetCol = col;
				break;
			}
		}

		// Search for target tile
		int target = -2;

		final int count = parent.getChildCount();

		for (int i = 0; i < count; i++) {
			TileView tile = (TileView) parent.getChildAt(i);
			// The dragged tile itself is activated and is never a candidate.
			if (!tile.isActivated()) {
				// With no open gap, the middle of the dragged tile is tested against half a gap
				// above row 0 or below any tile in that column, within 25% of the tile width.
				if (!hasTarget) {
					if (tile.col == targetCol) {
						if (tile.row == 0) {
							int yTop = tile.getTop() - parent.hSpan / 2;
							if (dragMiddle >= yTop - dragThreshold &&
									dragMiddle <= yTop + dragThreshold) {
								target = -1;
								break;
							}
						}

						int yBottom = tile.getBottom() + parent.hSpan / 2;
						if (dragMiddle >= yBottom - dragThreshold &&
								dragMiddle <= yBottom + dragThreshold) {
							target = tile.row;
							break;
						}
					}
				} else {
					// With a gap already open, only that gap is tested, using a full hSpan offset
					// because the gap has widened.
					if (tile.col == this.targetCol) {
						if (tile.row == 0 && this.targetRow == -1) {
							int yBottom = dragTop +
									dragged.getHeight();
							int yTop = tile.getTop() - parent.hSpan;
							if (yBottom >= yTop - dragThreshold &&
									yBottom <= yTop + dragThreshold) {
								target = -1;
								break;
							}
						}

						if (tile.row == this.targetRow) {
							int yBottom = tile.getBottom() + parent.hSpan;
							if (dragMiddle >= yBottom - dragThreshold &&
									dragMiddle <= yBottom + dragThreshold) {
								target = tile.row;
								break;
							}
						}
					}
				}
			}
		}

		if (target != -2 && targetCol != -2) {
			// A new gap opens only when both row and column differ from the current target, no
			// entrance animation runs, the tile lies between this view's top and bottom offset by
			// scroll, and the finger is slower than the minimum fling velocity on both axes.
			if ((target != this.targetRow && targetCol != this.targetCol) &&
					tileScrollers.entranceAnimator.isFinished() &&
					dragged.getBottom() < getBottom() + mScrollY &&
					dragged.getTop() > getTop() + mScrollY) {
				VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);

				final float vX = Math.abs(tracker.getXVelocity());
				final float vY = Math.abs(tracker.getYVelocity());

				if (vX < minFlingVelocity && vY < minFlingVelocity) {
					tileScrollers.entranceAnimator.startEntrance(draggedTile,
							target + 1, targetCol, 1.0f);
					this.targetRow = target;
					this.targetCol = targetCol;
					hasTarget = true;
				}
			}
		} else if (this.targetRow != -2 && this.targetCol != -2 &&
				tileScrollers.entranceAnimator.isFinished()) {
			tileScrollers.entranceAnimator.startExit(draggedTile,
					this.targetRow + 1, this.targetCol, tileScrollers.entranceAnimator.scale);
			this.targetRow = -2;
			this.targetCol = -2;
			hasTarget = false;
		}
	}

	/**
	 * Ends a drag. Over the delete zone, the tile fades from 0.55 to 0 alpha in 350 ms and
	 * TileBounceAnimationListener takes over from there. Otherwise the tile either flies into the
	 * gap already opened or is snapped to the nearest slot.
	 */
	private void finishDrag(MotionEvent event) {
		if (isTileOverDeleteZone() && !draggedTile.isAddTile()) {
			AlphaAnimation animation = new AlphaAnimation(0.55f, 0.0f);
			animation.setDuration(350);
			animation.setInterpolator(new DecelerateInterpolator());

			draggedTile.startAnimation(animation);
			animation.setAnimationListener(new TileBounceAnimationListener(this));
		} else {
			if (hasTarget) {
				if (!tileScrollers.entranceAnimator.isFinished()) {
					animateTileBack();
				} else {
					animateTileBack();
				}
			} else {
				// With no target and a gap still animating, snapping waits for restoreAction when
				// that animation ends.
				if (!tileScrollers.entranceAnimator.isFinished()) {
					tileScrollers.entranceAnimator.setListener(restoreAction);
				} else {
					snapTileToSlot();
				}
			}
		}

		deleteZone.hide();
	}

	/**
	 * Compound assignments truncate the scaled values. At density 1.5, maxVelocity becomes 4999
	 * and minSlowVelocity becomes 75.
	 */
	private void init() {
		scroller = new OverScroller(getContext());
		eventQueue = new LinkedBlockingQueue(16);

		final ViewConfiguration configuration =
				ViewConfiguration.get(mContext);

		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		isApi15Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

		final float density = getResources().getDisplayMetrics().density;
		overscrollDistanceTouch = overscrollDistanceFling =
				isApi15Plus ? (int) (150 * density) : 0;

		minSlowVelocity *= density;
		flingVelocityThreshold *= density;
		maxVelocity *= density;
		overScrollStep *= density;

		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		// FrameLayout skips drawing by default; this keeps draw and computeScroll called every
		// frame.
		setWillNotDraw(false);
		setBackgroundColor(0);

		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}

	private TransitionDrawable createTileBackground() {
		Drawable[] layers = new Drawable[2];
		layers[0] = getResources().getDrawable(R.drawable.bg_tile_delete);
		layers[1] = getResources().getDrawable(R.drawable.bg_tile_delete);

		return new TransitionDrawable(layers);
	}

	/**
	 * Springs the scroller back into [content top, content bottom minus height, but not below the
	 * content top]. If the scroll
	 * lies past either end, it also triggers the bounce for that edge; leaving the bottom is
	 * signalled with true.
	 */
	private boolean springBackScroll() {
		int oldX = 0;
		int oldY = mScrollY;
		int top = getScrollTop();
		// The bottom limit is never above the top limit, so content shorter than the view springs
		// back to its content top.
		int bottom = Math.max(top, tileLayout.getContentBottom() - getHeight());
		boolean result = scroller.springBack(oldX, oldY, 0, 0, top, bottom);
		// The bounce edge is chosen from the position before springing back.
		if (oldY < top) {
			springEdge(false);
		} else if (oldY > bottom) {
			springEdge(true);
		}
		return result;
	}

	/**
	 * Used at the start of a gesture, so samples from an earlier gesture never affect velocities.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returns the tracker to the system pool. Later users must call ensureVelocityTracker first
	 * because the field is null afterwards.
	 */
	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Compares centres: horizontally within 25% of the tile width and vertically within 33%. A 300
	 * px tile must be within 75 px horizontally and 99 px vertically. The add tile never counts.
	 */
	private boolean isTileOverDeleteZone() {
		TileView tile1 = draggedTile;
		View tile2 = deleteZone;
		int tolerance = tile1.getWidth() * 25 / 100;
		int tolerance2 = tile1.getWidth() * 33 / 100;
		int centerX = tile2.getLeft() + tile2.getWidth() / 2;
		int tile1CenterX = tile1.getLeft() + tile1.getWidth() / 2;
		int dimY = tile2.getTop() + tile2.getHeight() / 2;
		int tile1CenterY = tile1.getTop() + tile1.getHeight() / 2;
		int dX = tile1CenterX - centerX;
		int dY = tile1CenterY - dimY;
		return !tile1.isAddTile() && Math.abs(dX) <= tolerance && Math.abs(dY) <= tolerance2;
	}

	/**
	 * Drops draggedTile into the nearest slot. The column is the one whose left plus hSpan/2 is
	 * closest to the tile's left. The row is the gap below the column tile whose bottom plus
	 * hSpan/2 is closest to the tile's middle. The tile animates there and any needed column
	 * rebalancing follows.
	 */
	final void snapTileToSlot() {
		final TileLayout parent = tileLayout;
		final TileView dragged = draggedTile;

		final int left = dragged.getLeft();
		final int columnCount = parent.getColumnCount();
		final int columnWidth = parent.getColumnWidth();
		final int hSpan = (int) parent.getHSpan();

		// Search for target coordinate, 0, 1, 2, ...
		int target = -2;
		int distance = Integer.MAX_VALUE;
		int x = 0;

		// A tie keeps the earlier column, because only a strictly smaller distance replaces the
		// current best.
		for (int col = 0; col < columnCount; col++, x += columnWidth + parent.getHSpan()) {
			int currentDistance = Math.abs(left - (x + hSpan / 2));
			if (currentDistance < distance) {
				distance = currentDistance;
				target = col;
			}
		}

		final int middleY = dragged.getTop() + dragged.getHeight() / 2;
		final int count = parent.getChildCount();

		// Search the target row of the tile
		int targetRowIndex = -1;
		int rowDistance = Integer.MAX_VALUE;
		TileView targetSnap = null;
		for (int i = 0; i < count; i++) {
			TileView tile = (TileView) parent.getChildAt(i);
			if (!tile.isActivated() && target == tile.col) {
				// The distance to a row-0 tile's top seeds the comparison without setting a row,
				// so if no gap below is closer the slot stays -1, above the first tile.
				if (tile.row == 0) {
					rowDistance = Math.abs(middleY - tile.getTop());
					targetSnap = tile;
				}

				int bottomY = tile.getBottom() + parent.hSpan / 2;
				int currentDistance = Math.abs(middleY - bottomY);

				if (currentDistance < rowDistance) {
					rowDistance = currentDistance;
					targetRowIndex = tile.row;
					targetSnap = tile;
				}
			}
		}

		x = parent.getColumnLeft(target);

		int snapY;
		// Placing above the first tile uses the top of the visible area, whether or not other
		// tiles exist.
		if (targetRowIndex == -1) {
			if (parent.getChildCount() <= 1) {
				snapY = mScrollY;
			} else {
				snapY = mScrollY;
			}
		} else {
			snapY = targetSnap.getTop();
		}

		// 启用目标缝隙的高度为 0
		if (targetRowIndex == -1) {
			snapY += parent.hSpan;
		} else {
			snapY += targetSnap.getHeight() + parent.hSpan;
		}
		snapY -= (dragged.getHeight() + parent.hSpan) * 0.0f;

		tileScrollers.entranceAnimator.startMoveAndPlace(dragged,
				targetRowIndex + 1, target, 1.0f, x, snapY);
		tileScrollers.entranceAnimator.setListener(scrollEndAction);

		// Recorded so dropTile can later commit the tile to this slot.
		targetRow = targetRowIndex;
		targetCol = target;
		shiftNeighborTile();
	}

	/**
	 * Flies the dragged tile into the gap updateDragTarget opened. Its Y comes from the
	 * neighbour's saved top, not its current top, and is raised by whatever part of the gap has
	 * not yet opened. With progress 0.6, height 200 and hSpan 20, that is 220 * 0.4 = 88 px
	 * higher. It returns without animating when there is no target or the neighbour row cannot be
	 * found.
	 */
	private void animateTileBack() {
		final TileLayout parent = tileLayout;
		final TileView dragged = draggedTile;
		final int count = parent.getChildCount();

		TileView neighbor = null;
		for (int i = 0; i < count; i++) {
			TileView tile = (TileView) parent.getChildAt(i);
			// For a -1 target the first tile of the column in child order is used.
			if (!tile.isActivated() && tile.col == targetCol
					&& (tile.row == targetRow || targetRow == -1)) {
				neighbor = tile;
				break;
			}
		}

		if (draggedTile == null || targetCol == -2 || targetRow == -2 ||
				(targetRow != -1 && neighbor == null)) {
			return;
		}

		final float progress = tileScrollers.entranceAnimator.scale;
		final int targetX = parent.getColumnLeft(targetCol);
		int targetY;

		if (targetRow == -1) {
			if (parent.getChildCount() <= 1) {
				targetY = mScrollY;
			} else {
				targetY = mScrollY;
			}
		} else {
			targetY = neighbor.savedTop[0];
		}

		// 启用目标缝隙的高度为 0
		if (targetRow == -1) {
			targetY += parent.hSpan;
		} else {
			targetY += neighbor.getHeight() + parent.hSpan;
		}
		targetY -= (dragged.getHeight() + parent.hSpan) * (1.0f - progress);

		tileScrollers.exitAnimator.startPlacement(dragged, targetX, targetY, 300);
		tileScrollers.exitAnimator.setListener(scrollEndAction);

		shiftNeighborTile();
	}

	/**
	 * Keeps columns balanced when a tile moves across. Suppose the target column's last tile has a
	 * saved top of 1000, height 200, and the dragged tile is 200 tall with hSpan 20: the target
	 * column would end at 1420. If the source column's last bottom is 800, the difference of 620
	 * exceeds one tile width (say 300), so that last tile moves to the bottom of the source column
	 * over 500 ms.
	 */
	private void shiftNeighborTile() {
		final TileLayout parent = tileLayout;
		final TileView neighbor = parent.findLastTileInColumn(targetCol);
		final TileView dragged = draggedTile;

		final TileView last = parent.findLastTileInColumn(dragged.col);
		if (neighbor == null || last == null)
			return;

		final int neighborsBottom = neighbor.savedTop[0] +
				neighbor.getHeight() + dragged.getHeight() + parent.hSpan;
		final int lastBottom = last.getBottom();

		// Nothing moves for a drop in the same column or right after the target column's last row,
		// because the column lengths then stay as they were.
		if ((targetCol == dragged.col || targetRow == neighbor.row)
				|| neighborsBottom - lastBottom <= last.getWidth()) {
			return;
		}

		final float progress = tileScrollers.entranceAnimator.scale;
		final int startX = parent.getColumnLeft(dragged.col);
		int startY = (int) (last.savedTop[0] + last.getHeight() + parent.hSpan -
				(1.0f - progress) * (dragged.getHeight() + parent.hSpan));

		tileScrollers.swapAnimator.startPlacement(neighbor, startX, startY, 500);

		// The child is moved after the source column's last tile so child order stays grouped by
		// column.
		neighbor.row = last.row + 1;
		neighbor.col = dragged.col;
		parent.removeViewInLayout(neighbor);
		parent.addTile(neighbor, parent.indexOfChild(last) + 1);
	}

	/**
	 * Commits the pending target into the layout's child order, then clears the target. Insertion
	 * scans children, which are grouped by column, for the tile at targetRow in targetCol. With
	 * columns [0,0,1,1] and row 0 of column 1 as target, the scan stops at index 2 and the tile
	 * goes in at 3 with row 1.
	 */
	final void dropTile() {
		final TileLayout parent = tileLayout;
		final TileView draggedTile = this.draggedTile;
		final int targetRow = this.targetRow;
		final int targetCol = this.targetCol;

		if (targetRow != -2 && targetCol != -2) {
			parent.removeViewInLayout(draggedTile);

			final int count = parent.getChildCount();
			// 这里行号约定从 "-1" 开始计数.
			int lastCol = -1;
			int lastIndex = 0;
			// lastIndex always equals i when the loop breaks, and equals count when it runs to the
			// end.
			for (int i = 0; i < count; i++, lastIndex = i) {
				TileView tile = (TileView) parent.getChildAt(i);

				// The last clause handles a -1 target in a column with no tiles: the scan stops at
				// the first tile of a later column, and the tile is inserted before it.
				if (tile.col == targetCol &&
						(targetRow == tile.row || targetRow == -1) ||
						(targetRow == -1 && tile.col > lastCol && tile.col > targetCol)) {
					break;
				}
				lastCol = tile.col;
			}

			draggedTile.row = targetRow + 1;
			draggedTile.col = targetCol;

			parent.addTile(draggedTile, lastIndex +
					(targetRow == -1 ? 0 : 1));

			draggedTile.setActivated(false);
		}

		this.targetRow = -2;
		this.targetCol = -2;
		hasTarget = false;
	}

	/**
	 * Steps the tile animators once per frame. When their advance reports false and the fling
	 * scroller is idle, tiles are re-arranged while keeping the visible content in place.
	 */
	private void updateScrollState() {
		if (!tileScrollers.isFinished()) {
			if (!tileScrollers.advance() && scroller.isFinished()) {
				updateContentScroll(false);
			}
			invalidate();
		}
	}

	private void endTouchScroll() {
		touchScrolling = false;
		releaseVelocityTracker();
	}

	/**
	 * Stores host and the tile for addTileFromMessage. The dialog is built only once, so the
	 * typeface from the first call is kept.
	 */
	public void showTileMenu(TileHost host, TileView item) {
		final Context context = mContext;
		this.host = host;
		this.sourceTile = item;
		Dialog dialog = tileMenuDialog;

		if (dialog == null) {
			dialog = tileMenuDialog = new Dialog(context, R.style.TileDialogTheme);
			dialog.setContentView(R.layout.tile_bounce_dialog);

			final View.OnClickListener listener = menuClickListener;

			Typeface typeface = SettingsStore.peekInstance().getTypeface();

			((TextView) dialog.findViewById(R.id.tbdSeparatorText)).setTypeface(typeface);
			((TextView) dialog.findViewById(R.id.tbdItemAddShortcut)).setTypeface(typeface);
			((TextView) dialog.findViewById(R.id.tbdItemAddFolder)).setTypeface(typeface);
			((TextView) dialog.findViewById(R.id.tbdItemMore)).setTypeface(typeface);

			dialog.findViewById(R.id.tbdItemAddShortcut).setOnClickListener(listener);
			dialog.findViewById(R.id.tbdItemAddFolder).setOnClickListener(listener);
			dialog.findViewById(R.id.tbdItemMore).setOnClickListener(listener);

		}

		dialog.show();
	}

	/**
	 * Does nothing during a drag. True jumps the scroll to the content top. False keeps the
	 * visible content fixed: if arranging moves the content top from 100 to 60 and mScrollY is
	 * 300, mScrollY becomes 260.
	 */
	public void updateContentScroll(boolean resetScrollY) {
		if (!dragging) {
			if (resetScrollY) {
				tileLayout.arrangeTiles(false);
				mScrollY = tileLayout.getContentTop();
				invalidate();
			} else {
				int top = tileLayout.getContentTop();
				tileLayout.arrangeTiles(false);
				mScrollY = tileLayout.getContentTop() - top + mScrollY;
			}
		}
	}

	@Override
	public void computeScroll() {
		LinkedBlockingQueue localQueue = eventQueue;

		while (true) {
			MotionEvent event = (MotionEvent) localQueue.poll();
			if (event == null) {
				break;
			}

			super.dispatchTouchEvent(event);
			event.recycle();
		}

		if (scroller.computeScrollOffset()) {
			final int oldScrollX = mScrollX;
			final int oldScrollY = mScrollY;

			final int x = scroller.getCurrX();
			final int y = scroller.getCurrY();

			if (oldScrollX != x || oldScrollY != y) {
				// Fling steps use the fling overscroll distance and are marked as not coming from
				// touch.
				overScrollBy(x - oldScrollX, y - oldScrollY, oldScrollX, oldScrollY,
						0, getScrollRange(), 0, overscrollDistanceFling, false);
				onScrollChanged(mScrollX, mScrollY, oldScrollX, oldScrollY);
			}

			if (!awakenScrollBars()) {
				invalidate();
			}
		} else if (flinging) {
			if (springBackScroll()) {
				invalidate();
			}
			flinging = false;
		}

		updateScrollState();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return Math.max(0, super.computeVerticalScrollOffset());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LinkedBlockingQueue localQueue =
				eventQueue;
		if (localQueue != null && ev != null) {
			localQueue.offer(MotionEvent.obtain(ev));
			invalidate();
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * The scrollable range comes from the first child's height minus padding, and overscroll up to
	 * the fling distance is allowed.
	 */
	public void fling(int velocityY) {
		final int height = getHeight() - mPaddingBottom - mPaddingTop;
		final int bottom = getChildAt(0).getHeight();
		scroller.fling(mScrollX, mScrollY, 0, velocityY, 0, 0,
				0, Math.max(0, bottom - height), 0, overscrollDistanceFling);

		flinging = true;
		invalidate();
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.0f;
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 0.0F;
	}

	/**
	 * Moves draggedTile by the finger delta since the last event. After the finger travels more
	 * than 10% of the tile width from ACTION_DOWN (30 px for a 300 px tile), it auto-scrolls at
	 * the edges, updates delete mode and updates the drop target. It always returns true.
	 */
	public boolean onDragTile(MotionEvent event) {
		ensureVelocityTracker();

		velocityTracker.addMovement(event);

		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			final int y = (int) event.getY();
			final int x = (int) event.getX();

			final int yMoved = y - lastTouchY;
			final int xMoved = x - lastTouchX;

			final TileView dragged = draggedTile;
			final int tileWidth = dragged.getWidth();
			final int tileHeight = dragged.getHeight();

			int tileTop = dragged.getTop() + yMoved;
			int tileLeft = dragged.getLeft() + xMoved;

			dragged.layout(tileLeft, tileTop, tileLeft + tileWidth, tileTop + tileHeight);

			final int distanceToDrag = tileWidth * 10 / 100;
			final int dx = Math.abs(x - downX);
			final int dy = Math.abs(y - downY);

			if (dx > distanceToDrag || dy > distanceToDrag) {
				final int threshold = tileWidth * 3 / 100;
				final int scrollRange = getScrollRange();

				int overScroll = 0;

				// A tile pushed more than 3% of its width past the bottom scrolls the content down
				// while range remains; past the top, it scrolls back toward the content top.
				if ((dragged.getBottom() - threshold) > (getBottom() + mScrollY) &&
						mScrollY < scrollRange) {
					// Stretch content to reveal new place to
					// put the dragged tile
					overScroll = overScrollStep;

				} else if ((dragged.getTop() + threshold) < (getTop() + mScrollY) &&
						mScrollY > tileLayout.getContentTop()) {
					// Restore the content (stretch back)
					overScroll = -overScrollStep;
				}

				// Adjust the scroll view and his content
				if (overScroll != 0 && tileLayout.getChildCount() >= 2) {
					// The tile moves by the same amount as the scroll so it stays under the
					// finger.
					tileTop += overScroll;
					dragged.layout(tileLeft, tileTop, tileLeft + tileWidth, tileTop + tileHeight);
					overScrollBy(0, overScroll, 0, mScrollY, 0,
							scrollRange, 0, overscrollDistanceTouch, true);

					if (!draggedTile.isAddTile()) {
						// The delete zone is moved with the scroll so it stays pinned to the top
						// of the visible area.
						deleteZone.layout(deleteZone.getLeft(), mScrollY,
								deleteZone.getRight(), mScrollY + deleteZone.getHeight());
					}
				}

				final TileDeleteZone deleteZone = this.deleteZone;

				if (isTileOverDeleteZone()) {
					deleteZone.enterDeleteMode(dragged);
				} else {
					deleteZone.exitDeleteMode(draggedTile);
				}

				updateDragTarget(event);
			}
			lastTouchX = x;
			lastTouchY = y;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Clearing dragging before finishDrag lets updateContentScroll run again once the tile
			// settles.
			lastTouchX = lastTouchY = 0;
			dragging = false;
			finishDrag(event);
		}
		}

		return true;
	}

	/**
	 * Clearing the queue leaves copies that are still pending unreplayed.
	 */
	public final void onDestroy() {
		if (tileLayout != null) {
			tileLayout.onDestroy();
		}
		eventQueue.clear();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must have the TileLayout as first child and a TileDeleteZone with id
		// deleteZone; nothing else here sets these fields.
		tileLayout = (TileLayout) getChildAt(0);
		tileScrollers = new TileAnimators(tileLayout);

		deleteZone = (TileDeleteZone) findViewById(R.id.deleteZone);
		deleteZone.setBackgroundDrawable(createTileBackground());
		// 190 of 255 leaves the delete background partly transparent.
		deleteZone.getBackground().setAlpha(190);
		deleteZone.init();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Once scrolling or dragging, all moves are taken and the pending long-press message is
		// cancelled.
		if (action == MotionEvent.ACTION_MOVE &&
				(touchScrolling || dragging)) {
			mHandler.removeMessages(MSG_LONG_PRESS);
			return true;
		}

		// Returning true takes the gesture from the children. That happens once scrolling or
		// dragging starts, or on a down that arrives during a tile animation.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = this.activePointerId;

			if (activePointerId == -1) {
				break;
			}

			if (draggedTile != null) {
				draggedTile.setDeleteMode(false);
			}

			final int pointerIndex = ev.findPointerIndex(activePointerId);
			final int y = (int) ev.getY(pointerIndex);
			final int x = (int) ev.getX(pointerIndex);
			final int yDiff = Math.abs(y - downY);
			final int xDiff = Math.abs(x - downX);

			// Only vertical travel past slop starts scrolling; any travel reaching slop on either
			// axis cancels the pending long press.
			if (yDiff > touchSlop) {
				touchScrolling = true;

				ensureVelocityTracker();
				velocityTracker.addMovement(ev);

				final ViewParent parent = getParent();

				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}

			if (xDiff >= touchSlop || yDiff >= touchSlop) {
				mHandler.removeMessages(MSG_LONG_PRESS);
			}

			lastTouchX = x;
			lastTouchY = y;

			break;
		}

		case MotionEvent.ACTION_DOWN: {
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();

			downY = lastTouchY = y;
			downX = lastTouchX = x;
			activePointerId = ev.getPointerId(0);

			// Each gesture starts trackVelocity with an empty history.
			lastEventY = 0;
			recentVelocity1 = recentVelocity2 = recentVelocity3 =
					recentVelocity4 = 0;

			resetVelocityTracker();
			velocityTracker.addMovement(ev);

			animationRunning = !tileScrollers.entranceAnimator.isFinished() ||
					!tileScrollers.exitAnimator.isFinished();
			if (animationRunning) {
				touchScrolling = dragging = false;
				return true;
			} else {
				// A down during a fling catches it and continues as a scroll, with no long press
				// posted.
				touchScrolling = !scroller.isFinished();
				dragging = false;

				if (!touchScrolling) {
					mHandler.removeMessages(MSG_LONG_PRESS);

					// The event travels with the message as its obj.
					Message msg = mHandler.obtainMessage(MSG_LONG_PRESS, ev);
					mHandler.sendMessageDelayed(msg, 450);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchScrolling = false;
			activePointerId = -1;
			lastTouchX = lastTouchY = 0;

			// An up that arrives here while dragging ends the drag.
			if (dragging) {
				finishDrag(ev);
			}
			releaseVelocityTracker();
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(ev);
			break;

		default:
			break;
		}

		return touchScrolling || dragging;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (tileLayout.isLayoutPending()) {
			super.onLayout(changed, l, t, r, b);
			mScrollY = tileLayout.getContentTop();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (!scroller.isFinished()) {
			mScrollX = scrollX;
			mScrollY = scrollY;

			if (clampedY) {
				springBackScroll();
			}
			invalidate();
		} else {
			super.scrollTo(scrollX, scrollY);
		}

		awakenScrollBars();
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean response = true;

		if (event == null) {
			return true;
		}

		if (dragging) {
			response = onDragTile(event);
		} else if (touchScrolling) {
			response = onTouchScroll(event);
		} else if (!animationRunning) {
			response = onTouchScroll(event);
		}
		return response;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY,
			int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {

		final int overScrollTop = getScrollTop() - maxOverScrollY;
		final int overScrollBottom = scrollRangeY + maxOverScrollY;

		int newScrollY = scrollY + deltaY;
		boolean clampedY;

		if (newScrollY > overScrollBottom) {
			newScrollY = overScrollBottom;
			clampedY = true;
		} else if (newScrollY < overScrollTop) {
			newScrollY = overScrollTop;
			clampedY = true;
		} else {
			clampedY = false;
		}

		onOverScrolled(0, newScrollY, false, clampedY);

		return clampedY;
	}

	/**
	 * Scrolls the content by the finger with resistance, stretches gaps through trackVelocity, and
	 * on release flings or springs back. It always returns true.
	 */
	public boolean onTouchScroll(MotionEvent event) {
		final int action = event.getAction();
		ensureVelocityTracker();
		velocityTracker.addMovement(event);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// A down during a fling stops it and continues as a scroll.
			touchScrolling = !scroller.isFinished();

			if (touchScrolling) {
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}

			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastTouchY = (int) event.getY();
			lastTouchX = (int) event.getX();
			lastEventY = 0;
			activePointerId = event.getPointerId(0);

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int activePointerIndex = event.findPointerIndex(activePointerId);
			if (!isValidPointer(event, activePointerIndex)) {
				break;
			}
			final int y = (int) event.getY(activePointerIndex);
			final int x = (int) event.getX(activePointerIndex);

			int dy = lastTouchY - y;

			if (!touchScrolling && Math.abs(dy) > touchSlop) {
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				touchScrolling = true;
				// Slop is subtracted so the content does not jump: a 30 px move with slop 16
				// scrolls 14 px.
				dy = dy > 0 ? dy - touchSlop : dy + touchSlop;
			}

			if (touchScrolling) {
				lastTouchY = y;
				lastTouchX = x;

				final int oldX = mScrollX;
				final int oldY = mScrollY;
				final int range = getScrollRange();

				// Only 66% of the finger travel scrolls the content.
				if (overScrollBy(0, (int) (dy * 0.66f), 0, mScrollY, 0, range,
						0, overscrollDistanceTouch, true)) {
				}

				onScrollChanged(mScrollX, mScrollY, oldX, oldY);
				trackVelocity(event);
			}

			break;
		}

		case MotionEvent.ACTION_UP: {
			if (touchScrolling) {
				final int y = (int) event.getY();
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int velocityY = (int) velocityTracker.getYVelocity(activePointerId);

				if (Math.abs(velocityY) > minFlingVelocity) {
					// The sign is negated because a finger moving down must lower mScrollY. The
					// bounce animation is anchored at the bottom edge for downward moves and at
					// the top for upward moves.
					fling((int) (-velocityY * 0.66f));
					int bottom = velocityY > 0 ? getHeight() : 0;
					scrollWithVelocity(bottom + mScrollY, velocityY);
				} else if (springBackScroll()) {
					invalidate();
				} else {
					int bottom = velocityY > 0 ? getHeight() : 0;
					scrollWithVelocity(bottom + mScrollY, velocityY);
				}

				activePointerId = -1;
				endTouchScroll();
			}
			lastTouchY = lastTouchX = 0;
			break;
		}

		case MotionEvent.ACTION_CANCEL:
			if (touchScrolling) {
				if (springBackScroll()) {
					invalidate();
				}

				activePointerId = -1;
				endTouchScroll();
			}
			lastTouchY = lastTouchX = 0;
			break;

		case MotionEvent.ACTION_POINTER_DOWN: {
			// The newest finger takes over tracking.
			final int index = event.getActionIndex();
			lastTouchY = (int) event.getY(index);
			activePointerId = event.getPointerId(index);
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(event);
			final int pointerIndex = event.findPointerIndex(activePointerId);
			if (isValidPointer(event, pointerIndex)) {
				lastTouchY = (int) event.getY(pointerIndex);
			}
			break;
		}

		return true;
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// Children see their pressed state late so a scroll can start without flashing a press.
		return true;
	}

	/**
	 * The dialog is built once and reused. Its grid adapter and item-click listener get this view.
	 */
	public void showSortDialog() {
		Dialog dialog = sortDialog;

		if (dialog == null) {
			Context context = mContext;
			dialog = sortDialog = new Dialog(context, R.style.TileDialogTheme);
			dialog.setContentView(R.layout.tile_bounce_sort_dialog);
			dialog.setOnDismissListener(new TileBounceDismissListener(this));

			Typeface typeface =
					SettingsStore.peekInstance().getTypeface();

			((TextView) dialog.findViewById(R.id.tbsdTipsText)).setTypeface(typeface);
			GridView grid = (GridView) dialog.findViewById(R.id.tbsdGrid);
			grid.setAdapter(new TileBounceAdapter(this));
			grid.setOnItemClickListener(new TileBounceItemClickListener(this));
		}

		dialog.show();
	}
}
