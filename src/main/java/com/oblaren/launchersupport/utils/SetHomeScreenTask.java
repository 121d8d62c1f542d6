package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ScreenManager;

/**
 * Passes the stored screen id to ScreenManager.setHomeScreen on the worker thread.
 */
final class SetHomeScreenTask implements Runnable {
    final Context context;
    final int screenId;

    SetHomeScreenTask(final Context _context, final int _screenId) {
        context = _context;
        screenId = _screenId;
    }

    @Override
    public final void run() {
        ScreenManager.setHomeScreen(context, screenId);
    }
}
