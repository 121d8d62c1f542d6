/*
 * Runnable that saves a CTieItem through CTieDao while holding the item's monitor, inserting it
 * when its id is zero or below and updating it when positive.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.ctie.CTieDao;
import com.oblaren.launchersupport.ctie.CTieItem;

final class ItemSaveTask implements Runnable {
    final CTieItem item;
    final Context context;

    ItemSaveTask(final CTieItem _item, final Context _context) {
        item = _item;
        context = _context;
    }

    @Override
    public final void run() {
        synchronized (item) {
            if (item.id <= 0) {
                CTieDao.insertItem(context, item);
            } else {
                CTieDao.updateItem(context, item);
            }
        }
    }
}
