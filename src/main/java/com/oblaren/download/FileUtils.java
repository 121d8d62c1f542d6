/*
 * Stores two long values in a small file, one at byte offset 0 and one at offset 8, and also
 * offers a delete helper. Each method opens its own RandomAccessFile, closes it in finally and
 * swallows any exception. On failure, reads return 0, as they do for a null path, and writes do
 * nothing. Writes use mode rwd, so the content reaches the storage device before the call returns.
 */
package com.oblaren.download;

import java.io.File;
import java.io.RandomAccessFile;

public final class FileUtils {
    public static void deleteFile(String filePath) {
        if ((filePath != null) && (new File(filePath).exists()))
            new File(filePath).delete();
    }

    /**
     * Writes at offset 0 without truncating, so a value already stored at offset 8 survives.
     */
    public static void writeLong(String filePath, long dwValue) {
        RandomAccessFile raf = null;
        if (filePath == null)
            return;
        try {
            raf = new RandomAccessFile(filePath, "rwd");
            raf.writeLong(dwValue);
            return;
        } catch (Exception e) {
            return;
        } finally {
            try {
                if (raf != null)
                    raf.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A file shorter than 16 bytes makes readLong throw EOFException, and the method then returns
     * 0.
     */
    public static final long readOffsetLong(String filePath) {
        RandomAccessFile raf = null;
        if (filePath != null) {
            try {
                raf = new RandomAccessFile(filePath, "r");
                raf.seek(8L);
                return raf.readLong();
            } catch (Exception e) {
            } finally {
                try {
                    if (raf != null)
                        raf.close();
                } catch (Exception e) {
                }
            }
        }

        return 0L;
    }

    /**
     * Seeking to 8 on a shorter file and then writing extends the file to 16 bytes.
     */
    public static void writeOffsetLong(String filePath, long dwValue) {
        RandomAccessFile raf = null;
        if (filePath == null) {
            return;
        }
        try {
            raf = new RandomAccessFile(filePath, "rwd");
            raf.seek(8L);
            raf.writeLong(dwValue);
            return;
        } catch (Exception e) {
            return;
        } finally {
            try {
                if (raf != null)
                    raf.close();
            } catch (Exception e) {
                return;
            }
        }
    }

    public static final long readLong(String filePath) {
        RandomAccessFile raf = null;
        if (filePath != null)
            try {
                raf = new RandomAccessFile(filePath, "r");
                return raf.readLong();
            } catch (Exception e) {
            } finally {
                try {
                    if (raf != null)
                        raf.close();
                } catch (Exception e) {
                }
            }
        return 0L;
    }
}
