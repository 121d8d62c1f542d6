/*
 * Downloads one URL into a part file named by the SHA-1 hex of the URL, with a log file beside it
 * holding the total length and the bytes written so far, so that an interrupted download can
 * resume with an HTTP Range request. The HttpTask callbacks drive it: onStart chooses a fresh or
 * resumed state, onContentLength checks space and opens the part file at the resume offset, onData
 * writes chunks and updates the log, and onComplete copies the finished file to the output path.
 * State changes go out through broadcastStatus as an Intent carrying stage, progress and
 * lastError.
 */
package com.oblaren.download;

import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.http.HttpResult;
import com.oblaren.gfc.http.HttpTask;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.methods.HttpGet;

public final class DownloadTask extends HttpTask {
    private final Context context;
    private final String key;
    private String directory;
    private String outputFilePath;
    private int lastError;
    private com.oblaren.gfc.util.storage.ProgressListener listener;
    long downloaded;
    int stage;
    private final com.oblaren.gfc.util.storage.FileManager storage;
    private final String partFile;
    private final String logFile;
    private final String label;
    private RandomAccessFile file;
    int progress;

    public DownloadTask(Context context, String key, HttpRequest request, com.oblaren.gfc.util.storage.FileManager fm, String dir, String path, String label) {
        super(request, null);
        lastError = 0;
        listener = new TaskProgressListener(this);
        downloaded = 0L;
        stage = 0;
        file = null;
        assert fm != null;
        assert dir != null;
        assert path != null;
        this.context = context;
        this.key = key;
        storage = fm;
        directory = dir;
        this.outputFilePath = path;
        // The part file name comes from the URL, so the same URL in the same directory maps to the
        // same part and log files, which lets a new task pick up earlier progress.
        partFile = buildFilePath();
        logFile = (partFile + ".log");
        this.label = label;
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "0a", not "a", and
     * a 20-byte SHA-1 digest becomes 40 characters.
     */
    private static final String toHex(byte[] bytes) {
        String s = "";
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() == 1) {
                s = s + "0";
            }
            s = s + str;
        }
        return s;
    }

    /**
     * Returns false instead of throwing when the file is not open, data is null, len is negative
     * or the write fails; onData turns false into error -2.
     */
    private static final boolean writeBytes(RandomAccessFile raf, byte[] data, int len) {
        try {
            if ((raf != null) && (data != null) && (len >= 0)) {
                raf.write(data, 0, len);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private final String buildFilePath() {
        String path = hashUrl(getURL());
        path = path + ".apk";
        return storage.buildPath(directory, path);
    }

    /**
     * Returns null for a null or empty URL, or when the SHA1 algorithm is unavailable.
     */
    public static final String hashUrl(String url) {
        String hash;
        if ((url == null) || (url.length() == 0)) {
            return null;
        }
        byte[] bytes = url.getBytes();
        hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(bytes);
            hash = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    private final void cleanup() {
        com.oblaren.gfc.util.storage.FileManager.deleteFile(partFile);
        FileUtils.deleteFile(logFile);
    }

    /**
     * A resume needs both files; if either one is missing, the download restarts from byte 0.
     */
    private final boolean needsFreshStart() {
        return (!com.oblaren.gfc.util.storage.FileManager.exists(partFile)) || (!com.oblaren.gfc.util.storage.FileManager.exists(logFile));
    }

    final void broadcastStatus() {
        Intent intent = new Intent();
        intent.setAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("url", getURL());
        intent.putExtra("stage", stage);
        intent.putExtra("progress", progress);
        intent.putExtra("outputFilePath", outputFilePath);
        intent.putExtra("lastError", lastError);
        intent.putExtra("label", label);

        context.sendBroadcast(intent);
    }

    @Override
    protected void onStart(Object userData) {
        stage = 16;
        lastError = 0;
        if (needsFreshStart()) {
            setTotalLength(0L);
            setDownloadedBytes(0L);
            progress = 0;
        } else {

            // Reads back the total that onContentLength stores with writeOffsetLong and the count
            // that onData stores with writeLong.
            long totalLen = FileUtils.readOffsetLong(logFile);
            long downLen = FileUtils.readLong(logFile);
            // When the log says everything was written, back off 1024 bytes so the request still
            // asks for data: a total of 5000 with 5000 downloaded resumes at 3976, with Range
            // bytes=3976-5000 and progress 79.
            if ((totalLen > 0L) && (totalLen == downLen)) {
                downLen -= 1024L;
                if (downLen <= 0L)
                    downLen = 0L;
            }

            if ((totalLen > 0L) && (downLen > 0L)) {
                // The Range header is added only when userData is an HttpGet.
                if ((userData instanceof HttpGet))
                    ((HttpGet) userData).setHeader("Range", "bytes=" + downLen + "-" + totalLen);
                progress = ((int) (100L * downLen / totalLen));
            } else {
                progress = 0;
            }
            setTotalLength(totalLen);
            setDownloadedBytes(downLen);
        }
        broadcastStatus();
    }

    @Override
    protected boolean onContentLength(Object userData, long contentLen) {
        if (contentLen <= 0L) {
            lastError = -6;
        } else if (storage.getAvailableSpace() < contentLen) {
            lastError = -4;
        } else {

            try {
                // Only a fresh start preallocates the part file to the full length and records the
                // total; a resume reuses the existing file.
                if (needsFreshStart()) {
                    setTotalLength(contentLen);
                    FileUtils.writeOffsetLong(logFile, contentLen);
                    RandomAccessFile rf = new RandomAccessFile(partFile, "rwd");
                    rf.setLength(contentLen);
                    rf.close();
                }

                // Mode rwd makes each write reach storage before it returns, and seeking to the
                // downloaded count makes resumed chunks land after the bytes already kept.
                file = new RandomAccessFile(partFile, "rwd");
                file.seek(getDownloadedBytes());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                lastError = -2;
            }
        }
        return false;
    }

    @Override
    protected boolean onResponse(Object userData, HttpResult result) {
        return true;
    }

    @Override
    protected boolean onData(Object userData, byte[] buf, long bufLen) {
        if (!writeBytes(file, buf, (int) bufLen)) {
            lastError = -2;
            return false;
        }

        // Saving the count after every chunk keeps the log in step with the part file for a later
        // resume.
        FileUtils.writeLong(logFile, getDownloadedBytes());
        int percentage = (int) (getDownloadedBytes() * 100L / getTotalLength());
        // Broadcasts only when the whole percentage changes: 2,500,000 of 10,000,000 bytes gives
        // 25, and the following chunks stay silent until the value reaches 26.
        if (percentage != progress) {
            progress = percentage;
            broadcastStatus();
        }
        return true;
    }

    @Override
    protected void onBodyStart(Object userData) {
        stage = 20;
        progress = ((int) (100 * getDownloadedBytes() / getTotalLength()));

        broadcastStatus();
    }

    @Override
    protected void onComplete(Object userData) {

        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Copies the part file to outputFilePath in 4096-byte steps through the progress listener;
        // stage 32 marks success, and only failures broadcast here.
        if (isComplete()) {
            if (com.oblaren.gfc.util.storage.FileManager.copyFile(partFile, outputFilePath, 4096, listener)) {

                stage = 32;
            } else {
                lastError = -2;
            }
        } else {
            lastError = -3;
        }
        if (lastError != 0) {
            stage = 48;
            broadcastStatus();
        }

        // The part and log files are deleted after both success and failure, so the next run for
        // this URL starts fresh.
        cleanup();
    }

    @Override
    protected void onFailed(Object userData) {
        // Unlike onComplete and onRejected, this leaves the part and log files in place, so a
        // later start can resume.
        stage = 48;
        lastError = -1;

        broadcastStatus();
    }

    @Override
    protected void onRejected(Object userData) {
        cleanup();

        stage = 48;
        broadcastStatus();
    }

    /**
     * Sets the error state without broadcasting it.
     */
    public final void markDetachedError() {
        stage = 48;
        lastError = -5;
    }

    public final void markCancelling() {
        stage = 1;
        broadcastStatus();
    }

    public final void markConnecting() {
        stage = 61440;

        broadcastStatus();
    }

    public final DownloadStatus getStatus() {
        return new DownloadStatus(stage, getTotalLength(), getDownloadedBytes(), downloaded, lastError, directory, outputFilePath);
    }

    @Override
    protected void onCanceled(Object userData) {
        // The part and log files are kept here as well, so a cancelled download can resume.
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stage = 48;
        lastError = -20;
        broadcastStatus();
    }

    public final void onDetached() {
        broadcastStatus();
    }
}
