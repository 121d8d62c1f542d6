/*
 * Scrolls its single child horizontally by one dp every 20 ms as a ticker. When the offset reaches
 * the child's width less the trailing margin and padding of its last view, it jumps to minus the
 * view's width so the content re-enters from the right, and counts the wrap. startScroll and
 * stopScroll set isStop and visibility, and run reposts itself only while isStop is false.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class MarqueeLayout extends HorizontalScrollView implements Runnable {
    final WGLifeplatform41 owner;
    private boolean isStop = false;

    private float currentScrollX;

    private int count = 0;

    /**
     * One dp in pixels from the owner's dpToPxFloat; currentScrollX is a float so fractional steps
     * add up.
     */
    private final float mScrollUnit;

    public MarqueeLayout(WGLifeplatform41 owner, Context context) {
        super(context);
        this.owner = owner;
        setHorizontalScrollBarEnabled(false);
        mScrollUnit = owner.dpToPxFloat(getContext(), 1f);
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public void run() {
        currentScrollX += mScrollUnit;
        scrollTo((int) currentScrollX, 0);
        if (!isStop) {
            LinearLayout mLayout = (LinearLayout) getChildAt(0);
            int length = 0;
            int childCount = mLayout.getChildCount();
            if (childCount > 0) {
                View v = mLayout.getChildAt(childCount - 1);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
                length = p.rightMargin + v.getPaddingRight() + length;
            }
            // The pass ends when only the last view's right margin and padding remain;
            // WGLifeplatform.showTextMarquess gives its text an 18 dp right margin for this.
            length = mLayout.getWidth() - length;
            int width = getWidth();
            if (currentScrollX >= length) {
                count++;
                scrollTo(-width, 0);
                currentScrollX = -width;
                post(this);
            } else {
                postDelayed(this, 20);
            }
        }
    }

    /**
     * Writes the scroll fields directly instead of calling HorizontalScrollView.scrollTo, which
     * clamps to the child's range, so a negative offset such as -width is kept.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (mScrollX != x || mScrollY != y) {
            int oldX = mScrollX;
            int oldY = mScrollY;
            this.mScrollX = x;
            this.mScrollY = y;
            onScrollChanged(mScrollX, mScrollY, oldX, oldY);
            if (!awakenScrollBars()) {
                invalidate();
            }
        }
    }

    public void startScroll(long start) {
        setVisibility(VISIBLE);
        currentScrollX = 0f;
        isStop = false;
        // Removing first keeps a second start from running two loops.
        removeCallbacks(this);
        postDelayed(this, start);
    }

    public void stopScroll() {
        setVisibility(GONE);
        currentScrollX = 0f;
        scrollTo(0, 0);
        isStop = true;
        count = 0;
    }
}
