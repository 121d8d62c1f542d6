package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The edit menu's grid of items: longAxisCells items a row, as many rows as the items need,
 * scrolled up and down by a drag; the listener hears whether rows are hidden above or below.
 */
public class MenuSpace extends ViewGroup {
    private int longAxisCells = 4;
    private int cellHeight;
    private float lastY;
    private MenuMoreContentListener moreContentListener;

    public MenuSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuSpcae);
        longAxisCells = a.getInt(R.styleable.MenuSpcae_longAxisCells, longAxisCells);
        cellHeight = a.getDimensionPixelSize(R.styleable.MenuSpcae_cellHeight, 0);
        a.recycle();
    }

    public void setLongAxisCells(int cells) {
        longAxisCells = cells;
        requestLayout();
    }

    public void setOnMoreContentListener(MenuMoreContentListener listener) {
        moreContentListener = listener;
        reportMoreContent();
    }

    /**
     * Shows the given screen (a screen is one height of rows); 0 is the top.
     */
    public void setScreen(int screen) {
        scrollToClamped(screen * getHeight());
    }

    private int rowHeight() {
        return cellHeight > 0 ? cellHeight : getMeasuredWidth() / Math.max(1, longAxisCells);
    }

    private int contentHeight() {
        int rows = (getChildCount() + longAxisCells - 1) / Math.max(1, longAxisCells);
        return rows * rowHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int cellWidth = getMeasuredWidth() / Math.max(1, longAxisCells);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(rowHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / Math.max(1, longAxisCells);
        int height = rowHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % longAxisCells) * cellWidth;
            int top = (i / longAxisCells) * height;
            child.layout(left, top, left + cellWidth, top + height);
        }
        reportMoreContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getY() - lastY) > 8 * getResources().getDisplayMetrics().density;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollToClamped(getScrollY() + (int) (lastY - ev.getY()));
        }
        lastY = ev.getY();
        return true;
    }

    private void scrollToClamped(int y) {
        int max = Math.max(0, contentHeight() - getHeight());
        scrollTo(0, Math.max(0, Math.min(y, max)));
        reportMoreContent();
    }

    private void reportMoreContent() {
        if (moreContentListener != null) {
            moreContentListener.onMoreContentAbove(getScrollY() > 0);
            moreContentListener.onMoreContentBelow(getScrollY() + getHeight() < contentHeight());
        }
    }
}
