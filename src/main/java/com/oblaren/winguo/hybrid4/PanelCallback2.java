package com.oblaren.winguo.hybrid4;

/**
 * Callbacks for item changes, scroll start and stop, and page show and hide.
 */
public interface PanelCallback2 {
    void onItemChanged(int index, boolean animBegin, int duration);

    void onScrollStarted();

    void onScrollStopped();

    void onPageShown();

    void onPageHidden();
}
