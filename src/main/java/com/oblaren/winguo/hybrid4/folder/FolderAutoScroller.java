package com.oblaren.winguo.hybrid4.folder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls an open folder's list while a dragged item rests near its top or bottom edge.
 */
final class FolderAutoScroller {
    private final FolderScrollView scrollView;
    private boolean enabled;

    FolderAutoScroller(FolderScrollView scrollView) {
        this.scrollView = scrollView;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * ev is in the coordinates of view, the folder; true when the list scrolled.
     */
    boolean onTouch(View view, MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        // At least 1 px, so a zero padding still leaves an edge zone; edge 40 gives a step of 21
        // px.
        final int edge = Math.max(scrollView.getEdgePadding(), 1);
        // Moves y from the folder's coordinates into the scroll view's.
        final float y = ev.getY() - scrollView.getTop();
        final int step = edge / 2 + 1;
        final int before = scrollView.getScrollY();
        if (y < edge) {
            scrollView.scrollBy(0, -step);
        } else if (y > scrollView.getHeight() - edge) {
            scrollView.scrollBy(0, step);
        }
        // Judged by the scroll position before and after, not by whether an edge zone was hit.
        return scrollView.getScrollY() != before;
    }
}
