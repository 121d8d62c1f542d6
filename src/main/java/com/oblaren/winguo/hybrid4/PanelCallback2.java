package com.oblaren.winguo.hybrid4;

/**
 * Callbacks from the workspace edit menu: the edit-mode transition, and the start and end of the
 * menu's show and hide.
 */
public interface PanelCallback2 {
    void onEditModeChanged(int animDuration, boolean entering, int delay);

    void onMenuShowStarted();

    void onMenuShown();

    void onMenuHideStarted();

    void onMenuHidden();
}
