/*
 * Runnable that deletes the file at the stored path through FileManager; a null or empty path does
 * nothing.
 */
package com.oblaren.launchersupport.utils;

import com.oblaren.gfc.util.storage.FileManager;

final class DeleteFileTask implements Runnable {
    final String path;

    DeleteFileTask(final String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        if (path != null && path.length() > 0) {
            FileManager.deleteFile(path);
        }
    }
}
