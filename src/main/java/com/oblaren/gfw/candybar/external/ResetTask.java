/*
 * Runs on the GL thread. It calls finishHW on the painter, if one exists, and drops all queued
 * touch events in step with drawing.
 */
package com.oblaren.gfw.candybar.external;

class ResetTask implements Runnable
{
    final GBHWSurfaceView host;

    ResetTask(GBHWSurfaceView arg)
    {
        host = arg;
    }

    @Override
    public void run() {
        if (host.painter != null) {
            host.painter.finishHW();
        }
        host.events.clearEvents();
    }
}
