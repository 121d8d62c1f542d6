/*
 * Holds a snapshot of one download: stage, total and downloaded sizes, downloaded bytes, last
 * error code, storage directory and output path. All fields are final and set once by the
 * constructor, and only the two sizes have getters.
 */
package com.oblaren.download;

public final class DownloadStatus {
    private final int stage;
    private final long totalSize;
    private final long downloadedSize;
    private final long downloadedBytes;
    private final int lastError;
    private final String directory;
    private final String outputPath;

    public DownloadStatus(int stage, long totalSize, long downloadedSize, long downloadedBytes, int lastError, String storageDir, String outputPath) {
        this.stage = stage;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.downloadedBytes = downloadedBytes;
        this.lastError = lastError;
        this.directory = storageDir;
        this.outputPath = outputPath;
    }

    public final long getDownloadedSize() {
        return downloadedSize;
    }

    public final long getTotalSize() {
        return totalSize;
    }
}
