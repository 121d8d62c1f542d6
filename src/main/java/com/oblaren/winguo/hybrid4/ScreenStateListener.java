package com.oblaren.winguo.hybrid4;

/**
 * A desktop screen as the page effects and the edit mode see it: the scale and offset it rests
 * at (shrunk in edit mode) and whether the desktop is busy (not in its normal state).
 */
public interface ScreenStateListener {
    float getOriginalScaleX();

    float getOriginalScaleY();

    float getOriginalTransX();

    /**
     * Page effects read only the X offset and the scales.
     */
    float getOriginalTransY();

    boolean isBusy();
}
