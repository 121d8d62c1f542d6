package com.oblaren.winguo.hybrid4;

/**
 * What the screen manager's thumbnails ask of the desktop: the workspace adds, moves, removes and
 * shows screens and sets the home screen as the thumbnails are edited.
 */
interface ScreenManagerListener {
    void onAddScreenRequested();

    /**
     * Positions are screen indices in the workspace.
     */
    void moveScreen(int prevPosition, int toPosition);

    void removeScreenAt(int index);

    void scrollToScreenAt(int index);

    void setNewHomeScreen(int position);
}
