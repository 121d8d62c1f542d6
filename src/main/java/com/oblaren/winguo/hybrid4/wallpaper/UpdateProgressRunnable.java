/*
 * Middle step queued by WallpaperSetThread after the bitmap is set. It moves the loading dialog to
 * 80 percent, but only while the dialog is showing.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;

class UpdateProgressRunnable implements Runnable {

    final WallpaperSetThread thread;

    UpdateProgressRunnable(WallpaperSetThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        if (LoadingDialogHelper.isShowing()) {
            LoadingDialogHelper.updateProgress(thread.context, 80);
        }
    }

}
