/*
 * Runnable that deletes the screen named by an ItemId through ScreenManager while holding that
 * object's monitor.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ItemId;
import com.oblaren.launchersupport.screen.ScreenManager;

final class ScreenRemoveTask implements Runnable {
    final ItemId screen;
    final Context context;

    ScreenRemoveTask(final ItemId _screen, final Context _context) {
        screen = _screen;
        context = _context;
    }

    @Override
    public final void run() {
        synchronized (screen) {
            ScreenManager.removeScreen(context, screen.id);
            // Reset to -1 afterwards, a value that is not positive, so the object no longer
            // carries the removed screen's id.
            screen.id = -1;
        }
    }
}
