/*
 * Runs on a background thread. It builds the view's sprites, waits until the view has been
 * measured, then lays every sprite out once with a shared start time. After that it repeatedly
 * clears the surface and draws the sprites under the view's lock. The running flag, set by the
 * view, ends both the wait and the draw loop.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.view.animation.AnimationUtils;

class RenderLoop implements Runnable {
	final LoadingSurfaceView view;
	boolean running;

	RenderLoop(LoadingSurfaceView view) {
		this.view = view;
		running = false;
	}

	@Override
	public void run() {
		view.populateSprites();
		while (view.getMeasuredWidth() == 0 && running); // WAIT until ready
		final int width = view.getMeasuredWidth();
		final int height = view.getMeasuredHeight();
		// One start time for all sprites keeps their animations in phase.
		long time = AnimationUtils.currentAnimationTimeMillis();

		synchronized (view.mLock) {
			for (Sprite s : view.sprites) {
				if (!s.isDisposed()) {
					s.layout(width, height);
					s.setStartTime(time);
				}
			}
		}
		
		while (running) {
			Canvas c = null;
			boolean isLocked = false;
			try {
				if (!view.surfaceHolder.getSurface().isValid()) {
					continue;
				}
				c = view.surfaceHolder.lockCanvas();
				if (c == null) {
					continue;
				}
				isLocked = true;
				// Adds anti-aliasing and bitmap filtering to every draw, including drawBitmap
				// calls with a null Paint.
				c.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// Clearing to transparent stops the translucent surface from showing earlier
				// frames.
				c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				long stamp = AnimationUtils.currentAnimationTimeMillis();

				synchronized (view.mLock) {
					for (Sprite s : view.sprites) {
						if (!s.isDisposed()) {
							s.draw(c, stamp);
						}
					}
				}
			} catch (Exception e) {
				// stop rendering after a failure
				break;
			}
			finally {
				// Posts only a canvas that was locked; after a continue, c is null and nothing is
				// posted.
				if (c != null && isLocked) {
					view.surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
