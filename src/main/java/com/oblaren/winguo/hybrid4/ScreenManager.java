package com.oblaren.winguo.hybrid4;

import android.graphics.Point;
import android.view.View;

/**
 * The screen manager: a pinch on the desktop (or the menu's choice) replaces the desktop with the
 * thumbnails of its screens; tapping one shows that screen, BACK closes. While it is open the
 * desktop ignores touches and drags move thumbnails.
 */
final class ScreenManager {
    final Launcher launcher;
    private ThumbnailViewPager pager;
    private Workspace workspace;
    private ScreenManagerListener listener;
    private DragController dragController;
    private boolean open;

    ScreenManager(Launcher launcher) {
        this.launcher = launcher;
    }

    void attachPager(ThumbnailViewPager pager) {
        this.pager = pager;
    }

    void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    void setOnMgScreenListener(ScreenManagerListener listener) {
        // attachPager must run first, because the listener is handed straight to the pager.
        this.listener = listener;
        pager.setOnMgScreenListener(listener);
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    DragController getDragController() {
        return dragController;
    }

    ThumbnailViewPager getThumbnailPager() {
        return pager;
    }

    boolean isOpen() {
        return open;
    }

    /**
     * Open, thumbnail mode and ignoring touches are all the same flag.
     */
    boolean isThumbnailMode() {
        return open;
    }

    boolean shouldIgnoreTouch() {
        return open;
    }

    void onPinchIn() {
        open();
    }

    void open() {
        // Opening twice does nothing, so a pinch while the manager is open changes nothing.
        if (open) {
            return;
        }
        open = true;
        pager.setZoomInInterpolator(workspace.getZoomInInterpolator());
        ((View) pager.getParent()).setVisibility(View.VISIBLE);
        // The workspace is set INVISIBLE rather than GONE, so it keeps its layout size for the
        // zoom back.
        workspace.setVisibility(View.INVISIBLE);
        pager.bindWorkspace(workspace, workspace.getCurPage());
    }

    void close() {
        if (!open) {
            return;
        }
        open = false;
        // The desktop comes back on the chosen thumbnail's screen, zooming out of its cell.
        ThumbnailPreview chosen = pager.getChosenScreen();
        if (chosen != null) {
            // The chosen cell's place and scale are read before pager.exit(). If no thumbnail was
            // chosen, the desktop reappears without a zoom.
            workspace.zoomToScreen(pager.getCurrentNum(), new Point(chosen.getLeft(), chosen.getTop()), pager.getScale());
        }
        pager.exit();
        ((View) pager.getParent()).setVisibility(View.INVISIBLE);
        workspace.setVisibility(View.VISIBLE);
    }

    void selectScreen(int index) {
        // A negative index or a missing listener only closes the manager.
        if (listener != null && index >= 0) {
            listener.scrollToScreenAt(index);
        }
        close();
    }
}
