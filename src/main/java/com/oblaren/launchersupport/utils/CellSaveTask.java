/*
 * Runnable that saves one cell through ItemStore, inserting it when its id is zero or below and
 * updating it otherwise.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;

final class CellSaveTask implements Runnable {
    final ItemInfo cell;
    final Context context;

    CellSaveTask(final ItemInfo _cell, final Context _context) {
        cell = _cell;
        context = _context;
    }

    @Override
    public final void run() {
        // The lock keeps other code that synchronizes on the cell from changing it mid-write.
        synchronized (cell) {
            if (cell.id <= 0) {
                ItemStore.insertItem(context, cell);
            } else {
                ItemStore.updateItem(context, cell);
            }
        }
    }
}
