/*
 * Runnable that hands srcId and dstId to ScreenManager.moveAfter when run;
 * LauncherTasks.moveScreenAfter builds it so the reorder happens on a worker thread.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import com.oblaren.launchersupport.screen.ScreenManager;

final class GridMoveTask implements Runnable {
    final Context context;
    final int srcId;
    final int dstId;

    GridMoveTask(final Context _context, final int _srcId, final int _dstId) {
        context = _context;
        srcId = _srcId;
        dstId = _dstId;
    }

    @Override
    public final void run() {
        ScreenManager.moveAfter(context, srcId, dstId);
    }
}
