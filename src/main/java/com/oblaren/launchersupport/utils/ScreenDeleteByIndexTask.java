package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ScreenManager;

/**
 * Passes the stored index to ScreenManager.setHomeScreen on the worker thread.
 */
final class ScreenDeleteByIndexTask implements Runnable {
    final Context context;
    final int index;

    ScreenDeleteByIndexTask(final Context _context, final int _index) {
        context = _context;
        index = _index;
    }

    @Override
    public final void run() {
        ScreenManager.setHomeScreen(context, index);
    }
}
