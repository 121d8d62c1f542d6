/*
 * Hosts at most one child, the controller view, centered horizontally at the top, and sizes itself
 * to the full offered width and the child's measured height. setControllerView swaps the child in
 * through swapView, and finishInput removes it. onMeasure must run before onLayout, because layout
 * reads the measured sizes.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class WGIMFrameworkView extends ViewGroup {
    private View controllerView;

    public WGIMFrameworkView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Removes the old child and adds the new one, skipping either when it is null. It returns the
     * new one so the caller can store it.
     */
    private final View swapView(View view, View view2) {
        if (view != null) {
            removeView(view);
        }
        if (view2 != null) {
            addView(view2);
        }
        return view2;
    }

    public final void finishInput() {
        removeAllViews();
        controllerView = null;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (controllerView != null) {
            int width = getMeasuredWidth();
            // Centers the child horizontally: with a 1080 px group and a 1000 px child, x is 40.
            int x = (width - controllerView.getMeasuredWidth()) / 2;
            int y = 0;
            controllerView.layout(x, y, controllerView.getMeasuredWidth() + x, controllerView.getMeasuredHeight() + y);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (controllerView != null) {
            controllerView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            setMeasuredDimension(w, controllerView.getMeasuredHeight());
        } else {
            setMeasuredDimension(w, 0);
        }
    }

    public final void setControllerView(View view) {
        if (controllerView != view) {
            controllerView = swapView(controllerView, view);
        }
    }
}
