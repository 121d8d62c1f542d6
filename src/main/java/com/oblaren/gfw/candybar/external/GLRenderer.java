/*
 * Renderer that runs on the GL thread. Surface creation marks settings as pending and creates the
 * painter. A surface change applies pending settings and resizes the painter. Each frame drains
 * queued touches into the painter before rendering.
 */
package com.oblaren.gfw.candybar.external;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer
{
    final GBHWSurfaceView host;
    int lastHeight;
    int lastWidth;

    GLRenderer(GBHWSurfaceView arg)
    {
        super();
        host = arg;
    }

    private void ensurePainterValid() {
        if (host.painter != null && host.layoutCallback != null && !host.painter.isValid()) {
            // A painter that is invalid after a resize is reported through the layout callback's
            // onReset.
            host.layoutCallback.onReset();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // The painter is null once DestroyTask has run, so frames are skipped.
        if (host.painter == null) {
            return;
        }
        host.events.drainEvents();
        host.painter.render();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        synchronized (host.mLock) {
            if (host.redrawPending) {
                host.applySettings();
                host.redrawPending = false;
            }
        }
        if (lastWidth != width || lastHeight != height) {
            host.painter.resize(width, height);
            ensurePainterValid();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        synchronized (host.mLock) {
            host.redrawPending = true;
        }
        // Zeroing the stored size makes the next onSurfaceChanged resize for the new surface.
        lastHeight = 0;
        lastWidth = 0;
        host.painter.create();
    }
}
