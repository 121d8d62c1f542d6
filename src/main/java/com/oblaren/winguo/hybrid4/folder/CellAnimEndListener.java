/*
 * Ends one cell's move animation: unless it was cancelled, the cell goes back to grid-based
 * placement, and either way its entry is dropped from the layout's animation map.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CellAnimEndListener extends AnimatorListenerAdapter {
    final FolderCellLayout     layout;
    final CellLayoutParams     params;
    final View                 view;
    /**
     * Animator also calls onAnimationEnd after a cancel, and this flag is how the end handler
     * tells the two cases apart.
     */
    boolean                    cancelled;

    CellAnimEndListener(FolderCellLayout layout, CellLayoutParams params, View view) {
        cancelled = false;
        this.layout = layout;
        this.params = params;
        this.view = view;
    }

    @Override 
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override 
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            // This lets layoutCell run again, so x and y are recomputed from the cell rather than
            // left at the last animated point.
            params.needsLayout = true;
            view.requestLayout();
        }

        if (layout.animations.containsKey(params)) {
            layout.animations.remove(params);
        }
    }
    
}
