package com.oblaren.winguo.hybrid4.weather;

/**
 * Interface definition for a callback to be invoked when the checked state of
 * an {@link SlideCheckBox} is changed.
 */
public interface SlideCheckListener {
    /**
     * Called when the checked state of a {@link SlideCheckBox} has changed.
     *
     * @param buttonView
     *            The {@link SlideCheckBox} view whose state has changed.
     * @param isChecked
     *            The new checked state of buttonView.
     */
    void onCheckedChanged(SlideCheckBox buttonView, boolean isChecked);
}
