/*
 * Lazily creates one shared DownloadManager with capacity 5 on the first getInstance.
 * destroyInstance stops and drops it, and peekInstance returns it, or null, without creating one.
 */
package com.oblaren.download;

import android.content.Context;

public final class DownloadManagerHolder {
    private static DownloadManager instance = null;

    public static final DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context, 5);
        }

        return instance;
    }

    public static final void destroyInstance() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public static final DownloadManager peekInstance() {
        return instance;
    }
}
