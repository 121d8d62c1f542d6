/*
 * Horizontally paging view group: children sit side by side, and the scroll offset selects the
 * page. A drag is detected in onInterceptTouchEvent or onTouchEvent and followed with performDrag;
 * on release, the velocity and travel pick a target page. setPage records that page, notifies the
 * PositionListener with the page index and child count, and starts a Scroller animation that
 * computeScroll steps each frame. completeScroll ends any animation and, when no drag is active,
 * aligns the offset to currentPage times the width. touchState is shared by both touch paths: 0
 * means idle and 1 means dragging.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CoverView extends ViewGroup {
    private final static Interpolator SCROLL_INTERPOLATOR = new QuintEaseOutInterpolator();

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    /**
     * The minimum finger travel for a fling is 16 dp, so 32 px on a density-2 screen.
     */
    private int flingDistanceThreshold;

    private int maximumFlingVelocity;

    private int minimumFlingVelocity;

    /**
     * Stays -1 until the first page is chosen; setCurrentPageInternal is its only writer.
     */
    private int currentPage = -1;

    /**
     * 2 dp; a press that finds the scroller still farther than this from its end is treated as
     * catching a moving page.
     */
    private int scrollSlop;

    private int activePointerId = -1;

    private int touchSlop;

    protected int touchState;

    /**
     * downX is where the gesture started. lastMotionX is the position performDrag last consumed,
     * including a carried sub-pixel fraction.
     */
    private float downX, lastMotionX;

    private boolean firstLayout = true;

    /**
     * Set by smoothScrollTo and cleared by completeScroll.
     */
    private boolean scrollingInProgress;

    private PositionListener onPageChangeListener;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, SCROLL_INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistanceThreshold = (int)(16.0f * density);
        scrollSlop = (int)(2.0f * density);
        setChildrenDrawnWithCacheEnabled(true);
        setAlwaysDrawnWithCacheEnabled(true);
    }

    private void moveToPage(int index, int velocity) {
        setPage(index, true, velocity);
    }

    /**
     * Out-of-range indexes are ignored, and with animate false so is reselecting the current page.
     * moveToPage always animates, so it rescrolls even to the current page. The listener fires
     * before the scroll starts.
     */
    private void setPage(int index, boolean animate, int velocity) {
        if (index >= getChildCount() || index < 0 || (!animate && currentPage == index)) {
            return;
        }
        setCurrentPageInternal(index, false);
        smoothScrollTo(getWidth() * index, 0, velocity);
    }

    /**
     * page is the fractional offset from currentPage, and deltaX is the total finger travel since
     * the down event. Travel and speed both past their thresholds move one page, with a finger
     * moving right giving the previous page; if they point opposite ways, the page stays.
     * Otherwise the offset is rounded, e.g. currentPage 1 and page 0.6 give 2. The result is
     * clamped to the pages, though with no children it can be -1.
     */
    private int determineTargetPage(float page, int velocity, int deltaX) {
        int targetPage = currentPage;
        if (Math.abs(deltaX) > flingDistanceThreshold && Math.abs(velocity) > minimumFlingVelocity) {
            if (velocity > 0 && deltaX > 0) {
                targetPage--;
            } else if (velocity < 0 && deltaX < 0) {
                targetPage++;
            }
        } else {
            targetPage = Math.round(currentPage + page);
        }
        int pageCount = getChildCount();
        if (targetPage >= pageCount) {
            targetPage = pageCount - 1;
        } else if (targetPage < 0) {
            targetPage = 0;
        }
        return targetPage;
    }

    private void setCurrentPageInternal(int index, boolean force) {
        if (currentPage != index || force) {
            currentPage = index;
            if (onPageChangeListener != null) {
                onPageChangeListener.onChanged(index, getChildCount());
            }
        }
    }

    private void addVelocityTrackerEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void resetTouch() {
        touchState = 0;
        activePointerId = -1;
        recycleVelocityTracker();
    }

    /**
     * Runs only during a drag. Velocity is in pixels per second, capped at the system maximum. The
     * final x is applied with performDrag before the target page is picked; if the pointer is
     * gone, the view snaps to the nearest page instead.
     */
    private void handleTouchUp(MotionEvent event) {
        if (touchState == 1) {
            if (activePointerId == -1) {
                snapToNearestPage();
                resetTouch();
            } else {
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocityX = (int)tracker.getXVelocity(activePointerId);
                float page = (float)getScrollX() / getWidth() - currentPage;
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float x = MotionEventCompat.getX(event, pointerIndex);
                    performDrag(x);
                    int deltaX = (int)(x - downX);
                    int targetPage = determineTargetPage(page, velocityX, deltaX);
                    moveToPage((targetPage < 0)? 0: targetPage, velocityX);
                } else {
                    snapToNearestPage();
                }
                activePointerId = -1;
                resetTouch();
            }
        }
    }

    /**
     * Scroller.abortAnimation jumps to the animation's end. Then, if no drag is active, any
     * leftover offset snaps to currentPage × width, so page 2 at width 720 lands on 1440.
     */
    private void completeScroll() {
        if (scrollingInProgress) {
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
        }
        if (getScrollX() != currentPage * getWidth() && touchState == 0) {
            scrollTo(currentPage * getWidth(), 0);
        }
        scrollingInProgress = false;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A finger moving left gives a positive delta and scrolls right. The scroll is truncated to
     * whole pixels and the lost fraction is added back into lastMotionX. From scrollX 100 and
     * lastMotionX 50.0, x 49.4 scrolls to 100 and leaves lastMotionX at 50.0, so a later move to
     * 49.0 reaches 101 instead of losing 0.6. No bounds apply here, so a drag can pass the first
     * or last page until release snaps it back.
     */
    private boolean performDrag(float x) {
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        float oldScrollX = deltaX + (float)getScrollX();
        lastMotionX = oldScrollX - (int)oldScrollX + lastMotionX;
        scrollTo((int)oldScrollX, getScrollY());
        return true;
    }

    void setCurrentPage(int page) {
        moveToPage(page, 0);
    }

    /**
     * Called during drawing. While the scroller runs, each call moves to its position and
     * invalidates to request the next frame. Once it has finished, every call reaches
     * completeScroll, which keeps an idle view aligned to currentPage.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }
                invalidate(getLeft(), getTop(), getRight(), getBottom());
            }
        } else {
            completeScroll();
        }
    }

    public PositionListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * Duration is capped at 220 ms. With no velocity it is (|dx|/width + 1) × 330, so half a page
     * gives 495, cut to 220. With velocity it is 4 × 1000 × distance / |v|; width 1080, dx 540 and
     * v 20000 give distance 540 and 108 ms. Zero distance only runs completeScroll.
     */
    void smoothScrollTo(int x, int y, int velocity) {
        if (getChildCount() == 0) {
            return;
        }
        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        if (dx == 0 && dy == 0) {
            completeScroll();
            return;
        }
        scrollingInProgress = true;
        int width = getWidth();
        int halfWidth = width / 2;
        // distance is half the width plus half the width times the sine term, so a fraction of 0,
        // 0.5 or 1 gives about 0.77, 1.0 or 1.23 times half the width.
        float distance = distortInterpolation(Math.min(1.0f,
                Math.abs(dx) * 1.0f / width)) * halfWidth + halfWidth;
        int absv = Math.abs(velocity);
        int duration = Math.min(
                (absv > 0)? 4 * Math.round(1000.0f * Math.abs(distance / absv)):
                (int)((Math.abs(dx) / (float)width + 1.0f) * 330.0f),
                220
        );
        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }

    /**
     * Zero velocity and zero travel make determineTargetPage round the current offset.
     */
    protected void snapToNearestPage() {
        int deltaX = getScrollX() - currentPage * getWidth();
        float page = (float)deltaX / getWidth();
        int page2 = determineTargetPage(page, 0, 0);
        setCurrentPage(page2);
    }

    float distortInterpolation(float in) {
        return FloatMath.sin((float)((in - 0.5f) * 0.4712389167638204));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        addVelocityTrackerEvent(event);
        boolean intercept = true;
        int action = event.getAction();
        // Returns true only while dragging, so taps still reach the pages.
        if (action == MotionEvent.ACTION_MOVE && touchState == 1) {
            return true;
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastMotionX = event.getX();
                    activePointerId = event.getPointerId(0);
                    // computeScrollOffset refreshes getCurrX before it is compared with the final
                    // position.
                    scroller.computeScrollOffset();
                    int diff = Math.abs(scroller.getFinalX() - scroller.getCurrX());
                    if (diff > scrollSlop) {
                        scroller.abortAnimation();
                        // On the first or last page, a press finishes the animation instead of
                        // catching it as a drag.
                        if (currentPage == 0 || currentPage == getChildCount() - 1) {
                            touchState = 0;
                            completeScroll();
                        } else {
                            touchState = 1;
                        }
                    } else {
                        completeScroll();
                        touchState = 0;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchState = 0;
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x, delta;
                    int pointerIndex;
                    int pointerId = activePointerId;
                    if (pointerId != -1 && (pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId)) != -1) {
                        x = MotionEventCompat.getX(event, pointerIndex);
                        delta = x - downX;
                        if (Math.abs(delta) > touchSlop) {
                            // lastMotionX is placed at the slop edge, so the first drag step
                            // leaves out the slop distance.
                            lastMotionX = (delta > 0)? downX + touchSlop: downX - touchSlop;
                            touchState = 1;
                        }
                    }
                    break;
            }
            if (touchState == 0) {
                intercept = false;
            }

            return intercept;
        }
    }

    /**
     * Pages go left to right at their measured widths and full height; GONE children take no
     * space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int i = 0;
        for (int pageCount = getChildCount(); i < pageCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int chidWidth = child.getMeasuredWidth();
                child.layout(x, 0, x + chidWidth, b - t);
                x += chidWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions must be EXACTLY because each page is measured to the full view size.
        if (widthMode != MeasureSpec.EXACTLY ||
                heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("CoverView can only be used in EXACTLY mode.");
        }
        int i = 0, j = getChildCount();
        while (i < j) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, heightMode)
            );
            i++;
        }
        // On the first measure the view moves to page index 1. If fewer than two pages exist at
        // that point, setPage ignores it and currentPage stays -1.
        if (firstLayout) {
            setCurrentPage(1);
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean needsInvalidate = true;

        final int action = event.getAction();
        // A down event on a screen edge is refused; returning false means no further events of
        // that gesture arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            needsInvalidate = false;
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    completeScroll();
                    // Remember where the motion event started
                    downX = lastMotionX = event.getX();
                    activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;}
                // Unlike the intercept path, lastMotionX stays at the down position here, so the
                // first performDrag covers the whole travel including the slop.
                case MotionEvent.ACTION_MOVE:
                    if (touchState != 1) {
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        if (pointerIndex == -1) {
                            break;
                        }
                        float diff = Math.abs(event.getX(pointerIndex) - downX);
                        if (diff > touchSlop) {
                            touchState = 1;
                        }
                    }

                    // Not else! Note that touchState may have changed above.
                    if (touchState == 1) {
                        // Scroll to follow the motion event
                        final int pointerIndex = MotionEventCompat.findPointerIndex(event,
                                activePointerId);
                        if (pointerIndex == -1) {
                            break;
                        }
                        final float x = MotionEventCompat.getX(event, pointerIndex);
                        performDrag(x);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    handleTouchUp(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel during a drag snaps to the nearest page.
                    if (touchState == 1) {
                        snapToNearestPage();
                        activePointerId = -1;
                        resetTouch();
                    }

                    break;
            }
        }
        return needsInvalidate;
    }

    public void setOnPageChangeListener(PositionListener l) {
        onPageChangeListener = l;
    }
}
