/*
 * Sets the previewed bitmap as the system wallpaper on a background thread. The work is bracketed
 * by three steps queued serially on the TaskExecutor: show the loading dialog, move it to 80
 * percent, then dismiss it and show a success toast.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;

import com.oblaren.gfc.task.TaskExecutor;

class WallpaperSetThread extends Thread {

    final WallPaperPreviewActivity activity;

    final TaskExecutor taskQueue;

    final Context context;

    WallpaperSetThread(WallPaperPreviewActivity activity, TaskExecutor queue, Context context) {
        this.activity = activity;
        taskQueue = queue;
        this.context = context;
    }

    @Override
    public final void run() {
        // 显示等待对话框
        taskQueue.enqueueSerial(new ShowProgressRunnable(this));

        try {

            WallpaperManager wpManager = (WallpaperManager) activity.getSystemService(Context.WALLPAPER_SERVICE);
            // With no bitmap the set is skipped, but the progress step and the pause still run.
            if (activity.previewBitmap != null) {
                wpManager.setBitmap(activity.previewBitmap);
            }

            taskQueue.enqueueSerial(new UpdateProgressRunnable(this));
            // The two-second pause keeps the dialog at 80 percent before the done step is queued.
            Thread.sleep(2000);

        } catch (Exception e) {
            // A failure skips the progress step and the pause, but the done step below is still
            // queued.
            e.printStackTrace();

        }
        // Loading完成后隐藏对话框
        taskQueue.enqueueSerial(new SetWallpaperDoneRunnable(this));

    }
}
