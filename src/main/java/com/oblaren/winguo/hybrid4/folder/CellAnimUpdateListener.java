/*
 * Moves one cell in a straight line on each animator frame. It writes the interpolated point into
 * the cell's layout params and requests a layout so the parent places the view there.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class CellAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderCellLayout     layout;
    final CellLayoutParams     params;
    final int                  fromX;
    final int                  toX;
    final int                  fromY;
    final int                  toY;
    final View                 view;

    CellAnimUpdateListener(FolderCellLayout layout, CellLayoutParams params, 
                           int fromX, int toX, int fromY, int toY, View view)
    {
        this.layout = layout;
        this.params = params;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = (Float) animation.getAnimatedValue();
        // The animated value must be a Float, where 0 gives the start point and 1 the end point.
        // For example, fromX 0, toX 200 and ratio 0.25 give x = 50, cast toward zero.
        params.x = (int)((1.0f - ratio) * fromX + ratio * toX);
        params.y = (int)((1.0f - ratio) * fromY + ratio * toY);
        view.requestLayout();
    }
}
