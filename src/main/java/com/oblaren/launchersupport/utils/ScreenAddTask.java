/*
 * Runnable that creates a home screen through ScreenManager.createHomeScreen and writes the
 * returned id into the given ItemId while holding its monitor, so code synchronizing on it sees
 * the id only once set.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ItemId;
import com.oblaren.launchersupport.screen.ScreenManager;

final class ScreenAddTask implements Runnable {
    final ItemId screen;
    final Context context;

    ScreenAddTask(final ItemId _screen, final Context _context) {
        screen = _screen;
        context = _context;
    }

    @Override
    public final void run() {
        synchronized (screen) {
            screen.id = ScreenManager.createHomeScreen(context);
        }
    }
}
