/*
 * Wraps a list or scroll view in a vertical LinearLayout whose first child is a refresh header,
 * hidden above the top by a negative margin equal to its height. onInterceptTouchEvent takes a
 * drag once it passes the touch slop and canPull finds the content at its top or bottom.
 * onTouchEvent then moves the header at half the finger distance by scrolling the whole layout.
 * Releasing with the header fully shown calls startRefresh, which pins the header, blocks further
 * pulls and notifies the listener; the caller ends it with finishRefresh.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

/**
 * 自定义布局头部刷新View
 */
public class PullToRefreshView extends LinearLayout {
    private boolean refreshEnabled = true;
    private ThemeLoadListener refreshListener;
    private View headerView;
    /**
     * Header position: -headerHeight when hidden, 0 when fully shown, and positive when dragged
     * further. moveHeaderBy and setHeaderOffset keep the scroll position in step with it.
     */
    private int currentOffset;
    private int touchSlop;
    /**
     * Raw screen Y of the previous event. Screen coordinates do not change when the layout scrolls
     * itself to move the header.
     */
    private int lastTouchY;
    private int headerHeight;
    /**
     * Starts at 0, which matches none of the STATE_ constants until the first pull or
     * finishRefresh sets one.
     */
    private int headerState;
    private boolean touchLocked;
    private ImageView arrowView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    private LayoutInflater mInflater;
    private AdapterView adapterView;
    private ScrollView scrollView;

    private final static int STATE_PULLED = 3;
    private final static int STATE_DEFAULT = 2;
    private final static int STATE_LOADING = 4;
    private final static int PULL_DOWN = 1;

    /**
     * Set by canPull: PULL_DOWN when the content is at its top, 0 when it is at its bottom. Only
     * PULL_DOWN moves the header.
     */
    private int pullDirection;
    private boolean enablePullToRefresh = true;
    private boolean enablePullLoadMore = true;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Measures a view before any layout pass. A positive fixed height is used exactly; otherwise
     * the height is unspecified, so the view reports its natural size. addHeaderView relies on
     * this to learn the header height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Decides whether a drag of dis pixels should go to this layout instead of the child, and
     * records the direction; positive dis means the finger moved down. A running refresh blocks
     * every pull.
     */
    private boolean canPull(int dis) {
        if (headerState == STATE_LOADING) {
            return false;
        }

        if (adapterView != null) {
            if (dis > 0) {

                if (!enablePullToRefresh) {
                    return false;
                }
                View sub = adapterView.getChildAt(0);
                if (sub == null) {
                    return false;
                }
                // The list must show its first item, with that item's top at least dpToPx(5) down;
                // at density 2 that is 9 px.
                if (adapterView.getFirstVisiblePosition() == 0 && sub.getTop() >= dpToPx(mContext, 5)) {
                    pullDirection = PULL_DOWN;
                    return true;
                }

            } else if (dis < 0) {
                if (!enablePullLoadMore) {
                    return false;
                }
                View sub = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (sub == null) {
                    return false;
                }
                // A pull-up needs the last item visible, with its bottom within this layout's
                // height.
                if (sub.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = 0;
                    return true;
                }
            }
        }
        // Checked after the list branch. At scroll 0 a downward drag counts as a pull-down. An
        // upward drag counts as a pull-up once content height is at most the visible height plus
        // scrollY.
        if (scrollView != null) {
            View sub = scrollView.getChildAt(0);
            if (dis > 0 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN;
                return true;
            } else if (dis < 0 && sub.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
                pullDirection = 0;
                return true;
            }
        }

        return false;
    }

    /**
     * Moves the header, then updates the label and arrow around offset 0. Reaching 0 or more flips
     * the arrow up and shows the release text. Falling back between hidden and 0 flips it down
     * again. At exactly -headerHeight neither branch runs.
     */
    private void updateHeader(int dis) {
        int curOffset = moveHeaderBy(dis);
        if (curOffset >= 0 && headerState != STATE_PULLED) {
            headerText.setText(R.string.pull_message_break);
            arrowView.clearAnimation();
            arrowView.startAnimation(flipUpAnimation);
            headerState = STATE_PULLED;

        } else if (curOffset < 0 && curOffset > -headerHeight) {

            if (headerState == STATE_PULLED) {
                arrowView.clearAnimation();
                arrowView.startAnimation(flipDownAnimation);
            }
            headerText.setText(R.string.pull_message_origin);
            headerState = STATE_DEFAULT;
        }
    }

    private int moveHeaderBy(int dis) {
        
        // Follows the finger at half speed: with headerHeight 120 and offset -120, a 40 px
        // downward move gives -100. Offsets below -headerHeight are clamped. A downward move
        // during a pull-up leaves the offset unchanged while it is within the header height.
        float tempOffset = currentOffset + dis * 0.5f;

        if (dis > 0 && (pullDirection == 0) && Math.abs(currentOffset) <= headerHeight) {
            tempOffset = currentOffset;
        }
        currentOffset = (int) (tempOffset < -headerHeight ? -headerHeight : tempOffset);

        // the header sits above by its own height; scroll it into view by currentOffset
        scrollTo(0, -headerHeight - currentOffset);

        return currentOffset;
    }

