/*
 * Runs on the GL thread to release the native painter, then clears it so the renderer skips
 * drawing.
 */
package com.oblaren.gfw.candybar.external;

class DestroyTask implements Runnable
{
    final GBHWSurfaceView host;

    DestroyTask(GBHWSurfaceView arg)
    {
        host = arg;
    }

    @Override
    public void run() {
        if (host.painter != null) {
            host.painter.destory();
        }
        host.painter = null;
    }
}
