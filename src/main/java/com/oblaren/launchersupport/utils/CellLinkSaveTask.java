/*
 * Runnable that links a cell to its container by copying the source item's id into cell.container,
 * then saves the cell through ItemStore.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;

final class CellLinkSaveTask implements Runnable {
    final ItemInfo cell;
    final ItemInfo source;
    final Context context;

    CellLinkSaveTask(final ItemInfo _cell, final ItemInfo _source, final Context _context) {
        cell = _cell;
        source = _source;
        context = _context;
    }

    @Override
    public final void run() {
        // Both objects stay locked so source.id and the cell's fields cannot change between the
        // copy and the write.
        synchronized (source) {
            synchronized (cell) {
                cell.container = source.id;
                // An id of zero or below is treated as not yet stored and inserted; a positive id
                // is updated.
                if (cell.id <= 0) {
                    ItemStore.insertItem(context, cell);
                } else {
                    ItemStore.updateItem(context, cell);
                }
            }
        }
    }
}
