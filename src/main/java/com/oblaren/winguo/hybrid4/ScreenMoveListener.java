package com.oblaren.winguo.hybrid4;

/**
 * Listener for workspace state changes.
 */
public interface ScreenMoveListener {
    /**
     * Called when the workspace state changes, before the workspace stores the new state.
     *
     * @param oldState the state the workspace is leaving (0..3).
     * @param newState the state the workspace is entering (0..3).
     */
    public void onStateChanged(int oldState, int newState);
}
