/*
 * Runnable that removes the given cell through ItemStore when run, so LauncherTasks can queue the
 * removal on a worker thread.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;

final class CellRemoveTask implements Runnable {
    final Context context;
    final ItemInfo cell;

    CellRemoveTask(final Context _context, final ItemInfo _cell) {
        context = _context;
        cell = _cell;
    }

    @Override
    public final void run() {
        ItemStore.removeItem(context, cell);
    }
}
