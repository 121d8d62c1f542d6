/*
 * Pull-to-refresh container. A header is added above the content with a negative top margin, a
 * footer is appended after the content, and all pulling is done by changing the header's top
 * margin. onInterceptTouchEvent takes over a drag only when the AdapterView or ScrollView child is
 * already at the edge being pulled. onTouchEvent then moves the margin and updates the header or
 * footer labels; on release it either starts a refresh or snaps the margin back to -headerHeight.
 * headerState and footerState block new drags while REFRESHING, and the caller ends a refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * list control which can refresh.
 */
public class PullToRefreshView extends LinearLayout
{
    /**
     * UP indicates pulling up, towards the footer.
     */
    private static final int UP                 = 0;
    /**
     * DOWN indicates pulling down, towards the header.
     */
    private static final int DOWN               = 1;
    
    /**
     * Shared by header and footer. PULL_TO_REFRESH means short of the release point,
     * RELEASE_TO_REFRESH means past it, and REFRESHING holds until the matching Complete call.
     */
    private static final int PULL_TO_REFRESH    = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING         = 4;
    
    private RotateAnimation  rotateUp;
    private RotateAnimation  rotateDown;
    private int headerState;
    private int footerState;
    private boolean headerLocked = false;
    private boolean footerLocked = false;
    private boolean touchLocked;
    /**
     * Set by shouldInterceptTouch. It picks whether updateHeaderState or updateFooterState runs on
     * later moves, and which release rule applies.
     */
    private int pullDirection;
    private View headerView;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private ImageView footerArrow;
    /**
     * Measured heights. The header rests at a top margin of -headerHeight, and -(headerHeight +
     * footerHeight) is the point where the footer is fully pulled in.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * Raw screen Y of the last handled event; each move's dy is measured from it.
     */
    private int lastTouchY;
    private TextView headerText;
    private TextView lastUpdatedText;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    /**
     * Each is called with this view when a refresh starts: headerListener through onFooterRefresh
     * on a down pull, footerListener through onHeaderRefresh on an up pull.
     */
    private RefreshListener headerListener;
    private OnHeaderRefreshListener footerListener;
    private LayoutInflater mInflater;
    /**
     * findScrollableChild sets at least one of these; shouldInterceptTouch checks the edge of
     * whichever is present.
     */
    private AdapterView adapterView;
    private ScrollView  scrollView;
    
