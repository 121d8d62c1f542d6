/*
 * A positioned bitmap that can carry a platform Animation, a separate pulse whose X scale resizes
 * it, or a timed sequence of frame bitmaps. Set-up methods decode images and attach animations.
 * layout converts the fractional placement into pixels and centres the destination rectangle on
 * the origin, and setStartTime anchors the timing. draw applies the transforms and picks the
 * bitmap for the current time. Once dispose runs, layout and draw do nothing and the decoded
 * bitmaps are recycled.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.oblaren.gfc.cache.BitmapDecoder;

public class Sprite {
	int mWidth;
	int mHeight;

	Bitmap mBitmap;
	Context mContext;

	boolean reversed = false;
	private boolean scaleEnabled;
	private ScaleAnimation scaleAnimation;
	boolean disposed = false;
	int repeatMode;

	Rect srcRect;
	RectF dstRect;
	RectF tempRect;
	private float[] matrixValues;
	private Transformation transformation;

	/**
	 * Position and size as fractions of the parent width; layout multiplies all three by
	 * parentWidth.
	 */
	float relX;
	float relY;
	float relScale;

	private Transformation tempTransformation = new Transformation();
	private Animation mAnimation;
	private Bitmap[] frames;
	private int duration;
	private long startTime;

	/**
	 * right and bottom are computed in layout; draw positions the sprite from left and top.
	 */
	float left, right, top, bottom;

	public Sprite(Context context) {
		mContext = context;
	}

	public void layout(int parentWidth, int parentHeight) {
		if (isDisposed()) {
			return;
		}
		Bitmap first;
		if (null == frames) {
			first = mBitmap;
		} else {
			// Frame sprites take their size from the first frame.
			first = frames[0];
		}
		if(first != null) {
			left = relX * parentWidth;
			// Example with parentWidth 1000 and relX, relY, relScale of 0.05, 0.1, 0.4: left is
			// 50, top 100 and width 400, and a 300×150 bitmap gives a height of 200.
			top = relY * parentWidth;
			mWidth = (int) (relScale * parentWidth);
			mHeight = first.getHeight() * mWidth / first.getWidth();
			right = left + mWidth;
			bottom = top + mHeight;
			int halfWidth = mWidth / 2;
			int halfHeight = mHeight / 2;
			// Centring on the origin lets rotations and scales pivot about the sprite's middle
			// once draw translates to it.
			dstRect = new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight);
			if (null != mAnimation) {
				// Resolves RELATIVE_TO_SELF values against the sprite's pixel size.
				mAnimation.initialize(mWidth, mHeight, parentWidth, parentHeight);
			}
		}
	}

	public void draw(Canvas canvas, long currentTime) {
		if (isDisposed()) {
			return;
		}
		int count = canvas.save();
		Rect srcRect = this.srcRect;
		RectF dstRect = this.dstRect;

		if (null != mAnimation) {
			// Only the pulse's X scale is read, and it is applied to both axes. The translation
			// keeps the right and bottom edges at left + mWidth and top + mHeight, so the sprite
			// grows up and to the left.
			if (scaleEnabled && scaleAnimation != null) {
				scaleAnimation.getTransformation(currentTime, transformation);
				transformation.getMatrix().getValues(matrixValues);
				tempRect.left = dstRect.left * matrixValues[Matrix.MSCALE_X];
				tempRect.top = dstRect.top * matrixValues[Matrix.MSCALE_X];
				tempRect.bottom = -tempRect.top;
				tempRect.right = -tempRect.left;
				dstRect = tempRect;
				canvas.translate(left + mWidth + tempRect.left, top + mHeight + tempRect.top);
			} else {
				// Moves the origin to the sprite's centre, where the centred dstRect draws it.
				canvas.translate(left + dstRect.right, top + dstRect.bottom);
			}

			mAnimation.getTransformation(currentTime, tempTransformation);
			canvas.concat(tempTransformation.getMatrix());
		} else {
			canvas.translate(left + dstRect.right, top + dstRect.bottom);
		}

		Bitmap bitmap = mBitmap;
		int duration = this.duration;
		// frame animation; in REVERSE mode the direction flips after each full cycle
		if (bitmap == null && null != frames) {
			int length = frames.length;
			// Example: 150 ms per frame, 3 frames and 400 ms elapsed give 400 / 150 = 2, so frame
			// 2 is shown. duration must be non-zero before frames are drawn.
			int index = (int) (((currentTime - startTime) / duration) % length);
			if(repeatMode == Animation.REVERSE && reversed){
				index = length - index - 1;
			}
			// After a full pass of duration × length ms in REVERSE mode, timing restarts and the
			// direction flips, showing the end frame first.
			if(repeatMode == Animation.REVERSE && duration * length + startTime < currentTime){
				startTime = currentTime;
				reversed = !reversed;
				if(reversed){
					index = length - 1;
				} else {
					index = 0;
				}
			}
			if(index < length && index >= 0) {
				bitmap = frames[index];
			}
		}
		if (null != bitmap && !bitmap.isRecycled()) {
			// srcRect is null for frame sprites that never call setImageResource, so drawBitmap
			// uses the whole frame.
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		}
		canvas.restoreToCount(count);

	}

	/**
	 * Also allocates the matrix buffer and rectangle that draw reuses each frame; the pulse takes
	 * effect only when setAnimation has also been given an animation.
	 */
	public void setScaleAnimation(boolean scaleEnabled, ScaleAnimation animation) {
		this.scaleEnabled = scaleEnabled;
		this.matrixValues = new float[9];
		scaleAnimation = animation;
		tempRect = new RectF();
		transformation = new Transformation();
	}

	public void setFrames(int... resId) {
		if(null != resId && resId.length != 0) {
			frames = new Bitmap[resId.length];
			for (int i = 0; i < frames.length; i++) {
				Bitmap bitmap = BitmapDecoder.decodeResource(mContext.getResources(), resId[i],
						Bitmap.Config.ARGB_8888, null);
				frames[i] = bitmap;
			}
		}
	}

	public void dispose() {
		disposed = true;
		if(mAnimation != null) {
			mAnimation.cancel();
		}
		if(scaleAnimation != null){
			scaleAnimation.cancel();
		}
		// A sprite with a single bitmap recycles that bitmap; otherwise its frames are recycled.
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		} else if(frames != null){
			for(Bitmap bmp : frames){
				if(bmp != null && !bmp.isRecycled()){
					bmp.recycle();
				}
			}
		}
	}

	public final boolean isDisposed() {
		return disposed;
	}

	public void setAnimation(Animation anim) {
		mAnimation = anim;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setImageResource(int resId) {
		mBitmap = BitmapDecoder.decodeResource(mContext.getResources(), resId,
				Bitmap.Config.ARGB_8888, null);
		if(mBitmap != null) {
			srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		}
	}

	public void setRepeatMode(int mode) {
		repeatMode = mode;
	}

	/**
	 * An attached Animation takes the time; frames use it only when no Animation exists.
	 */
	public void setStartTime(long time) {
		if(mAnimation != null) {
			mAnimation.setStartTime(time);
		} else if(null != frames){
			startTime = time;
		}
	}
}
