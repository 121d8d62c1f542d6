/*
 * Lays the child screens out side by side, one scaled screen width apart, and turns touch drags,
 * flings and two-finger pinches into scroll positions. A Scroller animates each settle to a page,
 * and computeScroll hands every step to the page effect controller and the wallpaper offset. The
 * edit menu's callbacks move an integer state through 2 (showing), 1 (shown), 3 (hiding) and back
 * to 0 (hidden); states 2 and 3 refuse touch, and entering edit shrinks every screen through
 * createScreenAnimatorSet and setLayoutScale. currentPage is shared by scrolling, drawing, editing
 * and the page listener, which setCurrentPage tells the index and child count. Many screen edits
 * (add, move, new home, scroll-to) are posted as tasks to the view's queue instead of being
 * applied inside the call.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.launchersupport.utils.LauncherTasks;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/*
 * Horizontally paged container that hosts the launcher's screens and
 * handles scrolling, pinching and the edit mode for adding/removing screens.
 */
public final class Workspace extends ViewGroup
	implements View.OnClickListener, View.OnLongClickListener,
		ScreenManagerListener,
		PanelCallback2
{
	private static final String TAG = Workspace.class.getSimpleName();
	/**
	 * Shared by every instance; initialize passes it to the Scroller, so it shapes every settle
	 * animation started by startScrollAnimation.
	 */
	private static final Interpolator scrollInterpolator = new ScrollInterpolator();

	/**
	 * Gates the edit toggle in onLongClick and pinch completion in finishPinch; while false,
	 * addScreenAt records the first added screen as homeScreen and tracks inserts in front of it.
	 */
	private boolean bindingFinished;
	private ScreenManager screenManager; /**< Decides whether touch events are ignored and is told when a pinch closes */
	private int touchSlop; /**< Minimal travel range required to initiate an action */
	/**
	 * Upper bound, in pixels per second, for the release velocity read in handleTouchUp.
	 */
	private int maxFlingVelocity;
	private float lastMotionX; /**< Used for panning behavior */
	private float lastMotionY; /**< Used for panning behavior */
	/**
	 * A release only counts as a fling in computeTargetPage when its speed exceeds this system
	 * minimum and the finger also travelled beyond flingDistanceThreshold.
	 */
	private int minFlingVelocity;
	/**
	 * 2dp in pixels; on ACTION_DOWN a running scroll with more than this left to travel is caught
	 * and continued as a drag.
	 */
	private int settleThreshold;
	/**
	 * 25dp in pixels of horizontal travel since the down point, needed together with
	 * minFlingVelocity to turn a release into a one-page move.
	 */
	private int flingDistanceThreshold;
	protected boolean dragging; /**< Used to indicate if the workspace is currently being scrolled by touch */
	private boolean touchIgnored; /**< When set, intercepting skips every event but ACTION_DOWN */
	/**
	 * Position of the gesture's first touch, reset by multi-drag pointer downs; the slop test and
	 * the fling travel in handleTouchUp are measured from here.
	 */
	private float downX;
	private float downY;
	private boolean scrollingCacheEnabled; /**< True while the children's drawing caches are enabled for scrolling */
	private boolean scrolling; /**< True if we're animating a scroll */
	private boolean multiDragEnabled; /**< Enables/disables support for multi-drag edit mode */
	private ScreenContainer onPageChangeListener; /**< Called when current page mutates */
	/**
	 * Created in onAttachedToWindow when the context is an Activity; startDragMode opens it,
	 * endDragMode hides it, and its show and hide callbacks drive state.
	 */
	private WorkspaceEditMenu editMenu;
	private ScreenEffectController effectController; /**< Assigned via SettingsStore */
	private SettingsStore settingsManager;
	private int[] normalScreenOffsets; /**< Buffer to store offsets data for each child's in the case of unscaled view */
	private int[] scaledScreenOffsets; /**< Buffer to store offsets data for each child's in the case of scaled view */
	ViewGroup parentView; /* a reference to this layout's parent. */
	DrawableManager themeNormalRes;
	ColorManager themeSecondaryRes;
	private WallpaperManager wallpaperManager;
	private boolean mgScreenEnabled;
	Screen3 homeScreen; /**< The first screen added before binding finished (the home screen) */
	private ScreenMoveListener stateChangeListener; /**< Called when this workspace changes state */
	private float secondPointerX;
	private float secondPointerY;
	LauncherEnv3 mLauncherEnv;
	private VelocityTracker velocityTracker;
	private Scroller scroller; /**< Drives smooth scrolling */
	private ScreenLayout screenLayoutSpec; /**< Layout spec updated whenever the content height changes */
	/**
	 * -1 means no pointer is tracked; handleTouchUp then snaps to the nearest page instead of
	 * using velocity.
	 */
	private int activePointerId = -1;
	int currentPage = 0; /**< Index of the current page */
	private int previewStartPage = -1; /**< Page a page-effect preview returns to, -1 when none runs */
	private boolean firstLayout = true; /**< Flag for the scroll to the current page on the first measure */
	/**
	 * 0 after the edit menu is hidden, 2 while it is showing, 1 once shown, 3 while hiding;
	 * changed only through setCurrentState.
	 */
	private int state = 0;
	/**
	 * Multiplier on the view width giving the stride between screens in getScreenWidth; 1.0
	 * outside edit mode and changed only by setLayoutScale.
	 */
	private float layoutScale = 1.0f;
	private float scaleFactorY = 1.0f; /**< Scale factor in the Y axis */
	private float scaleFactorX = 1.0f; /**< Scale factor in the X axis */
	private float translationY = 0.0f; /**< Vertical translation value */
	private float translationX = 0.0f; /**< Horizontal translation value */
	private int mContentHeight = 0; /**< Height of this workspace at the last layout */
	private PanelCallback launcherCallbacks = null;
	/**
	 * Handed to the edit menu as its widget infos; setScreenOrderList clears the previously held
	 * list before replacing it.
	 */
	private ArrayList screenOrderList = null;
	/**
	 * Handed to the edit menu as its shortcut infos, with the same clear-then-replace rule as
	 * screenOrderList.
	 */
	private ArrayList screenRemoveList = null;
	private boolean wallRollEnabled = false; /**< Whether the wallpaper scrolls along with the pages */
	private final SmoothDecelerateInterpolator zoomInInterpolator = new SmoothDecelerateInterpolator();
	private boolean typefaceDirty = false;
	boolean pinching = false; /**< Used to indicate if the workspace is currently being zoomed */
	/**
	 * Finger distance at the previous pinch sample; -1 until updatePinch takes its first baseline
	 * after ACTION_POINTER_DOWN.
	 */
	private float pinchDistance = -1.0f;
	private View bringToFrontView = null; /**< Child View brought up to the front of the drawing stack */
	/**
	 * Set together with previousScreenIndex when a multi-drag scroll starts, so
	 * finishScrollAnimation can cancel animators and call onFinish on the page that was left.
	 */
	private boolean pendingScreenChange = false;
	private int previousScreenIndex = -1;
	/**
	 * When true, the next onMeasure scrolls to currentPage at the current stride and clears the
	 * flag.
	 */
	boolean needsScrollOnMeasure = false;
	private final ThemeListener themeListener = new WorkspaceThemeListener(this);

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initialize needs the context's resources and the shared LauncherAppState theme manager, so
	 * both must be available when the view is inflated.
	 */
	public Workspace(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Passes immediate as true, so scrollToScreen animates even when whichPage equals currentPage,
	 * which is how a partial drag settles back onto the same page.
	 */
	private void scrollToPageFast(int whichPage, int velocity) {
		scrollToScreen(whichPage, true, velocity);
	}

	/**
	 * Clears activePointerId when the pointer is no longer in the event, so later code treats the
	 * gesture as having no tracked pointer and snaps rather than flings.
	 */
	private int findValidPointerIndex(final MotionEvent ev, int pointerId) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
		if (pointerIndex == -1) {
			activePointerId = -1;
		}
		return pointerIndex;
	}

	/**
	 * Out-of-range targets are ignored. currentPage is updated before the animation starts, so
	 * getCurrentScreen and the page listener already see the target while the scroll runs.
	 * Example: stride 1080 and screen 2 animate scrollX to 2160.
	 */
	private void scrollToScreen(int screen, boolean immediate, int velocity) {
		final int screenCount = getChildCount();
		if(screen >= screenCount || screen < 0) {
			return;
		}
		if(!immediate && currentPage == screen) {
			setScrollingCacheEnabled(false);
		} else {
			if(multiDragEnabled) {
				// Records the page being left so finishScrollAnimation can finish it; its
				// highlight is cleared only when the page actually changes.
				this.pendingScreenChange = true;
				this.previousScreenIndex = currentPage;
				if(currentPage != screen) {
					getCurrentScreen().clearHighlight();
				}
			}
			setCurrentPage(screen, false);
			startScrollAnimation(getScreenWidth()*screen, 0, velocity);
		}
	}

	/**
	 * Works only when mgScreenEnabled; the second finger is looked up by pointer id 1. Each sample
	 * is compared with the previous one, not with the start: going from 400px to 380px with a
	 * touchSlop of 16 gives -20 < -16 and ends the pinch through finishPinch, while closing by
	 * 10px per event never ends it and just moves the baseline along.
	 */
	private void updatePinch(final MotionEvent event, final float x, final float y) {
		if(mgScreenEnabled) {
			int pointerIndex = MotionEventCompat.findPointerIndex(event, 1);
			if(pointerIndex != -1) {
				float nextX = MotionEventCompat.getX(event, pointerIndex);
				float nextY = MotionEventCompat.getY(event, pointerIndex);
				// First sample after ACTION_POINTER_DOWN: the baseline comes from the second
				// pointer position stored there and the last primary position.
				if(pinchDistance < 0) {
					pinchDistance = (float) Math.hypot((double) (secondPointerX - lastMotionX), (double) (secondPointerY - lastMotionY));
				}
				float nextDistance = (float) Math.hypot((double) (nextX - x), (double) (nextY - y));
				if(nextDistance - pinchDistance < -touchSlop) {
					finishPinch();
				} else {
					pinchDistance = nextDistance;
					secondPointerX = nextX;
					secondPointerY = nextY;
				}
			}
		}
	}

	/**
	 * updateFlag re-scrolls to currentPage at the current stride after removal; isRemove
	 * additionally calls onTrash on the removed screen. Either way the page listener gets the new
	 * child count and the wallpaper offset is recomputed.
	 */
	void removeScreen(Screen3 screen, boolean updateFlag, boolean isRemove) {
		if(screen != null) {
			removeView(screen);

			if(isRemove) {
				screen.onTrash();
			}

			if(updateFlag) {
				scrollTo(currentPage*getScreenWidth(), 0);
				invalidate();
			}

			if(onPageChangeListener != null) {
				onPageChangeListener.setScreenPosition(currentPage, getChildCount());
			}
			updateWallpaperOffset(getScrollX());
		}
	}

	/**
	 * Returns whether onClick should re-enable the clicked button: false once a removal has been
	 * posted, true for adds, for the home screen, for a screen that is not empty and for a null
	 * view. Adds never insert here; they only post a focus or unfocus task for the current screen.
	 */
	private synchronized boolean handleScreenDrop(final ViewGroup screenView, final boolean create, int position) {
		boolean result = true;
		if(screenView != null) {
			// onLayout places visible children at index times stride with no left offset, so this
			// tests whether the button's screen is the current page; stride 1080 and currentPage 2
			// expect a left of 2160. Off the current page an add flips its side sign and a delete
			// uses -1.
			if(screenView.getLeft() != currentPage*getScreenWidth()) {
				if(create) {
					position = -position;
				} else {
					position = -1;
				}
			}
			if(create) {
				Screen3 screen = getCurrentScreen();
				if(screen != null) {
					// Traced: a left add on the current page keeps -1 and posts the focus task, a
					// right add there keeps 1 and posts the unfocus task; off the current page the
					// signs flip and so do the tasks.
					if(position == -1) {
						post(new PostScreenFocusTask(this, screen));
					} else {
						post(new PostScreenUnfocusTask(this, screen));
					}
				}
			} else {
				Screen3 screen = (Screen3) screenView;
				if(screen.isEmpty()) {
					if(screen == homeScreen) {
						Toast.makeText(getContext(), ResourceUtils.getStringById(getContext(), R.string.hybrid4_edit_prompt_home_cant_delete), Toast.LENGTH_SHORT).show();
					} else {
						// If the last page is removed while it is current, or a page left of the
						// current one is removed, the index is decremented first so currentPage
						// stays within range and on the same screen after the removal.
						if((position==0 && currentPage==this.getChildCount()-1) || indexOfScreen(screen)<currentPage) {
							currentPage--;
						} else {
							result = false;
						}
						// The value passed to the task is true only when currentPage was
						// decremented; the method itself then returns false, so the delete button
						// stays disabled.
						post(new RemoveScreenTask(this, screen, result));
						result = false;
					}
				} else {
					Toast.makeText(getContext(), ResourceUtils.getStringById(getContext(), R.string.hybrid4_edit_prompt_screen_not_empty), Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}

	/**
	 * A fling needs travel beyond flingDistanceThreshold and speed beyond minFlingVelocity, with
	 * matching signs; positive (rightward) goes one page back. Example: currentPage 3, velocity
	 * 1500 and travel 120, both above their thresholds, give page 2; mixed signs stay on 3.
	 * Otherwise the page is rounded: progress 0.6 gives round(3.6) = 4. The result is clamped to
	 * the last index and to 0; with no children it is -1.
	 */
	private int computeTargetPage(float progress, int velocity, int velocitySum) {
		int targetPage = currentPage;
		if (Math.abs(velocitySum) > flingDistanceThreshold &&
			Math.abs(velocity) > minFlingVelocity) {
			if (velocity > 0 && velocitySum > 0) {
				targetPage--;
			} else if (velocity < 0 && velocitySum < 0) {
				targetPage++;
			}
		} else {
			targetPage = Math.round(currentPage + progress);
		}
		final int pageCount = this.getChildCount();
		if (targetPage >= pageCount) {
			targetPage = pageCount-1;
		} else if (targetPage < 0) {
			targetPage = 0;
		}
		return targetPage;
	}

	/**
	 * Rounds to the nearest pixel; at density 3, 20dp gives 60px.
	 */
	private int dpToPx(int value) {
		return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
	}

	/**
	 * Shifts every child by the gap between the page's cached offset and the current scroll, then
	 * scrolls to currentPage's offset; with page equal to currentPage both moves cancel on screen,
	 * so nothing visibly jumps. Example: offset 1946 and scrollX 2160 shift each child by -214 and
	 * scroll to 1946.
	 */
	private void realignScreens(int page) {
		int offsetPosition = getScreenOffset(page) - getScrollX();
		int childCount = this.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View item = this.getChildAt(index);
			if (item != null) {
				ViewHelper.setX(item, ViewHelper.getX(item) + offsetPosition);
			}
		}
		scrollTo(getScreenOffset(currentPage), 0);
		invalidate();
	}

	/**
	 * isHome forces a listener notification even when the index is unchanged, which callers use to
	 * push a fresh child count after adding or zooming.
	 */
	private void setCurrentPage(int position, boolean isHome) {
		if(currentPage!=position || isHome) {
			currentPage = position;
			if(onPageChangeListener != null) {
				onPageChangeListener.setScreenPosition(position, getChildCount());
			}
		}
	}

	/**
	 * In states 1 and 3 a new screen takes the stored edit scale and translation so it matches its
	 * neighbours. Before binding finishes, the first screen added becomes homeScreen, and adding
	 * at index 0 while it exists moves currentPage one up and scrolls by measured width so the
	 * same screen stays shown: home at 0 and width 1080 give currentPage 1 and scrollX 1080.
	 */
	synchronized void addScreenAt(Screen3 screen, int pos) {
		setupScreenLayouts(screen);
		if(state!=0 && state!=2) {
			ViewHelper.setScaleX(screen, scaleFactorX);
			ViewHelper.setScaleY(screen, scaleFactorY);
			ViewHelper.setTranslationY(screen, translationY);
			if(screen instanceof PlaceableScreen3) {
				PlaceableScreen3 cellScreen = (PlaceableScreen3) screen;
				cellScreen.setOriginalScaleX(scaleFactorX);
				cellScreen.setOriginalScaleY(scaleFactorY);
				cellScreen.setOriginalTransX(translationX);
				cellScreen.setOriginalTransY(translationY);
			}
		}
		boolean insertedBeforeHome = false;
		if(!bindingFinished) {
			if(homeScreen!=null && pos==0) {
				insertedBeforeHome = true;
			}
			if(homeScreen == null) {
				homeScreen = screen;
			}
		}
		addView(screen, pos);
		if(insertedBeforeHome) {
			currentPage++;
			scrollTo(currentPage*getContentWidth(), 0);
		}
		initNewScreen(screen);
		updateWallpaperOffset(getScrollX());
	}

	/**
	 * Returns null when there is no page listener or it has no current screen view. Mode 0
	 * animates that view's translationY back to 0; any other mode moves it by up minus down, so
	 * down 300 and up 120 give -180.
	 */
	final Animator createPageAnimator(final int mode, final int down, final int up, int duration) {
		View screen = null;
		if(onPageChangeListener != null) {
			screen = onPageChangeListener.getCurrentScreenView();
		}

		ScreenAnimator screenAnimator = null;
		if(screen != null) {
			screenAnimator = new ScreenAnimator(screen);
			if(mode==0) {
				screenAnimator.translationY(0);
			} else {
				screenAnimator.translationY(up-down);
			}
			screenAnimator.setDuration(duration);
			screenAnimator.setInterpolator(zoomInInterpolator);
		}

		return screenAnimator;
	}

	/**
	 * Inflated without a parent, a fresh copy per call, so each screen owns its own add and delete
	 * bars.
	 */
	private View getAddLayout() {
		return LayoutInflater.from(getContext()).inflate(R.layout.hybrid4_workspace_mgr_layout_bottom, null);
	}

	private View getDelLayout() {
		return LayoutInflater.from(getContext()).inflate(R.layout.hybrid4_workspace_mgr_del_layout, null);
	}

	/**
	 * Left edge of the first child in onLayout, the base from which every stride is counted.
	 */
	private int getLeftOffset() {
		return 0;
	}

	/**
	 * Only PlaceableScreen3 screens get add and delete bars, and they start hidden while the menu
	 * is hidden or showing. Clicks on the delete bar and both add buttons route to onClick, which
	 * expects the delete bar to be a direct child of the screen and the add buttons to sit one
	 * level inside the add bar.
	 */
	private void setupScreenLayouts(final Screen3 screen){
		if(screen instanceof PlaceableScreen3) {
			View aLayout =	getAddLayout();
			View dLayout =	getDelLayout();
			((PlaceableScreen3) screen).setLayouts(aLayout, dLayout);
			if(state==0 || state==2) {
				aLayout.setVisibility(View.GONE);
				dLayout.setVisibility(View.GONE);
			}
			dLayout.setOnLongClickListener(null);
			dLayout.setOnClickListener(this);

			View addPage = aLayout.findViewById(R.id.screen_add_left_button);
			View addNext = aLayout.findViewById(R.id.screen_add_right_button);
			addPage.setOnClickListener(this);
			addNext.setOnClickListener(this);
		}
	}

	/**
	 * Recycles the velocity tracker so the next gesture obtains a new one; called at the end of
	 * every drag and whenever interception is refused.
	 */
	private void resetTouchState() {
		dragging = false;
		touchIgnored = false;
		activePointerId = -1;
		if(this.velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * The offset is the scroll divided by the scrollable distance, the last child's right edge
	 * minus the view width, clamped to [0, 1], and the step is one over the number of page gaps.
	 * Example: five 1080-wide screens at stride 1080 give 5400 - 1080 = 4320, so scrollX 2160
	 * yields 0.5 with steps of 0.25.
	 */
	private void updateWallpaperOffset(float offset) {
		/* Scroll the wallpaper along with the pages */
		if(wallRollEnabled) {
			IBinder token = getWindowToken();
			if(token != null) {
				int lastPageID = getChildCount();

				if (lastPageID > 0) {
					View lastPage = getChildAt(lastPageID-1);

					int padding = getRight() - getLeft();
					int distance = lastPage.getRight() - padding;

					if(wallpaperManager != null) {
						--lastPageID;
						wallpaperManager.setWallpaperOffsetSteps(1f / lastPageID, 0f);
						wallpaperManager.setWallpaperOffsets(token, Math.max(0f, Math.min(offset / distance, 1f)), 0f);
					}
				}
			}
		}
	}

	/**
	 * Velocity is read in pixels per second, capped at maxFlingVelocity; progress is the
	 * fractional page offset, so stride 1080, currentPage 2 and scrollX 2500 give 0.3148. The
	 * final finger position is applied with dragScrollTo before the target is chosen, and the
	 * release velocity sets the settle duration. Without a tracked pointer it snaps instead.
	 */
	private void handleTouchUp(MotionEvent ev) {
		if(dragging) {
			if(activePointerId == -1) {
				snapToNearestPage();
				/* We are finished with this drag */
				resetTouchState();
			} else {
				VelocityTracker vTracker = velocityTracker;
				vTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) vTracker.getXVelocity(activePointerId);
				final float interpolatedPageVelocity = ((float)getScrollX()/getScreenWidth())-currentPage;
				final int pointerIndex = findValidPointerIndex(ev, activePointerId);
				if(pointerIndex != -1) {
					float x = MotionEventCompat.getX(ev, pointerIndex);
					dragScrollTo(x);
					int nextPage = computeTargetPage(interpolatedPageVelocity, velocity, (int) (x - downX));
					scrollToPageFast(nextPage<0?0:nextPage, velocity);
				} else {
					snapToNearestPage();
				}
				activePointerId = -1;
				/* We are finished with this drag */
				resetTouchState();
			}
		}
	}

	/**
	 * Reads slop and fling limits from ViewConfiguration and converts the 25dp fling travel and
	 * 2dp settle threshold to pixels with the display density. The page effect controller from
	 * SettingsStore is attached here, and the theme listener registered here is removed again in
	 * releaseResources.
	 */
	private void initialize() {
		setWillNotDraw(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);

		final Context context = getContext();
		scroller = new Scroller(context, scrollInterpolator);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;

		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		flingDistanceThreshold = (int) (25 * density);
		settleThreshold = (int) (density * 2);

		settingsManager = SettingsStore.getInstance(getContext());
		effectController = settingsManager.getPageEffectManager();
		effectController.attach(this);

		setOnClickListener(this);

		wallpaperManager = WallpaperManager.getInstance(getContext());

		final ThemeManager themeRes = LauncherAppState.getInstance().getThemeResManager();
		themeNormalRes = themeRes.getDrawableManager();
		themeSecondaryRes = themeRes.getColorManager();
		themeRes.addListener(themeListener);
	}

	/**
	 * When the tracked pointer lifts, the other of the first two pointers becomes tracked and
	 * lastMotionX follows it; the velocity tracker is cleared so samples from the two fingers do
	 * not mix.
	 */
	private void handlePointerUp(final MotionEvent event) {
		final int pointerIndex = MotionEventCompat.getActionIndex(event);
		if (pointerIndex != -1 && MotionEventCompat.getPointerId(event, pointerIndex) == activePointerId) {
			int newPointerIndex = pointerIndex==0 ? 1 : 0;
			lastMotionX = MotionEventCompat.getX(event, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	/**
	 * The new scroll is the current scroll plus the finger's travel since the last call. The
	 * fraction lost to the int cast is pushed back into lastMotionX: scrollX 1000, last 500.0 and
	 * x 499.4 give 1000.6, scroll to 1000 and leave lastMotionX at 500.0, so the 0.6 counts on the
	 * next move. In state 0 the scroll stops at getMinScrollX and returns false without updating
	 * page effects.
	 */
	private boolean dragScrollTo(final float x) {
		float deltaX = lastMotionX - x;
		lastMotionX = x;
		deltaX += getScrollX();
		lastMotionX += deltaX - (int) deltaX;
		int minimumScroll = getMinScrollX();
		if(deltaX < minimumScroll && state == 0) {
			scrollTo(minimumScroll, getScrollY());
			return false;
		}
		scrollTo((int) deltaX, getScrollY());
		updateScrollProgress(deltaX);
		return true;
	}

	/**
	 * Acts only after binding and in state 0, telling the screen manager the pinch closed and
	 * clearing the scrolling flag; returns whether it acted.
	 */
	private synchronized boolean finishPinch() {
		if(bindingFinished) {
			if(state == 0) {
				screenManager.onPinchIn();
				scrolling = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Order matters: the page left by a multi-drag scroll is finished first; then a running scroll
	 * jumps to the Scroller's position and, unless dragging, screens lose their page-effect
	 * transforms; last, the scroll is snapped to the page boundary, so 2150 with currentPage 2 and
	 * stride 1080 becomes 2160.
	 */
	private void finishScrollAnimation() {
		if(pendingScreenChange) {
			if(previousScreenIndex>=0 && previousScreenIndex<getChildCount()) {
				Screen3 screen = (Screen3) this.getChildAt(previousScreenIndex);
				screen.cancelAnimators();
				screen.onFinish();
			}
			pendingScreenChange = false;
			previousScreenIndex = -1;
		}
		if(scrolling) {
			setScrollingCacheEnabled(false);
			scroller.abortAnimation();
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			if(oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			if(!dragging) {
				resetScreenTransforms();
			}
		}
		if(getScrollX()!=currentPage*getScreenWidth() && !dragging) {
			scrollTo(currentPage*getScreenWidth(), 0);
		}
		scrolling = false;
	}

	private void clearPendingScale() {
	}

	/**
	 * Side padding is 2.5% of the width and top and bottom padding 2% of the height: 1080x1920
	 * gives 27 and 38. It dereferences screenLayoutSpec, so setScreenLayoutSpec must run before
	 * any layout whose height differs from mContentHeight.
	 */
	private final void updateScreenLayoutSpec() {
		final int width = getContentWidth();
		final int height = getContentHeight();

		final int padding = (int)((float)width * 0.025);
		final int topPadding = (int)((float)height * 0.02);
		final int bottomPadding = (int)((float)height * 0.02);

		this.screenLayoutSpec.setPadding(width, height, padding, padding, topPadding, bottomPadding);
		this.screenLayoutSpec.layout();
	}

	/**
	 * Centres the wallpaper; needs a window token, so nothing happens before the view is attached.
	 */
	private void resetWallpaperOffset() {
		IBinder w = getWindowToken();
		if(w != null) {
			if (wallpaperManager != null) {
				wallpaperManager.setWallpaperOffsetSteps(0.5f, 0.0f);
				wallpaperManager.setWallpaperOffsets(w, 0.5f, 0.0f);
			}
		}
	}

	/**
	 * Example: scroll 2500 at stride 1080 gives progress 2.3148, so screens 2 and 3 get the effect
	 * at fraction 0.3148. On the last page the second screen is null. Children are cast to
	 * PlaceableScreen3.
	 */
	private void updateScrollProgress(final float deltaX) {
		float nextPageProgress 		= deltaX / getScreenWidth();
		int screenIndex 				= (int) nextPageProgress;
		final int nextScreenIndex  		= screenIndex + 1;

		final PlaceableScreen3 effectScreenA = (screenIndex >= 0 && screenIndex < getChildCount()) ?
				(PlaceableScreen3) getChildAt(screenIndex) : null;

		final PlaceableScreen3 effectScreenB = (nextScreenIndex < getChildCount()) ?
				(PlaceableScreen3) getChildAt(nextScreenIndex) : null;

		effectController.applyEffect(effectScreenA, effectScreenB, nextPageProgress - screenIndex);
		updateWallpaperOffset(deltaX);
	}

	/**
	 * Outside edit (state 0) the edit background is made fully transparent. The forced
	 * setCurrentPage pushes the new child count to the page listener.
	 */
	private void initNewScreen(Screen3 screen) {
		screen.setBackgroundResource(R.drawable.hybrid4_edit_celllayout_bg);
		Drawable background = screen.getBackground();
		if(background != null) {
			if(state == 0) {
				background.setAlpha(0);
			}
		}
		screen.setOnLongClickListener(this);
		screen.setOnClickListener(this);
		if(onPageChangeListener != null) {
			setCurrentPage(currentPage, true);
		}
	}

	/**
	 * Turning wall roll off recentres the wallpaper at once; turning it on takes effect at the
	 * next scroll update.
	 */
	private void setIsWallRoll(boolean isRoll) {
		wallRollEnabled = isRoll;
		if(!wallRollEnabled) {
			resetWallpaperOffset();
		}
	}

	/**
	 * Clears the offset caches, saves each child's on-screen X and Y, forces an immediate measure
	 * and layout at the same size so onLayout places children at the new stride, then restores the
	 * saved positions, which changes their translations instead, so no screen visibly moves.
	 * realignScreens then moves the scroll origin to currentPage's new offset.
	 */
	private void setLayoutScale(float scale) {
		layoutScale = scale;
		rebuildScreenOffsets();
		int layoutWidth = getMeasuredWidth();
		int layoutHeight = getMeasuredHeight();
		int count = getChildCount();
		float layoutX[] = new float[count];
		float layoutY[] = new float[count];
		for(int i=0; i<count; i++) {
			View view = getChildAt(i);
			if(view != null) {
				layoutX[i] = ViewHelper.getX(view);
				layoutY[i] = ViewHelper.getY(view);
			}
		}
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY);
		int measureHeight = View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY);
		requestLayout();
		measure(measuredWidth, measureHeight);
		layout(getLeft(), getTop(), getRight(), getBottom());
		for(int i=0; i<count; i++) {
			View view = getChildAt(i);
			if(view != null) {
				ViewHelper.setX(view, layoutX[i]);
				ViewHelper.setY(view, layoutY[i]);
			}
		}
		realignScreens(currentPage);
	}

	/**
	 * Only acts on a change of value; GONE children are left alone.
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		if(scrollingCacheEnabled != enabled) {
			scrollingCacheEnabled = enabled;
			int size = getChildCount();
			for(int i=0; i<size; i++) {
				View view = getChildAt(i);
				if(view.getVisibility() != View.GONE) {
					view.setDrawingCacheEnabled(enabled);
				}
			}
		}
	}

	/**
	 * Both indices must lie within the child count and differ; the move itself runs later as a
	 * posted task.
	 */
	@Override
	public void moveScreen(int prevPosition, int toPosition) {
		int size = getChildCount();
		if(prevPosition>=0 && prevPosition<size && toPosition>=0 && toPosition<size) {
			if(prevPosition != toPosition) {
				post(new MoveScreenTask(this, prevPosition, toPosition));
			}
		}
	}

	/**
	 * Does nothing when homeScreen is not a child. With isAnim the move goes through
	 * scrollToPageNoAnim, which starts the Scroller with zero velocity so its length comes from
	 * distance; without it the scroll jumps. The forced setCurrentPage notifies the listener
	 * although currentPage is already set.
	 */
	public void resetToHomeScreen(boolean isAnim) {
		int index = getHomeScreenIdx();
		if(index >= 0) {
			this.currentPage = index;
			if(!isAnim) {
				scrollTo(index*getScreenWidth(), 0);
			} else {
				this.scrollToPageNoAnim(index);
			}
			setCurrentPage(currentPage, true);
		}
	}

	/**
	 * A negative position means the current page. Any running scroll is stopped and the view jumps
	 * to the page; the screen is then shown at scaleSize and animated back to full size in 250ms.
	 * With a centre pivot the scaled screen's top-left lands on point: 1080x1920, scale 0.2 and
	 * point (100, 200) give translations 108 + 100 - 540 = -332 and 192 + 200 - 960 = -568.
	 */
	public void zoomToScreen(int screenPosition, Point point, float scaleSize) {
		if(screenPosition < 0) {
			screenPosition = currentPage;
		}
		scrolling = false;
		if(!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scrollTo(screenPosition*getScreenWidth(), 0);
		setCurrentPage(screenPosition, true);
		View screen = getCurrentScreen();
		if(screen != null) {
			int scalePosY = (int) ((screen.getMeasuredHeight()*scaleSize)/2);
			int scalePosX = (int) ((screen.getMeasuredWidth()*scaleSize)/2);
			ViewHelper.setScaleX(screen, scaleSize);
			ViewHelper.setScaleY(screen, scaleSize);
			float halfWidth = screen.getMeasuredWidth()/2;
			float halfHeight = screen.getMeasuredHeight()/2;
			ViewHelper.setTranslationX(screen, scalePosX+point.x-halfWidth);
			ViewHelper.setTranslationY(screen, scalePosY+point.y-halfHeight);

			AnimatorSet set = AnimatorFactory.createAnimatorSet();
			ScreenAnimator anim = new ScreenAnimator(screen);
			anim.translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(250);
			set.play(anim);
			post(new AnimatorStartTask(this, set));
			setCurrentPage(currentPage, true);
		}
	}

	/**
	 * Forwarded to the current screen; nothing happens when there is none.
	 */
	public void onDragLayout(Rect delRect, int x, int y, int deltaX, int deltaY, View dropView, boolean isOuter) {
		Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.onDragLayout(delRect, x, y, deltaX, deltaY, dropView, isOuter);
		}
	}

	/**
	 * Like resetToHomeScreen for any screen; a screen that is not a child is ignored.
	 */
	public void snapToScreen(Screen3 screen, boolean isAnim) {
		int index = indexOfScreen(screen);
		if(index >= 0) {
			this.currentPage = index;
			if(!isAnim) {
				scrollTo(index*getScreenWidth(), 0);
			} else {
				this.scrollToPageNoAnim(index);
			}
			setCurrentPage(currentPage, true);
		}
	}

	/**
	 * The animator set is built now, so layout scale, stored original scales and bar visibility
	 * change immediately; the posted task receives the set only after delay. The margin is the gap
	 * between the default and minimum edit sizes.
	 */
	@Override
	public void onEditModeChanged(int animDuration, boolean enterEdit, int delay) {
		int defaultSize = (int) getResources().getDimension(R.dimen.workspace_edit_default_size);
		int minSize = (int) getResources().getDimension(R.dimen.workspace_edit_min_size);
		int enabled =  enterEdit ? 1 : 0;
		AnimatorSet set = createScreenAnimatorSet(enabled, animDuration, defaultSize-minSize);
		postDelayed(new EditModeTransitionTask(this, enabled, defaultSize, minSize, animDuration, set), delay);
	}

	public void dropAt(Rect delRect, int x, int y, int deltaX, int deltaY, View dropView, boolean isOuter) {
		Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.dropAt(delRect, x, y, deltaX, deltaY, dropView, isOuter);
		}
	}

	/**
	 * The previously held list is cleared before being replaced, so passing the list already held
	 * leaves it empty, and anyone still holding the old list sees it emptied.
	 */
	public final void setScreenOrderList(ArrayList list) {
		if(this.screenOrderList != null) {
			this.screenOrderList.clear();
			this.screenOrderList = null;
		}
		this.screenOrderList = list;
		if(this.editMenu != null) {
			editMenu.setWidgetInfos(screenOrderList);
		}
	}

	@Override
	public void scrollToScreenAt(int index) {
		int nextCount = getChildCount();
		if(index>=0 && index<nextCount) {
			post(new ScrollToScreenTask(this, index));
		}
	}

	/**
	 * 0 asks for a page on the left, any other value for one on the right.
	 */
	public boolean hasAdjacentPage(int next) {
		int nextCount = getChildCount();
		if(currentPage < nextCount) {
			if(next == 0) {
				if(currentPage > 0) {
					return true;
				}
			} else {
				if(currentPage < nextCount-1) {
					return true;
				}
			}
		}
		return false;
	}

	void scrollToPageNoAnim(int page) {
		scrollToPageFast(page, 0);
	}

	/**
	 * Each layout scale has its own cache in which -1 marks an unfilled slot; a miss computes
	 * index times stride, so index 3 at stride 1080 gives 3240, and stores it. screenIndex must be
	 * below the child count at the last rebuildScreenOffsets; with no children the offset is 0.
	 */
	protected int getScreenOffset(int screenIndex) {
		int offset = 0;

		/* Pick the cache matching the current layout scale */
		int[] offsets = Float.compare(layoutScale, 1.0f) == 0 ? normalScreenOffsets : scaledScreenOffsets;

		if (offsets != null && offsets[screenIndex] != -1) {
			offset = offsets[screenIndex];
		} else if (getChildCount() != 0) {
			for (int j = 0; j < screenIndex; j++) {
				offset += getScreenWidth();
			}
			if (offsets != null) {
				offsets[screenIndex] = offset;
			}
		}

		return offset;
	}

	/**
	 * Does not reorder children; it only marks the view, which dispatchDraw draws last, over its
	 * neighbours, and forgets once it has drawn it while visible.
	 */
	@Override public void bringChildToFront(View screen) {
		bringToFrontView = screen;
	}

	/**
	 * Matches by identity; does nothing when current is not a child.
	 */
	public final  void addScreenAfter(final Screen3 screen, final Screen3 current) {
		int size = this.getChildCount();
		for(int i=0; i<size; i++) {
			Screen3 currentScreen = (Screen3) this.getChildAt(i);
			if(currentScreen == current) {
				addScreenAt(screen, i+1);
				break;
			}
		}
	}

	/**
	 * Same clear-then-replace rule as setScreenOrderList.
	 */
	public final void setScreenRemoveList(ArrayList screenRemoveList) {
		if(this.screenRemoveList != null) {
			this.screenRemoveList.clear();
			this.screenRemoveList = null;
		}
		this.screenRemoveList = screenRemoveList;
		if(this.editMenu != null) {
			editMenu.setShortcutInfos(screenRemoveList);
		}
	}

	/**
	 * Each frame of a running scroll applies the Scroller position and updates page effects and
	 * wallpaper, and invalidating keeps frames coming. Once the Scroller is finished every call
	 * goes to finishScrollAnimation, which snaps to the page unless a drag is running.
	 */
	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int scrollX = getScrollX();
				int scrollY = getScrollY();

				int lenScrollX = scroller.getCurrX();
				int lenScrollY = scroller.getCurrY();

				if (scrollX != lenScrollX || scrollY != lenScrollY) {
					scrollTo(lenScrollX, lenScrollY);

					/* Page effects and wallpaper scrolling */
					updateScrollProgress(lenScrollX);
				}

				/* Keep on drawing until the animation has finished. */
				invalidate();
			}
		} else {
			finishScrollAnimation();
		}
	}

	/**
	 * Matches by identity and inserts at the found index, pushing current one place right; does
	 * nothing when current is not a child.
	 */
	public final void addScreenBefore(Screen3 screen, Screen3 current) {
		int size = getChildCount();
		for(int i=0; i<size; i++) {
			Screen3 currentScreen = (Screen3) this.getChildAt(i);
			if(currentScreen == current) {
				addScreenAt(screen, i);
				break;
			}
		}
	}

	/**
	 * Only the page under the scroll position and the next one are drawn, plus at most one extra
	 * neighbour in edit states and the view marked by bringChildToFront, drawn last. Example with
	 * scaleFactorX 0.9: a page fraction up to 0.1 also draws the previous page, above 0.9 the page
	 * after next, and in between neither.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		View currentScreen;
		View nextScreen;

		if (getChildCount() > 0) {
			long drawingTime = getDrawingTime();

			if (state != 0) {
				float scrollProgress = (float) getScrollX() / getScreenWidth();
				int currentScreenIndex = (int) scrollProgress;

				int prevScreenIndex  = currentScreenIndex - 1;
				int nextScreenIndex  = currentScreenIndex + 1;
				int farNextScreenIndex;
				/*
				 * Scaled screens leave gaps at their sides, so one more
				 * neighbour (left or far right) may have to be drawn
				 */
				if (scrollProgress - currentScreenIndex > 1 - scaleFactorX) {
					if (scrollProgress - currentScreenIndex > scaleFactorX) {
						farNextScreenIndex = currentScreenIndex + 2;
						prevScreenIndex = -1;
					} else {
						farNextScreenIndex = -1;
						prevScreenIndex = -1;
					}
				} else {
					farNextScreenIndex = -1;
				}

				currentScreen	= currentScreenIndex >= 0 && currentScreenIndex < getChildCount() ? getChildAt(currentScreenIndex) : null;
				nextScreen		= nextScreenIndex >= 0 && nextScreenIndex < getChildCount() ? getChildAt(nextScreenIndex) : null;

				if (prevScreenIndex >= 0 && prevScreenIndex < getChildCount()) {
					drawChild(canvas, getChildAt(prevScreenIndex), drawingTime);
				} else if (farNextScreenIndex >= 0 && farNextScreenIndex < getChildCount()) {
					drawChild(canvas, getChildAt(farNextScreenIndex), drawingTime);
				}

				if (currentScreen != null && currentScreen.getVisibility() == View.VISIBLE &&
						currentScreen != bringToFrontView) {
					drawChild(canvas, currentScreen, drawingTime);
				}

				if (nextScreen != null && nextScreen.getVisibility() == View.VISIBLE &&
						nextScreen != bringToFrontView) {
					drawChild(canvas, nextScreen, drawingTime);
				}

				if(bringToFrontView != null) {
					if(bringToFrontView.getVisibility() == View.VISIBLE) {
						drawChild(canvas, bringToFrontView, drawingTime);
						bringToFrontView = null;
					}
				}
			} else {
				// The integer part of scroll over stride picks the left page; when exactly aligned
				// its right neighbour is still drawn if one exists.
				int screenLeftOffset = (int) ((float) getScrollX() / getScreenWidth());
				int screenRightOffset = screenLeftOffset + 1;

				if (screenLeftOffset >= 0 && screenLeftOffset < getChildCount()) {
					currentScreen = getChildAt(screenLeftOffset);
				} else {
					currentScreen = null;
				}

				if (screenRightOffset < getChildCount()) {
					nextScreen = getChildAt(screenRightOffset);
				} else {
					nextScreen = null;
				}

				if (currentScreen != null && currentScreen.getVisibility() == View.VISIBLE &&
						currentScreen != bringToFrontView) {
					drawChild(canvas, currentScreen, drawingTime);
				}

				if (nextScreen != null && nextScreen.getVisibility() == View.VISIBLE &&
						nextScreen != bringToFrontView) {
					drawChild(canvas, nextScreen, drawingTime);
				}

				if (bringToFrontView != null) {
					if (bringToFrontView.getVisibility() == View.VISIBLE) {
						drawChild(canvas, bringToFrontView, drawingTime);
						bringToFrontView = null;
					}
				}
			}
		}
	}

	public final int getAllScreenCount() {
		return getChildCount();
	}

	/**
	 * Builds a new list on each call, casting each child to Screen3.
	 */
	public final ArrayList getAllScreens() {
		int size = this.getChildCount();
		ArrayList screens = new ArrayList(size);
		for(int i=0; i<size; i++) {
			screens.add((Screen3)this.getChildAt(i));
		}
		return screens;
	}

	public int getContentHeight() {
		return getMeasuredHeight();
	}

	public int getContentWidth() {
		return getMeasuredWidth();
	}

	public int getCurPage() {
		return currentPage;
	}

	public Screen3 getCurrentScreen() {
		int screenCount = getChildCount();
		if(currentPage>=0 && currentPage<screenCount) {
			return (Screen3) getChildAt(currentPage);
		}
		return null;
	}

	public Screen3 getHomeScreen() {
		return homeScreen;
	}

	public int getHomeScreenIdx() {
		return indexOfScreen(homeScreen);
	}

	public final Screen3 getLeftMostScreen() {
		if(getChildCount() <= 0) {
			return null;
		}
		return (Screen3) getChildAt(0);
	}

	public int getMinScrollX() {
		return 0;
	}

	public ScreenContainer getOnPageChangeListener() {
		return onPageChangeListener;
	}

	public final Screen3 getRightMostScreen() {
		int count = getChildCount();
		return (count<=0) ? null : (Screen3) getChildAt(count-1);
	}

	public float getScaleFactorX() {
		return scaleFactorX;
	}

	public float getScaleFactorY() {
		return scaleFactorY;
	}

	public ScreenManager getScreenManager() {
		return screenManager;
	}

	/**
	 * Stride between screens: view width times layoutScale, rounded to nearest, so 1080 at 0.886
	 * gives 957.
	 */
	public int getScreenWidth() {
		return (int) (getWidth() * layoutScale + 0.5f);
	}

	public int getState() {
		return state;
	}

	/**
	 * Vertical translation stored for edit mode by createScreenAnimatorSet.
	 */
	public float getTRY() {
		return translationY;
	}

	public SmoothDecelerateInterpolator getZoomInInterpolator() {
		return zoomInInterpolator;
	}

	/**
	 * With no children only the cache is switched off; a zero move finishes at once. Duration is
	 * capped at 600ms. Without velocity it is (pages + 1) * 330: half a page at stride 1080 gives
	 * 495, a full page 660, capped to 600. With velocity the distance is half a stride plus half a
	 * stride times computeInterpolation of the page fraction, timed four times over at that speed:
	 * half a page gives 540, and 4000px/s gives 4 * 135 = 540ms.
	 */
	void startScrollAnimation(int newX, int newY, int velocity) {
		if (getChildCount() == 0) {
			setScrollingCacheEnabled(false);
		} else {
			final int sx = getScrollX();
			final int sy = getScrollY();
			final int dx = newX - sx;
			final int dy = newY - sy;
			if (dx == 0 && dy == 0) {
				finishScrollAnimation();
			} else {
				setScrollingCacheEnabled(true);
				scrolling = true;

				final int screenWidth 	= getScreenWidth();
				final int halfScreenWidth = screenWidth / 2;

				float distanceInfluenceForSnapDuration = Math.min(1.0f, (float) Math.abs(dx) * 1.0f / screenWidth);
				float distance = halfScreenWidth + halfScreenWidth * computeInterpolation(distanceInfluenceForSnapDuration);

				int duration = 0;
				velocity = Math.abs(velocity);
				if (velocity > 0) {
					duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
				} else {
					float pageCount = (float) Math.abs(dx) / screenWidth;
					duration = (int) ((pageCount+1) * 330);
				}

				duration = Math.min(duration, 600);

				scroller.startScroll(sx, sy, dx, dy, duration);

				invalidate();
			}
		}
	}

	public void onFinish() {
		Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.onFinish();
		}
	}

	/**
	 * Mode 1 enters edit, any other mode leaves it. Entering uses a 20dp shelf: at density 3,
	 * margin 90 and height 1920 give translationY (60 - 90) / 2 = -15 by integer division, scaleY
	 * 1 - 150/1920 = 0.921875, scaleX 0.020 less and layoutScale 0.010 more. Leaving uses
	 * identity. setLayoutScale, the originals stored on every child and bar visibility change now;
	 * only scale, translation and fade wait for the returned set to run.
	 */
	public AnimatorSet createScreenAnimatorSet(int mode, int duration, int margin) {
		clearPendingScale();
		AnimatorSet animatorSet = AnimatorFactory.createAnimatorSet();
		float endValue;
		float transY;
		float scaleY;
		float scaleX;
		float layoutScaleValue;

		if (mode == 1) {
			endValue = 1.0f;

			int shelfSize = dpToPx(20);
			transY = (shelfSize - margin) / 2;

			scaleY = 1.0f - (float)(shelfSize + margin) / getHeight();
			scaleX = scaleY - 0.020f;

			// Only entering stores new edit factors; leaving keeps them until resetScreenScales
			// runs from onMenuHidden.
			this.scaleFactorX = scaleX;
			this.scaleFactorY = scaleY;
			this.translationY = transY;
			this.translationX = 0.0f;
			layoutScaleValue = 0.010f + scaleY;
		} else {
			endValue = 0.0f;
			transY = 0.0f;
			scaleY = 1.0f;
			scaleX = 1.0f;
			layoutScaleValue = 1.0f;
		}
		setLayoutScale(layoutScaleValue);
		float startValue = 1.0f - endValue;

		int size = getChildCount();

		for(int index = 0; index < size; index++) {
			PlaceableScreen3 targetScreen = (PlaceableScreen3) getChildAt(index);
			targetScreen.setOriginalScaleX(scaleX);
			targetScreen.setOriginalScaleY(scaleY);
			targetScreen.setOriginalTransX(0.0f);
			targetScreen.setOriginalTransY(transY);

			ScreenAnimator anim = new ScreenAnimator(targetScreen);
			anim.translationX(0.0f).translationY(transY).scaleX(scaleX).scaleY(scaleY).setDuration(duration).setInterpolator(zoomInInterpolator);
			animatorSet.play(anim);

			ValueAnimator alphaAnimator = AnimatorFactory.ofFloat(0.0f, 1.0f).setDuration(duration);
			alphaAnimator.setInterpolator(zoomInInterpolator);
			alphaAnimator.addUpdateListener(new WorkspaceFadeUpdater(this, targetScreen, startValue, endValue, index, mode));
			animatorSet.play(alphaAnimator);

			if (mode == 0) {
				if(targetScreen instanceof PlaceableScreen3) {
					View addLayout = targetScreen.getAddLayout();

					if(addLayout != null) {
						View delLayout = targetScreen.getDelLayout();
						addLayout.setVisibility(View.GONE);
						delLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if(targetScreen instanceof PlaceableScreen3) {
					View addLayout = targetScreen.getAddLayout();
					if(addLayout != null) {
						View delLayout = targetScreen.getDelLayout();
						addLayout.setVisibility(View.VISIBLE);
						delLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return animatorSet;
	}

	public void clearLayout() {
		Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.clearLayout();
		}
	}

	public void cancelAnimators() {
		Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.cancelAnimators();
		}
	}

	public final void refreshDragController() {
		if(editMenu != null) {
			editMenu.setShortcutInfos(null);
			editMenu.setShortcutInfos(screenRemoveList);
		}
	}

	public void addScreenToLeft(Screen3 screen) {
		addScreenAt(screen, 0);
	}

	/**
	 * addView with index -1 appends, so the screen goes after the last one.
	 */
	public void addScreenToEnd(Screen3 screen) {
		addScreenAt(screen, -1);
	}

	public void scrollToPrevPage() {
		if(currentPage > 0) {
			scrollToPageNoAnim(currentPage-1);
		}
	}

	public void scrollToNextPage() {
		int count = getChildCount();
		if(currentPage < count-1) {
			scrollToPageNoAnim(currentPage+1);
		}
	}

	/**
	 * Starts a page-effect preview: a page back, where there is one.
	 */
	void scrollBackward() {
		// The start page is recorded only when a left neighbour exists, so resetScroll does
		// nothing after a preview that could not move.
		previewStartPage = hasAdjacentPage(0) ? currentPage : -1;
		scrollToPrevPage();
	}

	/**
	 * Ends a page-effect preview on the page it started on.
	 */
	void scrollForward() {
		resetScroll();
	}

	/**
	 * Returns from a running page-effect preview to the page it started on.
	 */
	void resetScroll() {
		// -1 marks no running preview; resetting it afterwards makes repeated calls do nothing.
		if (previewStartPage >= 0) {
			scrollToPageNoAnim(previewStartPage);
			previewStartPage = -1;
		}
	}

	/**
	 * Setting scrolling makes finishScrollAnimation take its abort branch: the view jumps to the
	 * Scroller's current position and then onto the page boundary.
	 */
	public void stopScrollAnimation() {
		if(!scroller.isFinished()) {
			scrolling = true;
			finishScrollAnimation();
		}
	}

	/**
	 * The target is found from (scrollX - currentPage*width)/width passed as progress with no
	 * velocity, so it always takes the rounding path.
	 */
	protected void snapToNearestPage() {
		// Ties round upward: currentPage 2, stride 1080 and scrollX 2700 give 0.5 and page 3,
		// while 1620 gives -0.5 and stays on page 2.
		final int baseScrollPosition	 = getScrollX() - currentPage * getScreenWidth();
		final float pageStride 			 = (float) baseScrollPosition / getScreenWidth();
		final int nearestPage			 = computeTargetPage(pageStride, 0, 0);
		scrollToPageNoAnim(nearestPage);
	}

	/**
	 * Needs editMenu, created on attach. typefaceDirty is passed to open and then cleared, so only
	 * the first open after setTypeface sees true.
	 */
	public void startDragMode() {
		if(state == 0) {
			editMenu.open(typefaceDirty);
			if(typefaceDirty) {
				typefaceDirty = false;
			}
		}
	}

	public void endDragMode() {
		if(state == 1) {
			editMenu.hide();
		}
	}

	@Override
	public void onMenuShowStarted() {
		setCurrentState(2);
		if (launcherCallbacks != null) {
			launcherCallbacks.onEditStarted();
		}

		if (onPageChangeListener != null) {
			onPageChangeListener.setTouchEnabled(false);
		}
	}

	public void notifyLauncherStart() {
		if(launcherCallbacks != null) {
			launcherCallbacks.onEditStarted();
		}
	}

	public void notifyLauncherStop() {
		if(launcherCallbacks != null) {
			launcherCallbacks.onEditFinished();
		}
	}

	@Override
	public void onMenuShown() {
		setCurrentState(1);
	}

	@Override
	public void onMenuHideStarted() {
		setCurrentState(3);
		if(onPageChangeListener != null) {
			onPageChangeListener.setTouchEnabled(true);
		}
	}

	@Override
	public void onMenuHidden() {
		setCurrentState(0);
		if(launcherCallbacks != null) {
			launcherCallbacks.onEditFinished();
		}
		// Stored edit factors return to identity, so screens added later and the next
		// resetScreenTransforms use full size.
		resetScreenScales();
	}

	/**
	 * Resets only the stored originals and the edit fields, not the screens' current transforms;
	 * resetScreenTransforms applies them.
	 */
	void resetScreenScales() {
		int size = getChildCount();
		for(int i=0; i<size; i++) {
			scaleFactorX = 1.0f;
			scaleFactorY = 1.0f;
			translationX = 0.0f;
			translationY = 0.0f;
			PlaceableScreen3 screen = (PlaceableScreen3) this.getChildAt(i);
			screen.setOriginalScaleX(1.0f);
			screen.setOriginalScaleY(1.0f);
			screen.setOriginalTransX(0.0f);
			screen.setOriginalTransY(0.0f);
		}
	}

	/**
	 * Fresh caches filled with the -1 unfilled marker, rebuilt on every measure and layout scale
	 * change; with no children both become null.
	 */
	protected void rebuildScreenOffsets() {
		int size = this.getChildCount();
		if(size == 0) {
			normalScreenOffsets = null;
			scaledScreenOffsets = null;
		} else {
			normalScreenOffsets = new int[size];
			scaledScreenOffsets = new int[size];
			for(int i=0; i<size; i++) {
				normalScreenOffsets[i] = -1;
				scaledScreenOffsets[i] = -1;
			}
		}
	}

	/**
	 * Jumps without animation, and only when not already on the first page.
	 */
	public void scrollToFirstScreen() {
		if(getChildCount() != 0) {
			if(currentPage != 0) {
				scrollTo(0, 0);
				setCurrentPage(0, false);
			}
		}
	}

	/**
	 * The local currentPage is the last index and shadows the field; the scroll jumps without
	 * animation.
	 */
	public void scrollToLastScreen() {
		int currentPage = getChildCount()-1;
		if(currentPage>=0 && this.currentPage!=currentPage) {
			scrollTo(currentPage*getScreenWidth(), 0);
			setCurrentPage(currentPage, false);
		}
	}

	@Override
	public void onAddScreenRequested() {
		int count = this.getChildCount();
		if(count > 0) {
			post(new AddScreenTask(this, count));
		}
	}

	/**
	 * Each screen gets onDestroy before all are removed, and the theme listener registered in
	 * initialize is unregistered. wallpaperManager is null afterwards, so wallpaper offset updates
	 * do nothing.
	 */
	public final void releaseResources() {
		int childCount = this.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = this.getChildAt(index);
			if (view instanceof Screen3) {
				((Screen3) view).onDestroy();
			}
		}
		this.removeAllViews();
		this.launcherCallbacks = null;
		this.homeScreen = null;
		this.themeNormalRes = null;
		this.themeSecondaryRes = null;
		this.wallpaperManager = null;
		this.settingsManager = null;
		this.mLauncherEnv = null;
		this.screenLayoutSpec = null;
		this.stateChangeListener = null;

		final ThemeManager themeRes = LauncherAppState.getInstance().getThemeResManager();
		themeRes.removeListener(this.themeListener);
	}

	/**
	 * Called on every attach, so the wall roll setting is re-read each time the view is attached.
	 */
	public final void updateWallRoll() {
		final SettingsStore settingsStore = SettingsStore.peekInstance();

		setIsWallRoll(settingsStore.isWallpaperScrollEnabled());
	}

	void notifyLauncherQuit() {
		if(launcherCallbacks != null) {
			launcherCallbacks.onDragStarted();
		}
	}

	/**
	 * Undoes page-effect transforms: every screen becomes visible and opaque, rotations are
	 * cleared, scale and translation return to the stored edit values (identity once the menu is
	 * hidden) and pivots go back to the centre. finishScrollAnimation calls it when a scroll ends
	 * without a drag.
	 */
	public void resetScreenTransforms() {
		final int count = getChildCount();
		for (int i=0; i<count; i++) {
			PlaceableScreen3 screen = (PlaceableScreen3) getChildAt(i);
			screen.setVisibility(View.VISIBLE);

			ViewHelper.setRotation(screen,  0);
			ViewHelper.setRotationX(screen, 0);
			ViewHelper.setRotationY(screen,  0);

			final float nextPositionX 	= translationX;
			final float nextPositionY	= translationY;

			final float scaleX 			= scaleFactorX;
			final float scaleY 			= scaleFactorY;

			ViewHelper.setTranslationX(screen, nextPositionX);
			ViewHelper.setTranslationY(screen, nextPositionY);

			ViewHelper.setAlpha(screen, 1.0f);

			ViewHelper.setScaleX(screen, scaleX);
			ViewHelper.setScaleY(screen, scaleY);

			ViewHelper.setPivotX(screen, screen.getMeasuredWidth() / 2);
			ViewHelper.setPivotY(screen, screen.getMeasuredHeight() / 2);
		}
	}

	/**
	 * For input in [0, 1] the sine argument is symmetric around 0.5, so the result is 0 at 0.5,
	 * negative below and positive above; startScrollAnimation uses it to shrink or stretch the
	 * settle distance.
	 */
	float computeInterpolation(final float input) {
		/* the factor is about 0.15 * PI */
		return FloatMath.sin((float) ((input - 0.5f) * 0.4712389167638204));
	}

	/**
	 * Identity comparison; -1 when the screen is not a child, which callers treat as not found.
	 */
	public int indexOfScreen(Screen3 screen) {
		int size = getChildCount();
		for(int i=0; i<size; i++) {
			if((Screen3)getChildAt(i) == screen) {
				return i;
			}
		}
		return -1;
	}

	/* Overriding/implementing interfaces */
	@Override
	protected void onAttachedToWindow() {
		// The edit menu is built once and only for an Activity context, and the calls below
		// dereference it, so the first attach must come with an Activity context. Theme loaders,
		// launcher callbacks and the order list are handed over again on each attach.
		super.onAttachedToWindow();

		final Context context = getContext();

		if(editMenu == null  && context instanceof Activity) {
			View workspaceView = ((Activity)context).findViewById(R.id.workspace_edit_menu);
			editMenu = new WorkspaceEditMenu(getContext(), workspaceView, this, settingsManager, this);
		}

		parentView = (ViewGroup) getParent();
		editMenu.setDrawableLoader(themeNormalRes);
		editMenu.setColorLoader(themeSecondaryRes);
		editMenu.bindTabs();
		editMenu.setListener(launcherCallbacks);
		editMenu.setWidgetInfos(screenOrderList);
		updateWallRoll();
	}

	@Override
	public void onClick(View view) {
		view.setEnabled(false);
		boolean create = true;
		ViewGroup targetScreen = null;
		int addPos = 0;
		switch (view.getId()) {
			case R.id.screen_delete_button:
				targetScreen = (ViewGroup) view.getParent();
				create = false;
				addPos = 0;
			break;

			case R.id.screen_add_left_button:
				targetScreen = (ViewGroup) view.getParent().getParent();
				create = true;
				addPos = -1;
			break;

			case R.id.screen_add_right_button:
				targetScreen = (ViewGroup) view.getParent().getParent();
				create = true;
				addPos = 1;
			break;

			default:
				if(state == 1) {
					endDragMode();
				}
		}
		if(targetScreen!=null) {
			if(create) {
				if(getChildCount() >= 45) {
					Toast.makeText(getContext(), ResourceUtils.getStringById(getContext(), R.string.hybrid4_edit_prompt_reach_max), Toast.LENGTH_SHORT).show();
					view.setEnabled(true);
					return;
				}
			}
			if(handleScreenDrop(targetScreen, create, addPos)) {
				view.setEnabled(true);
			}
		} else {
			view.setEnabled(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int action = ev.getAction();
		if(state!=2 && state!=3 && action!=MotionEvent.ACTION_CANCEL && action!=MotionEvent.ACTION_UP
				&& (action==MotionEvent.ACTION_DOWN || !touchIgnored)) {
			/* The screen manager might instruct us to ignore a touch event */
			if(!screenManager.shouldIgnoreTouch()) {
				switch(action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						lastMotionX = downX = ev.getX();
						lastMotionY = downY = ev.getY();
						activePointerId = MotionEventCompat.getPointerId(ev, 0);
						touchIgnored = false;
						pinching = false;
						scroller.computeScrollOffset();
						// A scroll with more than settleThreshold left is caught and continued as
						// a drag, except on the first and last page, where it is finished instead,
						// as is a scroll with little left.
						if(Math.abs(scroller.getFinalX()-scroller.getCurrX()) > settleThreshold) {
							scroller.abortAnimation();
							dragging = true;
							/* Prohibit drags if we're at the edges */
							if(currentPage==0 || currentPage==getChildCount()-1) {
								dragging = false;
								finishScrollAnimation();
							}
						} else {
							finishScrollAnimation();
							dragging = false;
						}
					} break;
					/* Continue scroll drag or follow a pinch */
					case MotionEvent.ACTION_MOVE: {
						int currentPointerId = activePointerId;
						if(currentPointerId != -1) {
							int pointerIndex = MotionEventCompat.findPointerIndex(ev, currentPointerId);
							if(pointerIndex != -1) {
								float nextX = MotionEventCompat.getX(ev, pointerIndex);
								float deltaX = nextX - downX;
								float deltaXAbs = Math.abs(deltaX);
								float newY = MotionEventCompat.getY(ev, pointerIndex);
								float deltaY = Math.abs(newY - downY);
								if(!dragging && pinching) {
									updatePinch(ev, nextX, newY);
									return true;
								}
								// A drag starts once horizontal travel passes touchSlop and
								// exceeds vertical travel. lastMotionX is placed at the slop edge
								// so scrolling does not jump: with down 300, slop 16 and the
								// finger at 350, the next move to 352 scrolls 36px rather than 52.
								if(deltaXAbs > touchSlop && deltaXAbs>deltaY) {
									lastMotionX = deltaX>0 ? downX+touchSlop : downX-touchSlop;
									lastMotionY = newY;
									setScrollingCacheEnabled(true);
									dragging = true;
								}
							}
						}
					} break;
					/* Finished drags */
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						dragging = false;
						pinching = false;
						activePointerId = -1;
					} break;
					case MotionEvent.ACTION_POINTER_DOWN: {
						// A second finger starts a pinch; the baseline distance is taken on the
						// first updatePinch, and the second finger is looked up by pointer id 1.
						pinching = true;
						pinchDistance = -1;
						int dpiIndex = MotionEventCompat.findPointerIndex(ev, 1);
						if(dpiIndex != -1) {
							secondPointerX = MotionEventCompat.getX(ev, dpiIndex);
							secondPointerY = MotionEventCompat.getY(ev, dpiIndex);
						}
					} break;
					case MotionEvent.ACTION_POINTER_UP: {
						handlePointerUp(ev);
					} break;
					default:
						break;
				}
				/* Track velocity until a drag starts */
				if(!dragging) {
					if(velocityTracker == null) {
						velocityTracker = VelocityTracker.obtain();
					}
					velocityTracker.addMovement(ev);
				}
				intercept = dragging || pinching;
			}
		} else {
			resetTouchState();
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int newContentHeight = b - t;
		if (mContentHeight != newContentHeight) {
			mContentHeight = newContentHeight;
			updateScreenLayoutSpec();
		}

		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int xpos = getLeftOffset();

		int dist = getScreenWidth();
		int i = 0;
		while (count > i) {
			View item = getChildAt(i);
			if (item.getVisibility() != View.GONE) {
				int height = item.getMeasuredHeight();
				item.layout(xpos, b - height, item.getMeasuredWidth() + xpos, b);
				xpos += dist;
			}
			i++;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (bindingFinished) {
			if (state == 0) {
				startDragMode();
			} else if (state == 1) {
				endDragMode();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);

		if (View.MeasureSpec.getMode(widthMeasureSpec)  != View.MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		rebuildScreenOffsets();
		if (firstLayout) {
			scrollTo(currentPage * width, 0);
			updateWallpaperOffset(currentPage * width);
			firstLayout = false;
			mContentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		} else if (needsScrollOnMeasure) {
			needsScrollOnMeasure = false;
			scrollTo(currentPage * getScreenWidth(), 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int index;

		int action = ev.getAction();

		if(state != 2 && state != 3
				&& (ev.getAction() != MotionEvent.ACTION_DOWN || ev.getEdgeFlags() == 0)
				&& !screenManager.shouldIgnoreTouch()) {
			if(!dragging && pinching) {
				index = activePointerId;
				if(index != -1) {
					int pointerIndex = MotionEventCompat.findPointerIndex(ev, index);
					if(pointerIndex != -1) {
						float x = MotionEventCompat.getX(ev, pointerIndex);
						float y = MotionEventCompat.getY(ev, pointerIndex);
						updatePinch(ev, x, y);
						handled = true;
					}
				}
			} else {
				if(velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(ev);
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Stops any running scroll at its current position before the new gesture
						// starts.
						scroller.abortAnimation();
						finishScrollAnimation();

						lastMotionX = downX = ev.getX();
						lastMotionY = downY = ev.getY();

						activePointerId = MotionEventCompat.getPointerId(ev, 0);
						break;

					case MotionEvent.ACTION_UP:
						handleTouchUp(ev);
						break;

					case MotionEvent.ACTION_MOVE:
						if (!dragging) {
							final int pointerIndex = this.findValidPointerIndex(ev, activePointerId);
							if (pointerIndex == -1) {break;}
							float x = Math.abs(MotionEventCompat.getX(ev, pointerIndex) - downX);
							// Here horizontal travel equal to vertical also starts a drag, and
							// lastMotionX stays at the down point, so the first scroll step
							// includes the slop.
							if (x > touchSlop && x >= Math.abs(MotionEventCompat.getY(ev, pointerIndex) - downY)) {
								setScrollingCacheEnabled(true);
								dragging = true;
							}
						}
						if (dragging) {
							index = MotionEventCompat.findPointerIndex(ev, activePointerId);
							if (index != -1) {
								return dragScrollTo(MotionEventCompat.getX(ev, index));
							}
						}
						break;

					case MotionEvent.ACTION_CANCEL:
						// A cancelled drag settles on the nearest page instead of using velocity.
						if (dragging) {
							snapToNearestPage();
							activePointerId = -1;
							resetTouchState();
						}
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						// In multi-drag mode a new finger takes over the drag and becomes the new
						// origin for slop and fling travel.
						if (multiDragEnabled) {
							index = MotionEventCompat.getActionIndex(ev);
							if (index != -1) {
								float x = lastMotionX = MotionEventCompat.getX(ev, index);
								activePointerId = MotionEventCompat.getPointerId(ev, index);
								if (activePointerId != -1 && multiDragEnabled) {
									downX = x;
									lastMotionY = downY = MotionEventCompat.getY(ev, index);
								}
							}
						}
						break;

					case MotionEvent.ACTION_POINTER_UP:
						// In multi-drag mode lifting any finger while one is tracked ends the drag
						// through handleTouchUp and consumes the event.
						if (multiDragEnabled && activePointerId != -1) {
							index = findValidPointerIndex(ev, activePointerId);

							if (multiDragEnabled) {
								handleTouchUp(ev);
								return true;
							}

							handlePointerUp(ev);

							if (index != -1) {
								lastMotionX = MotionEventCompat.getX(ev, index);
							}
						}
						break;

					default:
						break;
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * When currentPage is at or past the last index it is decremented and the view re-scrolls:
	 * with 4 screens on page 3, removing any screen moves to page 2 at 2 * stride. Otherwise
	 * currentPage and the scroll stay. The screen is not trashed.
	 */
	public final void removeScreenAndAdjust(Screen3 screen) {
		int count = getChildCount();
		int i = 0;
		while (i < count) {
			if ((Screen3) getChildAt(i) == screen) {
				boolean under = currentPage >= count - 1;
				if (under) {
					currentPage--;
				}
				removeScreen(screen, under, false);
				break;
			} else {
				i++;
			}
		}
	}

	@Override public boolean performLongClick() {
		/* No long click while the pages are being dragged */
		return dragging == false && super.performLongClick();
	}

	/**
	 * null for the last screen and for a screen that is not a child.
	 */
	public Screen3 getNextScreen(Screen3 screen) {
		int count = getChildCount();
		for(int i=0; i<count; i++) {
			if((Screen3)getChildAt(i) == screen) {
				if(i == count-1) {
					return null;
				}
				return (Screen3)getChildAt(i+1);
			}
		}
		return null;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		if (disallowIntercept) {
			/* Cancel any pending long press on the current screen */
			Screen3 activeScreen = getCurrentScreen();
			activeScreen.cancelLongPress();
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	public final void setBindingFinished(boolean isBind) {
		bindingFinished = isBind;
	}

	/**
	 * Values outside 0 to 3 and repeats are ignored; the listener gets the old and new state
	 * before the field changes, so getState still returns the old value during the callback.
	 */
	void setCurrentState(int state) {
		if(state<0 || state>3) {
			return;
		}
		if(state == this.state) {
			return;
		}
		if(stateChangeListener != null) {
			this.stateChangeListener.onStateChanged(this.state, state);
		}
		this.state = state;
	}

	/**
	 * updatePinch follows a pinch only while this is set.
	 */
	void setEnableMgScreen(boolean enable) {
		mgScreenEnabled = enable;
	}

	/**
	 * Changes pointer handling in onTouchEvent and makes scrollToScreen remember the page being
	 * left.
	 */
	public void setIsMultiDrag(boolean isMultiDrag) {
		multiDragEnabled = isMultiDrag;
	}

	public final void setLauncherCallbacks(PanelCallback callbacks) {
		launcherCallbacks = callbacks;
	}

	public void setLauncherEnv(LauncherEnv3 launcherEnv) {
		mLauncherEnv = launcherEnv;
	}

	@Override
	public void removeScreenAt(int index) {
		if(index>=0 && index<getChildCount()) {
			Screen3 screen = (Screen3) getChildAt(index);
			LauncherTasks.removeScreen(getContext(), screen.getScreenInfo());
			removeScreenAndAdjust(screen);
		}
	}

	@Override
	public void setNewHomeScreen(int position) {
		if(position>=0 && position<getChildCount()) {
			post(new SetNewHomeScreenTask(this, position));
		}
	}

	public void setOnPageChangeListener(ScreenContainer listener) {
		onPageChangeListener = listener;
	}

	public void setOnStateChangedListener(ScreenMoveListener listener) {
		stateChangeListener = listener;
	}

	public final void setScreenLayoutSpec(ScreenLayout layout) {
		screenLayoutSpec = layout;
	}

	public void setScreenManager(ScreenManager manager) {
		screenManager = manager;
	}

	/**
	 * Only sets typefaceDirty; the next startDragMode passes it to the edit menu.
	 */
	public final void setTypeface(Typeface typeface) {
		typefaceDirty = true;
	}

	/**
	 * false when there is no current screen.
	 */
	public boolean isViewInCurrentScreen(final View view) {
		final Screen3 screen = getCurrentScreen();
		return screen != null ? screen.accepts(view) : false;
	}

	/**
	 * Forwarded to the current screen's onRelease; nothing happens without one.
	 */
	public void dispatchViewClick(final View view) {
		final Screen3 screen = getCurrentScreen();
		if(screen != null) {
			screen.onRelease(view);
		}
	}
}
