/*
 * Hosts a row of full-width pages, one holding the Workspace, and moves between them by dragging,
 * then settles with a Scroller animation. onInterceptTouchEvent first gives vertical gestures to
 * the quick panel or the swipe-up quit action. It takes a horizontal drag only when the workspace
 * sits on its first screen, or on its last one with cycling on. onTouchEvent then moves scrollX
 * through scrollByMotion, and handleRelease picks the page to settle on. In cycle mode, crossing
 * an edge reverses the children's layout order. Measure and layout push the children down by an
 * offset taken from the window's top inset and from the recorded height.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.quickpanel.QuickPanel;
import com.oblaren.winguo.hybrid4.quickpanel.QuickPanelCallbacks;
import com.oblaren.winguo.hybrid4.quickpanel.TutorialNotification;

public class WorkspaceContainer extends ViewGroup implements ScreenMoveListener, InsetsListener {
    // //////静态成员常量
    private static final String TAG = WorkspaceContainer.class.getSimpleName();
    /**
     * Shared by every instance's Scroller, so all settles ease out the same way.
     */
    private static final Interpolator sInterpolator = new EaseOutQuartInterpolator();

    /**
     * Minimum velocity for a page fling
     */
    private int minFlingVelocity;

    /**
     *
     * 最小滑动距离,滑动距离过短不会翻页
     */
    private int minSwipeDistance;

    /**
     * Minimum vertical distance in pixels for the swipe up gesture
     */
    private int verticalSwipeThreshold;

    /**
     * Max velocity for the page fling
     */
    private int maxVelocity;
    /**
     * Drives the settle animation; computeScroll copies its current position into scrollX on each
     * frame, and completeScroll ends it.
     */
    private Scroller scroller;

    /** for the tracking the touch events */
    private VelocityTracker velocityTracker;

    /**
     * Id of the tracked pointer, -1 if none
     */
    private int activePointerId = -1;

    // 当前页
    private int currentPage = 0;

    // 判断是否是首次布局
    private boolean firstLayout = true;

    // 判断是否是以正常顺序进行布局
    private boolean normalLayout = true;

    // 判断上滑手势是否可用
    private boolean swipeEnabled = true;

    // 是否启用快速面板
    private boolean quickPanelEnabled = true;

    // 标记QuickPanel是否被触发
    private boolean quickPanelTriggered;

    // 标记循环状态
    private boolean cycle = false;

    /**
     * 按下时若剩余的滚动距离超过该值(像素)，则中止滚动动画
     */
    private int settleThreshold;

    /**
     * Looked up in onFinishInflate. Touch handling, scrollToLastPage and isWorkspaceVisible
     * dereference it directly, so the layout must contain it.
     */
    private Workspace workspace;

    // 快速面板
    private QuickPanel quickPanel;

    /**
     * The last insets passed to setInsets, compared with each new set to detect the top inset
     * appearing or disappearing.
     */
    private final Rect insets = new Rect();
    /**
     * Top inset kept for computeTopOffset; -1 means none, and any value of 0 or less yields no
     * offset.
     */
    private int mTop = -1;
    /**
     * Set when a drag starts with no inset offset. While set, mHeight stays frozen and any growth
     * beyond it becomes the offset, until the measured height returns to mHeight.
     */
    private boolean insetsLocked = false;
    /**
     * Set by addLeftScreen so the next onMeasure jumps scrollX to the shifted currentPage.
     */
    private boolean pendingScroll = false;
    /**
     * Height recorded while unlocked; once locked it is the reference the offset is measured
     * against.
     */
    private int mHeight = 0;

    public WorkspaceContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run here because the touch code reads touchSlop, the velocity limits and the
     * scroller from the first event onward.
     */
    public WorkspaceContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Always passes immediate=true, so a release on the current page still animates back to its
     * exact position.
     */
    private void snapToPage(int whichPage, int velocity) {
        scrollToPage(whichPage, true, velocity);
    }

    /**
     * Resolves a pointer id to its index in this event. If the pointer is gone, the id is also
     * dropped so that later code sees no tracked pointer.
     */
    private int findActivePointerIndex(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index == -1) {
            this.activePointerId = -1;
        }
        return index;
    }

    private void scrollToPage(int whichPage, boolean immediate, int velocity) {
        // Out-of-range pages are ignored; the target scrollX is width times page, e.g. width 1080,
        // page 2 gives 2160.
        if (whichPage < getChildCount() && whichPage >= 0) {
            if (immediate || currentPage != whichPage) {
                // Each move to page 0 first asks the workspace to reset its screen transforms.
                if (whichPage == 0) {
                    workspace.resetScreenTransforms();
                }

                // 切换到指定屏幕
                currentPage = whichPage;
                final int newX = getWidth() * whichPage;
                smoothScrollTo(newX, 0, velocity);
            } else {
                // Not immediate and already on that page, so no scroll is started.
                setScrollingCacheEnabled(false);
            }
        }
    }

    private void setCycleState(boolean value, boolean force) {
        // Cycling needs at least two pages, so enabling it with fewer is refused.
        if (getChildCount() < 2 && value) {
            cycle = false;
        } else {
            cycle = value;
            // When not forced and the children are currently laid out reversed, currentPage is
            // mirrored with 1 - currentPage, which assumes two pages. The order becomes !value,
            // and scrollX jumps without animation to the mirrored page.
            if (!normalLayout && !force) {
                currentPage = 1 - currentPage;

                setIsNormalLayout(!value);
                scrollTo(currentPage * getWidth(), 0);
            }
        }

    }

    /**
     * 判断x坐标是否在给定view的水平范围内
     */
    private boolean isPointInView(int touchX, int touchY, View view) {
        // Only the horizontal range is tested: touchX against the view's on-screen left and its
        // measured width; touchY is not used.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int screenX = location[0];
            int screenWidth = view.getMeasuredWidth();

            int rightBound = screenX + screenWidth;
            if (touchX >= screenX && touchX < rightBound) {
                return true;
            }
        }

        return false;
    }

    /**
     * Figure out which page we should settle to, based on the current position,
     * the direction of motion and fling velocity.
     */
    private int computeTargetPage(float pageOffset, int xVelocity, int initialDeltaX) {
        // Fling case: both the distance from the down point and the velocity must pass their
        // thresholds and point the same way. For example, a drag right of 100px at +800px/s goes
        // back one page; opposite signs keep currentPage.
        int targetPage = currentPage;

        // 判断滑动距离和速度是否超过阈值
        if (Math.abs(initialDeltaX) > minSwipeDistance && Math.abs(xVelocity) > minFlingVelocity) {
            if (xVelocity > 0 && initialDeltaX > 0) {
                targetPage--;
            } else if (xVelocity < 0 && initialDeltaX < 0) {
                targetPage++;
            }
        } else {
            // pageOffset is relative to currentPage, so this rounds the absolute position: 0.6
            // past page 0 gives page 1, while 0.4 stays on page 0.
            targetPage = Math.round(currentPage + pageOffset);
        }

        final int childCount = getChildCount();
        // Clamped to the last child, and below to 0.
        if (targetPage >= childCount) {
            targetPage = childCount - 1;
        } else if (targetPage < 0) {
            targetPage = 0;
        }

        return targetPage;
    }

    // 处理滑动手势所使用的变量
    private float lastMotionX;
    /**
     * Y at the previous event, used for per-event vertical movement in the gesture tests.
     */
    private float lastMotionY;
    /**
     * X at ACTION_DOWN, the base for the slop test and for the swipe distance passed to
     * computeTargetPage.
     */
    private float downX;
    private float downY;

    // 根据ACTION_MOVE中的位移戳动到相应位置
    private void scrollByMotion(MotionEvent ev, int index) {
        // deltaX is the previous x minus the current x, so moving the finger left gives a positive
        // delta and a larger scrollX.
        final float x = MotionEventCompat.getX(ev, index);
        float deltaX = lastMotionX - x;
        lastMotionX = x;

        float newScrollX = getScrollX() + deltaX;

        // 边界,超出不让滑动
        int minScrollX = getMinScrollX();
        int maxScrollX = getMaxScrollX();
        // Without cycling, scrollX is clamped to [0, getMaxScrollX()].
        if (!cycle) {
            if (newScrollX < minScrollX) {
                newScrollX = minScrollX;
            } else if (newScrollX > maxScrollX) {
                newScrollX = maxScrollX;
            }
        } else {
            // Crossing the left edge is only allowed while the workspace is on its first screen;
            // otherwise the move is dropped. Crossing wraps by one width and toggles the order.
            // Example with width 1080: normal order, scrollX 10, finger moves right 30, so
            // newScrollX is -20 and becomes 1060. Reversed, child 1 is laid out at 0 and child 0
            // at 1080, so child 1 now peeks in from the left. currentPage flips from 0 to 1.
            if (newScrollX < minScrollX) {
                if (workspace.getCurPage() > 0) {
                    return;
                }
                newScrollX += getMeasuredWidth();
                if (normalLayout) {
                    workspace.scrollToLastScreen();
                    setIsNormalLayout(false);
                } else {
                    setIsNormalLayout(true);
                }
                currentPage = 1 - currentPage;
            } else if (newScrollX > maxScrollX) {
                // Mirror case for the right edge: only allowed while the workspace is on its last
                // screen.
                if (workspace.getCurPage() < workspace.getChildCount() - 1) {
                    return;
                }
                newScrollX -= getMeasuredWidth();
                if (!normalLayout) {
                    workspace.scrollToFirstScreen();
                    setIsNormalLayout(true);
                } else {
                    setIsNormalLayout(false);
                }
                currentPage = 1 - currentPage;
            }
        }

        // The fraction lost by the int cast is added back to lastMotionX, so sub-pixel motion adds
        // up. For example, 100.7 scrolls to 100 and the next delta is 0.7 larger.
        lastMotionX += newScrollX - (int) newScrollX;
        scrollTo((int) newScrollX, getScrollY());
    }

    // 根据insets和拖拽状态计算子视图的顶部偏移值
    private int computeTopOffset(int measureHeight) {
        // 减去非应用窗体的顶部距离值，以便正确获取距离顶部的距离
        int top = mTop;
        // Converts the window-relative inset into a value relative to the parent; -1 and 0 skip
        // this and give no offset.
        if (top > 0) {
            top -= getParentTop();
        }

        int offset = 0;
        // 将mTop的逻辑用作offset获取
        if (top > 0) {
            offset = top;
        }

        // A drag with no inset offset locks the height. If the view has since grown, e.g. recorded
        // 1800 and now 1860, the children are pushed down 60px so they stay in place. Calls to
        // this method change state, and both onMeasure and onLayout call it.
        if (offset == 0 && dragController.isDragging()) {
            insetsLocked = true;
            if (measureHeight > mHeight) {
                offset = measureHeight - mHeight;
            }
        } else if (!insetsLocked) {
            mHeight = measureHeight;
        } else if (insetsLocked && mHeight == measureHeight) {
            // 空间恢复到原有高度之后
            insetsLocked = false;
        } else if (insetsLocked && measureHeight > mHeight) {
            offset = measureHeight - mHeight;
        }

        return offset;
    }

    /**
     * Set once horizontal movement passes touchSlop and is larger than the vertical movement. The
     * intercept and touch methods return it to claim the gesture.
     */
    protected boolean beingDragged;
    private boolean scrollingCacheEnabled;
    /**
     * True from the start of smoothScrollTo until completeScroll, which only jumps to the
     * scroller's position while it is set.
     */
    private boolean scrolling;

    /**
     * Recycles the velocity tracker; the next event that needs one obtains a fresh tracker.
     * quickPanelTriggered and the motion coordinates are left as they are.
     */
    private void resetTouchState() {
        beingDragged = false;
        ignoreTouch = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void handleRelease(MotionEvent ev) {
        if (beingDragged) {
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Velocity is in pixels per second, capped at maxVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            int initialXVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker,
                    activePointerId);
            // Measured before the final move is applied, e.g. width 1080, scrollX 1400,
            // currentPage 1 gives about 0.296.
            final float pageOffset = (getScrollX() / (float) getWidth()) - currentPage;

            if (activePointerId == -1) {
                // We don't have a valid pointer index in the event. This
                // means we haven't received
                // a touch move event to track so we snap to the nearest
                // page.
                snapToNearestPage();
                resetTouchState();
            } else {
                final int activePointerIndex = findActivePointerIndex(ev, activePointerId);
                if (activePointerIndex != -1) {
                    // Applies the lift event's own movement so scrollX matches where the finger
                    // left.
                    scrollByMotion(ev, activePointerIndex);

                    // The signed distance from the down point decides the fling direction in
                    // computeTargetPage.
                    final int initialDeltaX = (int) (MotionEventCompat.getX(ev,
                            activePointerIndex) - downX);
                    int finalPage = computeTargetPage(pageOffset, initialXVelocity, initialDeltaX);
                    if (finalPage < 0) {
                        finalPage = 0;
                    }
                    snapToPage(finalPage, initialXVelocity);
                } else {

                    snapToNearestPage();
                }

                activePointerId = -1;
                resetTouchState();
            }
        }
    }

    private void initView() {
        this.setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        final Context ctx = getContext();
        scroller = new Scroller(ctx, sInterpolator);

        final ViewConfiguration configuration = ViewConfiguration.get(ctx);
        final float density = ctx.getResources().getDisplayMetrics().density;

        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();

        // Density-scaled thresholds: at density 2.0, minSwipeDistance is 50px,
        // verticalSwipeThreshold 125px and settleThreshold 4px.
        minSwipeDistance = (int) (density * 25);
        verticalSwipeThreshold = (int) (minSwipeDistance * 2.5f);

        settleThreshold = (int) (density * 2.0f);
    }

    // 是否忽略本次事件，在ACTION_DOWN中重置
    private boolean ignoreTouch;
    /**
     * System touch slop, used to start horizontal drags and, in quarters, for the quick panel
     * test.
     */
    private int touchSlop;

    /**
     * The Scroller's abortAnimation moves it to its final position, so completeScroll lands
     * scrollX on the settle target at once. It does nothing to the scroll when no settle is in
     * progress.
     */
    private void completeScroll() {
        if (scrolling) {
            setScrollingCacheEnabled(false);

            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            if (oldX != newX || oldY != newY) {
                scrollTo(newX, newY);
            }
        }

        scrolling = false;
    }

    /**
     * Goes through the non-forced path, so a reversed layout is re-ordered and currentPage
     * mirrored.
     */
    private void setIsCycle(boolean value) {
        setCycleState(value, false);
    }

    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
        }
    }

    TutorialNotification tutorialNotification;

    /**
     * The tutorial is shown only while the workspace state is 0, the same state the touch handling
     * requires. This listener is registered in showTutorial and cleared in removeTutorial.
     */
    @Override
    public void onStateChanged(int oldState, int newState) {
        if (tutorialNotification != null) {
            if (newState == 0) {
                if (tutorialNotification.getVisibility() != View.VISIBLE) {
                    tutorialNotification.setVisibility(View.VISIBLE);
                }
            } else {
                if (tutorialNotification.getVisibility() != View.GONE) {
                    tutorialNotification.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 往最左端添加一屏
     */
    public void addLeftScreen(View child) {
        if (child != null) {
            // Inserting at index 0 shifts every page right by one. currentPage becomes 1 so the
            // former first page stays on screen, and pendingScroll makes the next measure move
            // scrollX by one width. The cycle state is forced, so the order is not mirrored.
            addView(child, 0);
            currentPage = 1;
            pendingScroll = true;
            setCycleState(SettingsStore.peekInstance().isCyclePageEnabled(), true);
        }
    }

    /**
     * Scrolls the WorkspaceContainer to the given page.
     */
    void settleToPage(int page) {
        // Velocity 0 makes smoothScrollTo base the duration on distance alone.
        snapToPage(page, 0);
    }

    /**
     * This method will be invoked to request two things: 1) Laying out the
     * content 2) Positioning the children in the optimal place from the current
     * scrollX/Y
     */
    @Override
    public void computeScroll() {
        // Called by the framework while drawing. A finished scroller ends any settle; otherwise
        // the new position is applied and invalidate asks for another frame.
        if (scroller.isFinished()) {
            // We are not scrolling so we should call completeScroll() if we are
            // previously scrolling.
            completeScroll();

        } else if (scroller.computeScrollOffset()) {
            // We are scrolling but we haven't arrived at the destination,
            // continue animating!
            int oldX = getScrollX();
            int oldY = getScrollY();
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();

            if (oldX != newX || oldY != newY) {
                scrollTo(newX, newY);
            }

            // Keep on drawing until the animation has finished.
            invalidate();
            return;
        }

    }

    /**
     * 最大滚动值,和具体的实现参数有关，最好不要返回常量
     */
    public int getMaxScrollX() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        } else {
            // E.g. 2 children at width 1080 give 1080, the scrollX that shows the last page.
            return (childCount - 1) * getWidth();
        }
    }

    public int getMinScrollX() {
        return 0;
    }

    public int getParentTop() {
        // Adds getTop of each View ancestor, starting at the parent, which gives the parent's
        // distance from the top of the window. The context must be an Activity because of the
        // cast.
        ViewParent parents = this.getParent();
        View p = ((Activity) getContext()).getWindow().getDecorView();
        int top = 0;

        while (parents != null) {
            if (parents instanceof View) {
                View view = (View) parents;
                top += view.getTop();
            } else if (parents == p) {
                top += p.getTop();
                break;
            }
            parents = parents.getParent();
        }

        return top;
    }

    void smoothScrollTo(int x, int y, int velocity) {
        // With no pages, no scroll is started.
        if (getChildCount() == 0) {
            // Nothing to do.
            setScrollingCacheEnabled(false);
            return;
        }

        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        // Already at the target: only the settle bookkeeping is finished.
        if (dx == 0 && dy == 0) {
            completeScroll();
            return;
        }

        setScrollingCacheEnabled(true);
        scrolling = true;

        final int width = getWidth();
        final int halfWidth = width / 2;

        // distortionCurve of the fraction of a page moved lies between about -0.233 and 0.233, so
        // distance varies from about 0.77 to 1.23 half-widths. Example: width 1080, dx 540 gives a
        // fraction of 0.5, a curve value of 0 and a distance of 540. At 2000px/s that is 4 * 270 =
        // 1080ms, capped at 600. With no velocity it is 100 * 1.5 = 150ms.
        final float distanceInfluenceForSnapDuration = distortionCurve(Math.min(1,
                (1.0f * Math.abs(dx)) / width));
        final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration;
        final int absVelocity = Math.abs(velocity);

        int duration = 0;
        // 根据滑动速度计算动画时间
        if (absVelocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / absVelocity));

        } else {

            final float pageDelta = (float) Math.abs(dx) / width;
            duration = (int) (100 * (pageDelta + 1));
        }

        final int MAX_DURATION_MS = 600;
        duration = Math.min(duration, MAX_DURATION_MS);

        // 目前只做横向滑动
        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }

    /**
     * Snaps the WorkspaceContainer to the page nearest to the current scroll position.
     */
    protected void snapToNearestPage() {
        // The position is measured from the current page, as computeTargetPage adds currentPage;
        // the target is rounded and then clamped to the valid range.
        final float locationOnScreen = (float) (getScrollX() - currentPage * getWidth()) / getWidth();
        // Example: scrollX 1500, currentPage 1, width 1080 gives about 0.389, which rounds to page
        // 1.
        int whichPage = computeTargetPage(locationOnScreen, 0, 0);
        settleToPage(whichPage);
    }

    public void updateQuickPanelEnabled() {
        final SettingsStore settings = SettingsStore.peekInstance();
        // Re-read from the fling-down setting; onInterceptTouchEvent and onTouchEvent hand
        // gestures to the quick panel only when this is on.
        quickPanelEnabled = settings.isFlingDownEnabled();
        if (quickPanel != null)
            if (quickPanelEnabled) {
                quickPanel.setEnabled(true);
            } else {
                quickPanel.setEnabled(false);
            }
    }

    public void updateSwipeEnabled() {
        final SettingsStore settings = SettingsStore.peekInstance();
        // Re-read from the fling-up setting; it gates the swipe-up test in onInterceptTouchEvent.
        swipeEnabled = settings.isFlingUpEnabled();
    }

    public void updateScreenManagerEnabled() {
        final SettingsStore settings = SettingsStore.peekInstance();
        // This local shadows the field, so only the workspace's screen manager flag changes here.
        boolean swipeEnabled = settings.isFlingCloseEnabled();
        if (workspace != null) {
            workspace.setEnableMgScreen(swipeEnabled);
        }
    }

    /**
     * @return True if the workspace is visible to the user, otherwise false.
     */
    public boolean isWorkspaceVisible() {
        // Uses the bounds of the workspace's parent in this container's coordinates. The workspace
        // counts as visible when scrollX, the viewport's left edge, lies in [left, right). For
        // example, bounds 1080..2160 and scrollX 1080 give true.
        View v = (View) workspace.getParent();
        int l = v.getLeft();
        int r = v.getRight();
        int scrollX = getScrollX();

        return l <= scrollX && scrollX < r;
    }

    public void scrollToLastPage() {
        // Any settle in progress is stopped first so scrollX holds its final value before it is
        // adjusted.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            completeScroll();
        }

        boolean isNormal = normalLayout;

        currentPage = getChildCount() - 1;

        if (!isNormal) {
            // In reversed order, the same content sits one width away from where it will be in
            // normal order. For two pages at width 1080, scrollX 1080 becomes 0 and 0 becomes
            // 1080.
            if (mScrollX >= getMeasuredWidth()) {
                mScrollX = mScrollX - getMeasuredWidth();
            } else {
                mScrollX = mScrollX + getMeasuredWidth();
            }
        }

        setIsNormalLayout(true);

        // If scrollX is not yet on the last page, an animated settle follows and the workspace
        // reset gets false; if it is already there, the reset gets true.
        if (currentPage * getMeasuredWidth() != getScrollX()) {
            workspace.resetToHomeScreen(false);
            settleToPage(currentPage);
        } else {
            workspace.resetToHomeScreen(true);
        }
    }

    public final void applyCycleSetting() {
        SettingsStore settings = SettingsStore.peekInstance();
        boolean cycledValue = settings.isCyclePageEnabled();
        setIsCycle(cycledValue);
    }

    void updateQuickPanel() {
        // The quick panel is prepared only until its tutorial has been seen.
        if (quickPanel != null && !quickPanel.isTutorialSeen()) {
            quickPanel.prepare();
        }
    }

    public void hideQuickPanelIfShowing() {
        if (isQuickPanelShowing()) {
            quickPanel.hide();
        }
    }

    public void collapseQuickPanel() {
        if (isQuickPanelShowing()) {
            quickPanel.collapse();
        }
    }

    public boolean isQuickPanelShowing() {
        return quickPanel != null ? quickPanel.isShowing() : false;
    }

    public void showTutorial() {
        // Runs only when no tutorial is attached and the sorting-panel setting is off. After the
        // first inflate the stub is no longer found, so later calls return early.
        if ((tutorialNotification == null || tutorialNotification.getParent() == null)
                && !SettingsStore.peekInstance().isSortingPanelChecked()) {
            ViewStub viewStub = (ViewStub)findViewById(R.id.tutorial_stub);
            if (viewStub == null) {
                return;
            }
            workspace.setOnStateChangedListener(this);
            tutorialNotification = (TutorialNotification) viewStub.inflate();
            tutorialNotification.setOnClickTipsListener(new ContainerClickHandler(this));
            postTutorialTask();
        }
    }

    public void postTutorialTask() {
        if (tutorialNotification != null) {
            final TaskExecutor executor = TaskExecutor.peekInstance();
            // Posted to the shared executor's serial queue so it runs after earlier serial tasks.
            executor.postSerial(new ShowQuickPanelTask(this));
        }
    }

    public void removeTutorial() {
        if (tutorialNotification != null) {
            ViewGroup parent = (ViewGroup) tutorialNotification.getParent();
            if (parent != null) {
                parent.removeView(tutorialNotification);
            }
            tutorialNotification.setOnClickTipsListener(null);
            tutorialNotification = null;
            // If fling-down was disabled, removing the tutorial turns that setting on and
            // reapplies it to the quick panel.
            if (!quickPanelEnabled) {
                final SettingsStore ss = SettingsStore.peekInstance();
                ss.setFlingDownEnabled(true);
                updateQuickPanelEnabled();
            }
        }

        if (workspace != null) {
            workspace.setOnStateChangedListener(null);
        }
    }

    float distortionCurve(float f) {
        // Maps 0..1 to a sine of -0.2356..0.2356; e.g. 1 gives about 0.233 and 0.5 gives 0.
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return FloatMath.sin(f);
    }

    // 挂载到窗口时读取设置
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach re-reads the cycle, fling and screen-manager settings.
        applyCycleSetting();
        updateQuickPanelEnabled();
        updateSwipeEnabled();
        updateScreenManagerEnabled();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        workspace = (Workspace) findViewById(R.id.hybrid4_workspace);
        // The quick panel may be absent; each use checks it for null.
        quickPanel = (QuickPanel) findViewById(R.id.quick_panel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        final int action = evt.getAction();
        // Up or cancel always clears tracking and passes the event on; a drag already claimed
        // receives these events in onTouchEvent instead.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // 抬起时一定要reset状态
            resetTouchState();
            return false;
        } else if (action != MotionEvent.ACTION_DOWN && ignoreTouch) {
            return false;
        }

        // Only workspace state 0 is handled, the same condition onTouchEvent uses.
        if (workspace.getState() != 0) {
            return false;
        }

        // 若screen manager未关闭，则不拦截
        if (workspace.getScreenManager().isOpen()) {
            return false;
        }

        if (workspace != null) {
            // The quick panel and swipe-up tests run only for touches inside the workspace's
            // horizontal range; touches outside it are passed on.
            if (isPointInView((int) evt.getX(), (int) evt.getY(), workspace)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    lastMotionX = evt.getX();
                    downX = lastMotionX;
                    lastMotionY = evt.getY();
                    downY = lastMotionY;

                    resetTouchState();
                    activePointerId = MotionEventCompat.getPointerId(evt, 0);
                }

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(evt);
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);

                if (activePointerId != -1 && activePointerId < evt.getPointerCount()) {
                    int velocityY = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);

                    final float x = evt.getX();
                    final float dx = Math.abs(x - lastMotionX);

                    final float y = MotionEventCompat.getY(evt, activePointerId);
                    final float dy = y - lastMotionY;
                    final float dyAbs = Math.abs(dy);

                    // dyDown and dxDown are totals since the down point, while dx and dy cover
                    // only the last event.
                    final float dyDown = Math.abs(y - downY);
                    final float dxDown = Math.abs(x - downX);

                    lastMotionX = x;
                    lastMotionY = y;

                    // 若拖动应用，是不允许出现Quick Panel
                    if (!workspace.dragging && !workspace.pinching) {
                        if (quickPanelEnabled && quickPanel != null) {
                            if (quickPanel.isAnimating()) {
                                return true;
                            }

                            // Starts the panel if not already triggered and one of these holds:
                            // less than 1px of sideways and more than a quarter slop of downward
                            // movement since the last event; or downward speed over 450px/s with
                            // total sideways movement under a quarter slop; or the panel already
                            // showing. With touchSlop 24, a step of dx 0.5, dy 8 qualifies.
                            boolean startQuickList = (!quickPanelTriggered) && ((dx < 1.0f && dy > touchSlop / 4)
                                    || (velocityY > 450 && dxDown < touchSlop / 4) || quickPanel.isShowing());

                            if (startQuickList) {
                                final Screen3 screen = workspace.getCurrentScreen();

                                // The current screen's long press is cancelled so holding still
                                // does not also fire it.
                                if (screen != null) {
                                    screen.cancelLongPress();
                                }

                                quickPanelTriggered = true;
                                quickPanel.show();
                            }

                            // Once triggered, the event is forwarded and the gesture is claimed.
                            // onTouchEvent keeps forwarding until up or cancel clears the trigger.
                            if (quickPanelTriggered) {
                                quickPanel.dispatchTouchEvent(evt);
                                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                    quickPanelTriggered = false;
                                }

                                return true;
                            }
                        }
                    }

                    // Swipe up event
                    if (swipeEnabled) {
                        if (!workspace.dragging) {
                            // Upward swipe: vertical movement must be more than four times the
                            // horizontal, both for the last step and in total. The last step must
                            // also pass the slop, the speed must exceed 500px/s upward, and the
                            // total must pass verticalSwipeThreshold. At density 2, rising 150px
                            // with 20px sideways qualifies.
                            boolean swipeUp =
                                    dyAbs > dx * 4
                                            && dyAbs > touchSlop
                                            && velocityY < -500
                                            && dyDown > dxDown * 4 && dyDown > verticalSwipeThreshold;

                            if (swipeUp) {
                                workspace.notifyLauncherQuit();
                                return true;
                            }
                        }
                    }

                    if (workspace.dragging) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        // 包括循环后边界控制，以及应用程序拖拽的一些控制
        final int curPage = workspace.getCurPage();
        // Horizontal paging is considered only when the workspace is on its first screen, or on
        // its last with cycling. With 5 screens, screen 2 returns false, and screen 4 returns
        // false unless cycling is on.
        if (curPage > 0 && (curPage < workspace.getChildCount() - 1 || !cycle)) {
            // 页面在0这个index附近的时候才能拖动launcher
            return false;
        }

        /**
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */
        final int action2 = evt.getAction();
        boolean intercept = false;
        switch (action2) {
            case MotionEvent.ACTION_MOVE:
                final int activeId = this.activePointerId;
                if (activeId != -1) {
                    final int index = MotionEventCompat.findPointerIndex(evt, activeId);
                    if (index == -1) {
                        break;
                    }

                    final float activeX = MotionEventCompat.getX(evt, index);
                    final float diffX = activeX - downX;
                    final float xDiff = Math.abs(diffX);
                    final float activeY = MotionEventCompat.getY(evt, index);
                    final float yDiff = Math.abs(activeY - downY);

                    // 判断是否是到左边界还是右边界
                    boolean completed = false;
                    // Without cycling, a leftward drag longer than the scroll left to
                    // getMaxScrollX is handed back. For example, max 1080, scrollX 1080 and any
                    // leftward movement.
                    if (!cycle) {
                        if (-diffX > getMaxScrollX() - getScrollX()) {
                            completed = true;
                        }
                    } else {
                        // With cycling, while the page in the right-hand slot is showing, drags
                        // the workspace can absorb are handed back. A rightward drag counts while
                        // it is past its first screen; a leftward one counts while it is on the
                        // first of several.
                        if (currentPage > 0 && normalLayout || currentPage == 0 && !normalLayout) {
                            if (workspace.getCurPage() > 0 && diffX > 0) {
                                completed = true;
                            } else if (workspace.getCurPage() == 0 && workspace.getChildCount() > 1
                                    && diffX < 0) {
                                completed = true;
                            }
                        }
                    }

                    if (completed) {
                        return false;
                    }

                    // lastMotionX is put at the slop boundary so scrolling starts without a jump.
                    // For example, down at 100, slop 24 and now 140 give 124, and the first move
                    // scrolls 16px.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        lastMotionX = diffX > 0 ? downX + touchSlop : downX - touchSlop;
                        lastMotionY = activeY;
                        setScrollingCacheEnabled(true);
                        beingDragged = true;
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = evt.getX();
                lastMotionY = downY = evt.getY();
                activePointerId = MotionEventCompat.getPointerId(evt, 0);
                ignoreTouch = false;
                quickPanelTriggered = false;

                // Down during a settle: if more than settleThreshold remains, the scroller is
                // aborted; otherwise completeScroll puts scrollX at the target now. Either way,
                // the down event starts no drag.
                if (Math.abs(scroller.getFinalX() - scroller.getCurrX()) > settleThreshold) {

                    // 当按下时处于fling的过程中,需要终止并停止拖动
                    scroller.abortAnimation();
                    beingDragged = false;
                } else {
                    completeScroll();
                    beingDragged = false;
                }

                break;
        }

        // The tracker gets events only until a drag starts.
        if (!beingDragged) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(evt);
        }

        intercept = beingDragged;
        return intercept;
    }

    /**
     * 返回值用以表示是否处理TouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        final int action = evt.getAction();

        // While the workspace is pinching, events are consumed and ignored.
        if (workspace.pinching) {
            return true;
        }

        // A down that starts on a screen edge is declined.
        if (evt.getAction() == MotionEvent.ACTION_DOWN && evt.getEdgeFlags() != 0) {
            return false;
        }

        // 若screen manager未关闭，则不响应滑动
        if (workspace.getState() != 0
                || workspace.getScreenManager().isOpen()) {
            return false;
        }

        // 边界
        final int curPage = workspace.getCurPage();
        // The same screen gating as the intercept, except when the quick panel is triggered, so
        // its gestures still arrive from middle screens.
        if (!quickPanelTriggered && curPage > 0
                && (curPage < workspace.getChildCount() - 1 || !cycle)) {
            return false;
        }

        if (quickPanel != null && quickPanelEnabled) {
            if (quickPanel.isAnimating()) {
                return true;
            }

            // dispatch events to the quick panel once it has been triggered
            if (quickPanelTriggered) {
                quickPanel.dispatchTouchEvent(evt);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    quickPanelTriggered = false;
                }
                return true;
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(evt);

        switch (action) {
            // A new down finishes any settle at its target and starts tracking from this point.
            case MotionEvent.ACTION_DOWN:

                // Remember where the motion event started
                scroller.abortAnimation();
                completeScroll();

                lastMotionX = downX = evt.getX();
                lastMotionY = downY = evt.getY();
                activePointerId = MotionEventCompat.getPointerId(evt, 0);
                break;

            case MotionEvent.ACTION_MOVE:

                // The drag can also start here when interception did not claim it, with the same
                // slop and direction test.
                if (!beingDragged) {
                    final int pointerIndex = findActivePointerIndex(evt, activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    final float x = MotionEventCompat.getX(evt, pointerIndex);
                    final float xDiff = Math.abs(x - downX);
                    final float y = MotionEventCompat.getY(evt, pointerIndex);
                    final float yDiff = Math.abs(y - downY);
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        setScrollingCacheEnabled(true);
                        beingDragged = true;
                    }
                }

                if (beingDragged) {
                    final int pointerIndex = MotionEventCompat
                            .findPointerIndex(evt, activePointerId);
                    if (pointerIndex != -1) {
                        scrollByMotion(evt, pointerIndex);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    // handleRelease settles on the chosen page and resets the touch state.
                    handleRelease(evt);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // Snap to original
                if (beingDragged) {
                    // Cancel settles on the nearest page with no fling.
                    snapToNearestPage();

                    activePointerId = -1;
                    resetTouchState();
                }
                break;
        }

        return beingDragged;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Called with the full height b - t, so computeTopOffset may update its lock state again
        // here.
        int top = computeTopOffset(b - t);
        int childLeft = 0;
        final int count = getChildCount();

        if (count > 0) {
            int from, to, inc;

            // Normal order places child 0 leftmost. Reversed order places the last child leftmost:
            // with 2 children at width 1080, child 1 goes at 0 and child 0 at 1080.
            if (normalLayout) {
                from = 0;
                to = count;
                inc = 1;
            } else {
                from = count - 1;
                to = -1;
                inc = -1;
            }

            for (int i = from; i != to; i += inc) {
                final View child = getChildAt(i);
                // Gone children take no horizontal space, so later pages shift left.
                if (child.getVisibility() != View.GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    // Each child spans from the offset down to the measured height, so the offset
                    // shortens it instead of moving it past the bottom.
                    child.layout(childLeft, top, childLeft + childWidth, getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The offset is taken from the children's height, e.g. 1920 with a 60px offset gives 1860.
        height = height - computeTopOffset(height);

        // The children are given the same width as the WorkspaceContainer
        // and its height minus the top offset
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

        // Measure the content child screens
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Every child gets the container's exact width, which makes each page one width wide
            // and matches getMaxScrollX.
            getChildAt(i).measure(widthMeasureSpec, childHeightMeasureSpec);
        }

        // The first measure places scrollX on currentPage, e.g. page 1 at width 1080 gives 1080;
        // pendingScroll does the same after addLeftScreen.
        if (firstLayout) {
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentPage * width, 0);
            setHorizontalScrollBarEnabled(true);
            firstLayout = false;
        } else if (pendingScroll) {
            scrollTo(currentPage * width, 0);
            pendingScroll = false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 设置当前屏幕号
     */
    public void setCurPage(int newCurrentPage) {
        // Only the field changes; scrollX follows on the next snap or scheduled measure.
        if (currentPage != newCurrentPage) {
            currentPage = newCurrentPage;
        }
    }

    private DragController dragController;

    public void setDragController(DragController dc) {
        dragController = dc;
    }

    @Override
    public void setInsets(Rect newInsets) {
        // The drag controller must be set before the top inset drops to 0. If it drops during a
        // drag, the old top is kept in mTop so the offset survives.
        if (insets != null
                && newInsets.top == 0
                && insets.top != 0
                && dragController.isDragging()) {
            mTop = insets.top;
        } else if (insets != null && newInsets.top != 0 && insets.top == 0) {
            mTop = newInsets.top;
        } else {
            // The same nonzero top again: mTop is refreshed and the method returns before storing,
            // since the stored value already matches.
            if (insets != null && newInsets.top > 0
                    && insets.top == newInsets.top) {
                mTop = newInsets.top;
                return;
            }

            // 设置过一次Insets之后恢复
            if (mTop != -1) {
                // Any other change clears mTop, removing the inset offset.
                mTop = -1;
            }
        }

        Log.e(TAG, "insetsl:" + newInsets.left + ",t:" + newInsets.top + ",r:" + newInsets.right
                + ",bottom:" + newInsets.bottom + ",mtop:" + mTop + ", mInsets" + insets.top);

        insets.set(newInsets);

    }

    /**
     * 切换布局顺序
     */
    void setIsNormalLayout(boolean value) {
        // The layout is requested only when the order actually changes.
        if (normalLayout != value) {
            normalLayout = value;
            requestLayout();
        }
    }

    public final void setQuickPanelCallbacks(QuickPanelCallbacks callbacks) {
        // Without a quick panel, the callbacks are dropped.
        if (quickPanel != null) {
            quickPanel.setCallback(callbacks);
        }
    }
}
