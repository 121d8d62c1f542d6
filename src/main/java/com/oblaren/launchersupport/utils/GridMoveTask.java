package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ScreenManager;

/**
 * Runs ScreenManager.moveAfter with the two stored values; no locking is done.
 */
final class GridMoveTask implements Runnable {
    final Context context;
    final int xPos;
    final int yPos;

    GridMoveTask(final Context _context, final int _xPos, final int _yPos) {
        context = _context;
        xPos = _xPos;
        yPos = _yPos;
    }

    @Override
    public final void run() {
        ScreenManager.moveAfter(context, xPos, yPos);
    }
}
