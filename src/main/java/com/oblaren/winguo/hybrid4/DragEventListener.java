package com.oblaren.winguo.hybrid4;

/**
 * Follows the pick-up animation of a dragged item: r runs from 0 to 1 (transY is the lift), and
 * onDragFinished comes when it has run out.
 */
interface DragEventListener {
    void setProgress(float r, float transY);

    void onDragFinished();
}
