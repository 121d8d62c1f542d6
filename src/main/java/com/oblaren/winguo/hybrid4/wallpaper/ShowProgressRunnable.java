/*
 * First step queued by WallpaperSetThread. It shows the loading dialog with an empty title and
 * message in the thread's context.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;

class ShowProgressRunnable implements Runnable {

    final WallpaperSetThread thread;

    ShowProgressRunnable(WallpaperSetThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        LoadingDialogHelper.show(thread.context, "", "");
    }
}
