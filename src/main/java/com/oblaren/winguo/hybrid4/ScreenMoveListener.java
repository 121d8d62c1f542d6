package com.oblaren.winguo.hybrid4;

/**
 * Listener to listen for screen moving.
 */
public interface ScreenMoveListener {
    /**
     * Called when a screen is moved.
     *
     * @param from index of the screen that is being moved from.
     * @param to index of the screen that is being moved to.
     */
    public void onScreenMoved(int from, int to);
}
