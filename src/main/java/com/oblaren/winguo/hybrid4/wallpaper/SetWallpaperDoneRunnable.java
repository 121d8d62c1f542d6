/*
 * Final step queued by WallpaperSetThread. It dismisses the loading dialog if that is still
 * showing, then shows a success toast. The toast also appears when setting the wallpaper threw,
 * because the thread queues this step either way.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.widget.Toast;

import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;
import com.oblaren.winguo.hybrid4.R;

class SetWallpaperDoneRunnable implements Runnable {

    final WallpaperSetThread thread;

    SetWallpaperDoneRunnable(WallpaperSetThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        if (LoadingDialogHelper.isShowing()) {
            LoadingDialogHelper.dismiss(thread.context);
        }
        Toast.makeText(thread.context, R.string.wallpaper_set_success, Toast.LENGTH_SHORT)
                .show();
    }
}
