/*
 * Runnable that places a cell on a screen: it copies the screen's id into the cell's screen field,
 * then inserts the cell through ItemStore if its id is zero or below, else updates it.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;
import com.oblaren.launchersupport.screen.ItemId;

final class CellScreenSaveTask implements Runnable {
    final ItemInfo cell;
    final ItemId screen;
    final Context context;

    CellScreenSaveTask(final ItemInfo _cell, final ItemId _screen, final Context _context) {
        cell = _cell;
        screen = _screen;
        context = _context;
    }

    @Override
    public final void run() {
        // ScreenAddTask and the screen id tasks write screen.id under this monitor, so this copy
        // waits for any of them still holding it.
        synchronized (screen) {
            synchronized (cell) {
                cell.screen = screen.id;
                if (cell.id <= 0) {
                    ItemStore.insertItem(context, cell);
                } else {
                    ItemStore.updateItem(context, cell);
                }
            }
        }
    }
}
