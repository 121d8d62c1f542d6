/*
 * Relays storage progress into its DownloadTask. onStart sets stage 18, resets progress and
 * broadcasts the status, onProgress adds each byte count to downloaded, and onFinish does nothing.
 */
package com.oblaren.download;

class TaskProgressListener implements com.oblaren.gfc.util.storage.ProgressListener {
    final DownloadTask task;

    TaskProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        task.stage = 18;
        task.progress = 0;

        task.broadcastStatus();
    }

    @Override
    public void onProgress(long bytes) {
        task.downloaded += bytes;
    }

    @Override
    public void onFinish() {
    }
}
