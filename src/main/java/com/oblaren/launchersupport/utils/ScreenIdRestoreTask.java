/*
 * Runnable that inserts a new screen before the source screen via ScreenManager.insertBefore and
 * writes the returned id into screen.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ItemId;
import com.oblaren.launchersupport.screen.ScreenManager;

final class ScreenIdRestoreTask implements Runnable {
    final ItemId source;
    final ItemId screen;
    final Context context;

    ScreenIdRestoreTask(final ItemId _source, final ItemId _screen, final Context _context) {
        source = _source;
        screen = _screen;
        context = _context;
    }

    @Override
    public final void run() {
        // Locks source, then screen, so source.id is read and screen.id written without another
        // task changing either in between.
        synchronized (source) {
            synchronized (screen) {
                screen.id = ScreenManager.insertBefore(context, source.id);
            }
        }
    }
}
