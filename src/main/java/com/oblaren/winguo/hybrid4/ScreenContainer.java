package com.oblaren.winguo.hybrid4;

import android.view.View;

/**
 * A view that holds scrollable screens and lets callers control its position and touch handling.
 */
public interface ScreenContainer {
    /**
     * Sets the new scroll position.
     *
     * @param newPos new scroll position.
     * @param screenSize screen size.
     */
    public void setScreenPosition(int newPos, int screenSize);

    /**
     * Gets the current screen view.
     *
     * @return the current view.
     */
    public View getCurrentScreenView();

    /**
     * Sets whether the container accepts touch events.
     *
     * @param enabled whether receiving touch event is enabled.
     */
    public void setTouchEnabled(boolean enabled);
}