    public PullToRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        init();
    }
    
    /**
     * Runs from the constructor, before any XML children are added, so the header becomes child 0.
     * Both arrow flips last 250 ms and keep their end angle through setFillAfter.
     */
    private void init()
    {
        rotateDown = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                                         0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);
        
        rotateUp = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                                       0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);
        mInflater = LayoutInflater.from(getContext());
        
        addHeaderView();
    }
    
    /**
     * Decides whether a move of dy pixels belongs to this view, and sets pullDirection when it
     * does. Moves of 4 pixels or less in either direction never count, and nothing is taken while
     * either side is REFRESHING. As a side effect, an unlocked header and footer are made visible
     * even when the result is false.
     */
    private boolean shouldInterceptTouch(final int dy)
    {
        if ((headerState == REFRESHING || footerState == REFRESHING))
        {
            return false;
        }
        
        if (!footerLocked)
        {
            footerView.setVisibility(VISIBLE);
        }
        
        if (!headerLocked)
        {
            headerView.setVisibility(VISIBLE);
        }
        
        boolean moved = false;
        View firstChild;
        // If the list checks neither return true nor return early, the ScrollView test below still
        // runs.
        if (adapterView != null)
        {
            if (dy > 4)
            {// finger moving down, list at its top
                firstChild = adapterView.getChildAt(0);
                if (firstChild == null)
                {
                    return false;
                }
                // The list is at its top when position 0 is visible and its first child is either
                // at least dipToPx(5) below the top, or within dipToPx(5) of the list's top
                // padding.
                if ((adapterView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= dipToPx(mContext, 5))
                    || (adapterView.getFirstVisiblePosition() == 0 && Math.abs(firstChild.getTop()
                                - adapterView.getPaddingTop()) <= dipToPx(mContext, 5)))
                {
                    pullDirection = DOWN;
                    return true;
                }
            }
            else if (dy < -4)
            {// up
                // Despite its name, firstChild now holds the last attached child.
                firstChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                
                if (firstChild == null)
                {
                    return false;
                }
                // last item shown fully and the last position visible.
                if (firstChild.getBottom() <= getHeight()
                    && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)
                {
                    pullDirection = UP;
                    return true;
                }
            }
        }
        
        if (scrollView != null)
        {
            firstChild = scrollView.getChildAt(0);
            
            // The ScrollView is at its top when scrollY is 0. It is at its bottom when its content
            // height fits within this view's height plus scrollY; for example, content 1500,
            // height 800 and scrollY 700 give 1500 <= 1500.
            if (dy > 4 && scrollView.getScrollY() == 0)
            {// down
                pullDirection = DOWN;
                moved = true;
            }
            else if (dy < -4 && (firstChild.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()))
            {// up
                pullDirection = UP;
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Moves the header for a down pull and switches labels around margin 0. A margin of 0 or more,
     * with the header fully shown, arms the release once. A margin between -headerHeight and 0
     * resets the pull label and arrow on every move. Does nothing while the header is locked.
     */
    private void updateHeaderState(final int dy)
    {
        if (headerLocked)
        {
            return;
        }

        final int newTopMargin = applyHeaderOffset(dy);

        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH)
        {
            headerText.setText(R.string.pull_to_refresh_release_label);
            lastUpdatedText.setVisibility(View.VISIBLE);// release
            headerArrow.clearAnimation();
            headerArrow.startAnimation(rotateDown);
            headerState = RELEASE_TO_REFRESH;
        }
        else if (newTopMargin < 0 && newTopMargin > -headerHeight)
        {// pull
            headerArrow.clearAnimation();
            headerArrow.startAnimation(rotateDown);
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * An up pull moves the same header margin. The footer counts as released once the margin
     * reaches -(footerHeight + headerHeight); for example, header 100 and footer 80 release at
     * -180.
     */
    private void updateFooterState(int dy)
    {
        if (footerLocked)
        {
            return;
        }
        
        final int newFootTopMargin = applyHeaderOffset(dy);
        
        int pullHeight = footerHeight + headerHeight;
        
        if (Math.abs(newFootTopMargin) >= pullHeight && footerState != RELEASE_TO_REFRESH)
        {
            footerText.setText(R.string.pull_to_load_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(rotateDown);
            footerState = RELEASE_TO_REFRESH;// release
        }
        else if (Math.abs(newFootTopMargin) < pullHeight)
        {
            footerArrow.clearAnimation();
            footerArrow.startAnimation(rotateDown);
            footerText.setText(R.string.pull_to_load_footer_pull_label);
            footerState = PULL_TO_REFRESH;// pull up
        }
    
    }
    
    /**
     * Shifts the header's top margin by a fifth of dy and returns the result; for example, margin
     * -100 with dy 50 becomes -90. A move against the pull is ignored once the margin is back at
     * rest: during an up pull a positive dy stops at -headerHeight or higher, and during a down
     * pull a negative dy stops at -headerHeight or lower. The check uses the margin from before
     * the step, so one step can overshoot; for example, header 100, margin -98 and dy -30 give
     * -104.
     */
    private int applyHeaderOffset(int dy) 
    {
        final int newTopMargin;
        LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        float newMargin = lp.topMargin + dy * 0.2f;
        
        if (dy > 0 && pullDirection == UP && Math.abs(lp.topMargin) <= headerHeight)
        {
            newTopMargin = lp.topMargin; 
        }
        else if (dy < 0 && pullDirection == DOWN && Math.abs(lp.topMargin) >= headerHeight)
        {
            newTopMargin = lp.topMargin; 
        }
        else 
        {
            lp.topMargin = (int) newMargin;
            headerView.setLayoutParams(lp);
            invalidate();
            newTopMargin = lp.topMargin;
        }
        
        return newTopMargin;
    }
    
    private int getHeaderTopMargin() 
    {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
    }
    
    /**
     * The header is measured before layout so its height is known. A negative top margin of that
     * height places it just above the content.
     */
    private void addHeaderView()
    {
        headerView = (View) mInflater.inflate(R.layout.pull_to_refresh_header_view, this, false);
        
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_arrow);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_text);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_updated_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_header_progress);
        
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(headerView, lp);
    }
    
    /**
     * measure child view.
     * 
     * @param child will be measure
     */
    private void measureView(final View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        final int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. Wrap and match heights are measured
        // unbounded, which gives the view's natural height.
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else 
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * Converts dip to pixels by screen density, truncates the result, then subtracts one; at
     * density 2.0, 5 dip gives 10 - 1 = 9.
     */
    private int dipToPx(Context context, int dip)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dip * scale);
        pixels--;
        return pixels;
    }
    
    /**
     * Called from onFinishInflate, so the footer is appended after the XML children and is the
     * last child. It starts INVISIBLE until an unlocked shouldInterceptTouch call shows it. Its
     * own margin stays at zero, because only the header margin moves.
     */
    private void addFooterView()
    {
        footerView = (View) mInflater.inflate(R.layout.pull_to_refresh_footer_view, this, false);
        footerView.setVisibility(INVISIBLE);
        
        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_refresh_footer_arrow);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_footer_progress);
        
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
        addView(footerView, lp);
    }
    
    
    /**
     * Needs header, content and footer, so fewer than three children throws. The loop skips the
     * last child, which is the footer, and keeps the last AdapterView and the last ScrollView it
     * meets; finding neither throws.
     */
    private void findScrollableChild()
    {
        int childCount = getChildCount();
        if (childCount < 3)
        {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        
        for (int i = 0; i < childCount - 1; i++)
        {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>)
            {
                adapterView = (AdapterView<?>) view;
            }
            
            if (view instanceof ScrollView)
            {
                scrollView = (ScrollView) view;
            }
        }
        
        if (adapterView == null && scrollView == null)
        {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Margin 0 shows the whole header. REFRESHING is set before the listener runs, so a listener
     * that completes at once leaves the state at PULL_TO_REFRESH. The arrow image cleared here is
     * restored by onHeaderRefreshComplete.
     */
    private void startHeaderRefresh()
    {
        headerState = REFRESHING;
        
        setHeaderTopMargin(0);
        
        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        if (headerListener != null)
        {
            headerListener.onFooterRefresh(this);
        }
    }

    /**
     * Jumps straight to the new margin with no animation; setting the layout params again makes
     * the change take effect.
     */
    private void setHeaderTopMargin(final int topMargin)
    {
        LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
        invalidate();
    }
    
    /**
     * Once locked, the footer is no longer made visible, up-pull moves leave the margin alone, and
     * onFooterRefreshComplete does nothing.
     */
    public void setFooterLocked(final boolean locked)
    {
        footerLocked = locked;
    }

    /**
     * A disabled refresh locks the header, so a down pull no longer shows or starts it.
     */
    public void setRefreshEnabled(final boolean enabled)
    {
        headerLocked = !enabled;
    }
    
    @Override
    protected void onFinishInflate()
    {
        // The footer must be added before the child scan, so that the count includes it and the
        // scan can skip it as the last child.
        super.onFinishInflate();
        addFooterView();
        findScrollableChild();
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        final int action = event.getAction();
        // Raw screen Y keeps dy independent of how far the children have been shifted.
        final int y = (int) event.getRawY();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is not advanced here, so dy grows from the down point until the drag
                // is taken over.
                int dy = y - lastTouchY;
                if (shouldInterceptTouch(dy))
                {// pulled past the edge of the content, take over the gesture.
                    return true;
                }
                break;
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // While touchLocked is true, every event is consumed and nothing moves.
        if (touchLocked) 
        {
            return true;
        }
        
        final int action = event.getAction();
        final int y = (int) event.getRawY();
        switch (action)
        {
            // ACTION_UP falls through to share the cancel handling.
            case MotionEvent.ACTION_UP:
                
            case MotionEvent.ACTION_CANCEL:
                // A down pull refreshes only if the margin reached 0, and an up pull only if it
                // reached -(headerHeight + footerHeight). Otherwise the header returns to
                // -headerHeight.
                int margin = getHeaderTopMargin();
                if (pullDirection == DOWN)
                {
                    if (margin >= 0)
                    {
                        startHeaderRefresh();
                    }
                    else
                    {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                else if (pullDirection == UP)
                {
                    if (Math.abs(margin) >= headerHeight + footerHeight)
                    {
                        startFooterRefresh();
                    }
                    else
                    {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
            
            case MotionEvent.ACTION_MOVE:
                // The first move after interception measures from the down point; lastTouchY is
                // then advanced, so later moves use per-event steps.
                int dy = y - lastTouchY;
                if (pullDirection == DOWN)
                {
                    updateHeaderState(dy);
                }
                else if (pullDirection == UP)
                {
                    updateFooterState(dy);
                }
                lastTouchY = y;
                break;
        
            
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Parks the margin at -(headerHeight + footerHeight), the release point, so the footer stays
     * shown while loading. As with the header, REFRESHING is set before the listener runs.
     */
    private void startFooterRefresh()
    {
        footerState = REFRESHING;
        
        setHeaderTopMargin(- (headerHeight + footerHeight));
        
        footerArrow.setVisibility(View.GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_load_footer_loading_label);
        if (footerListener != null)
        {
            footerListener.onHeaderRefresh(this);
        }
    }
    
    /**
     * Call when a down-pull refresh ends. It hides the header again and puts back the arrow image
     * that startHeaderRefresh removed.
     */
    public void onHeaderRefreshComplete()
    {
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.pull_to_refresh_arrow);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);
        headerState = PULL_TO_REFRESH;
    }
    
    /**
     * Null hides the line; any other value shows it with that text.
     */
    public void setLastUpdated(CharSequence lastUpdated)
    {
        if (lastUpdated != null)
        {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        }
        else
        {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }
    
    public void setOnFooterRefreshListener(final OnHeaderRefreshListener footerRefreshListener)
    {
        footerListener = footerRefreshListener;
    }
    
    public void setOnHeaderRefreshListener(final RefreshListener headerRefreshListener)
    {
        headerListener = headerRefreshListener;
    }
    
    /**
     * Does nothing while the footer is locked. Otherwise it returns the margin to -headerHeight
     * and restores the footer's arrow, label and state.
     */
    public void onFooterRefreshComplete()
    {
        if (footerLocked)
        {
            return;
        }
        
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.drawable.pull_to_load_arrow);
        footerText.setText(R.string.pull_to_load_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = PULL_TO_REFRESH;
    }
}
