/*
 * Links HttpTask lifecycle events to a DownloadTask and its TaskEntry: start broadcasts the
 * connecting stage, and end clears the entry's flags and broadcasts the final status.
 */
package com.oblaren.download;

import com.oblaren.gfc.http.HttpTask;
import com.oblaren.gfc.http.TaskListener;

class TaskCallback implements TaskListener {
    final DownloadManager manager;

    TaskCallback(DownloadManager mgr) {
        manager = mgr;
    }

    @Override
    public void onTaskStart(HttpTask task, Object userData) {
        ((DownloadTask) task).markConnecting();
    }

    @Override
    public void onTaskEnd(HttpTask task, Object userData) {
        TaskEntry entry = (TaskEntry) userData;
        entry.reset();

        DownloadTask dltask = (DownloadTask) task;
        dltask.onDetached();
    }
}
