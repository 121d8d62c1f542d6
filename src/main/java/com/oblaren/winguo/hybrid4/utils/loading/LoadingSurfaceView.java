/*
 * A transparent SurfaceView, drawn above its window, that animates sprites on its own thread.
 * Subclasses supply the sprites through populateSprites and the width-to-height ratio used when
 * measuring. Sprites arrive through onLoadingChanged into a list guarded by mLock, which the
 * render loop also holds while laying out and drawing. surfaceCreated starts a render thread and
 * surfaceDestroyed stops it. Detaching disposes every sprite and blocks later additions and
 * restarts.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public abstract class LoadingSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		LoadingListener {
	/**
	 * The most recently added ProgressAware sprite; setProgress forwards to it.
	 */
	private ProgressAware progressAware;
	/**
	 * Volatile because it is written on the UI thread and read by the render thread through
	 * onLoadingChanged.
	 */
	private volatile boolean detached;
	public abstract float getW2HRatio();

	private RenderLoop renderLoop = new RenderLoop(this);
	ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	final Object mLock = new Object();

	LoadingAnimationBuilder animator;
	SurfaceHolder surfaceHolder;

	public LoadingSurfaceView(Context context) {
		this(context, null);
	}

	public LoadingSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		animator = new LoadingAnimationBuilder(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void onLoadingChanged(Sprite sprite) {
		synchronized (mLock) {
			if (!detached && null != sprite) {
				sprites.add(sprite);
				if (sprite instanceof ProgressAware) {
					progressAware = (ProgressAware) sprite;
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		super.onDetachedFromWindow();
		synchronized (mLock) {
			for (Sprite item : sprites) {
				item.dispose();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height, derive it from the width and the view's ratio.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Example: a 1000-pixel width with a ratio of 0.72 yields an exact height of 720.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (MeasureSpec.getSize(widthMeasureSpec) * getW2HRatio()),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setProgress(int progress) {
		if (null != progressAware) {
			progressAware.setProgress(progress);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!detached) {
			renderLoop.running = true;
			// Each creation starts a fresh thread on the same RenderLoop, which calls
			// populateSprites before drawing.
			new Thread(renderLoop).start();
		}
		Log.e("View", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The render loop checks this flag between frames and leaves its loop.
		renderLoop.running = false;
	}

	public abstract void populateSprites();
}
