/*
 * Base for nodes laid out in two passes: measure() lets a subclass set width and height, then
 * setPosition() moves the bounds while keeping that size and notifies the subclass. Size and
 * position share one Rect.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b;

import android.graphics.Rect;

public abstract class LayoutNode {
    private final Rect bounds = new Rect();
    private boolean measured = false;

    protected LayoutNode() {
        super();
    }

    protected LayoutNode(LayoutNode node) {
        super();
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final int getHeight() {
        return bounds.height();
    }

    public final int getLeft() {
        return bounds.left;
    }

    public final int getTop() {
        return bounds.top;
    }

    public final int getWidth() {
        return bounds.width();
    }


    public final Rect getExpandedBounds(int wPadding, int hPadding) {
        return new Rect(bounds.left, bounds.top, bounds.right + wPadding, bounds.bottom + hPadding);
    }


    protected abstract void onMeasure(int widthSpec, int heightMeasureSpec);

    protected void onPositionChanged(int newLeft, int newTop) {
    }


    /**
     * onMeasure must call setMeasuredDimension, otherwise the last assert fails when assertions
     * are enabled; clearing measured first keeps a call from an earlier pass from counting.
     */
    public final void measure(int widthSpec, int heightMeasureSpec) {
        assert (widthSpec >= 0);
        assert (heightMeasureSpec >= 0);

        measured = false;
        onMeasure(widthSpec, heightMeasureSpec);
        assert (measured);
    }

    public final void setPosition(int newLeft, int newTop) {
        bounds.offsetTo(newLeft, newTop);
        onPositionChanged(getLeft(), getTop());
    }


    protected final void setMeasuredDimension(int width, int height) {
        assert (width >= 0);
        assert (height >= 0);

        // Left and top stay put, so the size is applied relative to them: left 10 and width 30
        // give right 40.
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
        measured = true;
    }
}
