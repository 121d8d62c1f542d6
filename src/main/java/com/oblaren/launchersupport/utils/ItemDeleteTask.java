/*
 * Runnable that removes a CTieItem through CTieDao, then deletes its icon file from storage.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.gfc.util.storage.FileManager;
import com.oblaren.launchersupport.ctie.CTieDao;
import com.oblaren.launchersupport.ctie.CTieItem;

final class ItemDeleteTask implements Runnable {
    final Context context;
    final CTieItem item;

    ItemDeleteTask(final Context _context, final CTieItem _item) {
        context = _context;
        item = _item;
    }

    @Override
    public final void run() {
        CTieDao.removeItem(context, item);
        // A null or empty iconPath means no icon file, so only the record is removed.
        if (item.iconPath != null && item.iconPath.length() > 0) {
            FileManager.deleteFile(item.iconPath);
        }
    }
}