    private int getHeaderOffset() {
        return currentOffset;
    }

    private void init() {

        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);

        // Both animations rotate the arrow 180 degrees around its centre in 250 ms and keep the
        // end pose, so the arrow stays flipped until the reverse animation runs.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
        mInflater = LayoutInflater.from(getContext());
        // Runs from the constructor, before inflation adds the XML children, so the header becomes
        // child 0.
        addHeaderView();
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

    }

    /**
     * Truncates density times dp, then subtracts one: 5 dp at density 2 gives 9 px.
     */
    private int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp) - 1;
    }

    private void addHeaderView() {

        headerView = mInflater.inflate(R.layout.refresh_header, this, false);
        arrowView = (ImageView) headerView.findViewById(R.id.im_pull_to_refresh);
        headerText = (TextView) headerView.findViewById(R.id.tv_pull_to_refresh_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_pull_to_refresh_loading);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        // A top margin of minus the height puts the header just above the visible area, which
        // matches the hidden offset.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        p.topMargin = -headerHeight;
        currentOffset = -headerHeight;
        addView(headerView, p);
    }

    /**
     * Finds the AdapterView or ScrollView child; throws IllegalArgumentException
     * when there are fewer than 3 children or no such child.
     */
    private void findScrollableChild() {
        final int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // The header counts toward the child total. When several children qualify, the last
        // AdapterView and the last ScrollView found are the ones kept.
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child instanceof AdapterView) {
                adapterView = (AdapterView) child;
            }

            if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }

        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Jumps to offset without animation, using the same mapping as moveHeaderBy: offset 0 scrolls
     * to -headerHeight and shows the whole header.
     */
    private void setHeaderOffset(int offset) {
        currentOffset = offset;
        scrollTo(0, -currentOffset - headerHeight);
        invalidate();
    }

    public void setHeaderText(CharSequence text) {
        headerText.setText(text);
        headerProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the XML children exist, so a layout with no list or scroll child fails at
        // inflation time.
        findScrollableChild();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With refresh disabled, no gesture is intercepted and the child keeps every touch.
        if (!refreshEnabled) {
            return false;
        }

        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = y;
            break;

        case MotionEvent.ACTION_MOVE:
            int dis = y - lastTouchY;
            // Intercepts only past the touch slop and only when canPull agrees. canPull has
            // already set pullDirection, and from then on the moves and the release arrive in
            // onTouchEvent.
            return Math.abs(dis) > touchSlop && canPull(dis);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return true;
        }

        int y = (int) event.getRawY();

        switch (event.getAction()) {

        case MotionEvent.ACTION_MOVE:
            int dis = y - lastTouchY;
            // A pull-up only updates lastTouchY; the header moves only for downward pulls.
            if (pullDirection == PULL_DOWN) {
                Log.i("PullToRefreshView", " pull down!parent view move!");
                // pull down!parent view move!
                updateHeader(dis);
            }
            lastTouchY = y;

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int offset = getHeaderOffset();
            if (pullDirection == PULL_DOWN) {

                // A release with the offset at 0 or more starts a refresh; anything less snaps the
                // header back to hidden.
                if (offset >= 0) { // to do refresh
                    startRefresh();
                } else {
                    setHeaderOffset(-headerHeight); // to top
                }

            }

            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Can also be called from code to show a refresh without a gesture. STATE_LOADING makes
     * canPull refuse pulls until finishRefresh.
     */
    public void startRefresh() {
        headerState = STATE_LOADING;
        setHeaderOffset(0);

        arrowView.setVisibility(View.GONE);
        arrowView.clearAnimation();
        arrowView.setImageDrawable(null);

        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_message_refreshing);

        if (refreshListener != null) {
            refreshListener.onHeaderRefresh(this);
        }

    }

    /**
     * Reverses startRefresh: hides the header, restores the arrow image cleared there and the
     * original text, and leaves STATE_LOADING so pulls work again.
     */
    public void finishRefresh() {
        setHeaderOffset(-headerHeight);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setImageResource(R.drawable.pull_down_update_icon);
        headerText.setText(R.string.pull_message_origin);
        headerProgress.setVisibility(View.INVISIBLE);

        headerState = STATE_DEFAULT;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enablePullLoadMoreDataStatus) {
        this.enablePullLoadMore = enablePullLoadMoreDataStatus;
    }

    public void setEnablePullTorefresh(boolean enablePullTorefresh) {
        this.enablePullToRefresh = enablePullTorefresh;
    }

    public void setOnHeaderRefreshListener(ThemeLoadListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefresh(boolean refresh) {
        this.refreshEnabled = refresh;
    }

}
