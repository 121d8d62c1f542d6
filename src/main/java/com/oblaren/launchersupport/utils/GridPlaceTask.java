package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ScreenManager;

/**
 * Runs ScreenManager.moveBefore with the two stored values; no locking is done.
 */
final class GridPlaceTask implements Runnable {
    final Context context;
    final int xPos;
    final int yPos;

    GridPlaceTask(final Context _context, final int _xPos, final int _yPos) {
        context = _context;
        xPos = _xPos;
        yPos = _yPos;
    }

    @Override
    public final void run() {
        ScreenManager.moveBefore(context, xPos, yPos);
    }
}
