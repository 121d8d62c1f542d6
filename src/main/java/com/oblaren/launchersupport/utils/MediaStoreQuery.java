/*
 * Checks whether a content provider has a row with a given _id; hasAudioMedia applies this to
 * external audio media. The cursor is closed on every path and errors while closing are ignored.
 * Exceptions from the query are printed and reported as false, and any other Throwable is rethrown
 * after closing.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaStoreQuery {
    public static final boolean hasAudioMedia(Context context, String str) {
        return hasMatchingRow(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, str);
    }

    public static final boolean hasMatchingRow(Context context, Uri uri, String str) {
        Cursor cursor = null;
        try {
            // The id is passed as a selection argument, and the row count alone decides the
            // result.
            cursor = context.getContentResolver().query(uri, null, "_id=?", new String[]{str}, null);
            if (cursor != null) {
                // The count is read before closing, so a close that fails still returns it.
                boolean z = cursor.getCount() > 0;
                try {
                    if (cursor == null || cursor.isClosed()) {
                        return z;
                    }
                    cursor.close();
                    return z;
                } catch (Exception e) {
                    return z;
                }
            } else {
                try {
                    if (cursor == null || cursor.isClosed()) {
                        return false;
                    }
                    cursor.close();
                    return false;
                } catch (Exception e2) {
                    return false;
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            try {
                if (cursor == null || cursor.isClosed()) {
                    return false;
                }
                cursor.close();
                return false;
            } catch (Exception e4) {
                return false;
            }
        } catch (Throwable th) {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Exception e5) {
            }
            throw th;
        }
    }
}
