/*
 * A preview image that decodes its bitmap on the first draw, sized to the measured view. setSource
 * picks one of three sources: a drawable by name, a drawable inside a theme package, or an online
 * image requested from the shared ThemeImageLoader while the default icon is shown. The bitmap is
 * scaled to fit inside the view and centred. onDestroy recycles it under mLock and stops further
 * loading.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.winguo.hybrid4.R;

public class ThemePrevImageView extends ImageView {
	public static int MODE_RESOURCE = 0;
	public static int MODE_ONLINE = 1;
	public static int MODE_PACKAGE = 2;
	
	/**
	 * -1 matches no mode, so until setSource runs, onDraw loads nothing and falls back to
	 * ImageView drawing.
	 */
	private int mode = -1;
	private String resourceName;
	private String mPackageName;
	private String mPath;
	private String fileName;
	private ThemeImageLoader imageLoader;
	private Matrix mMatrix;
	/**
	 * Anti-aliasing and bitmap filtering smooth the scaled preview.
	 */
	private PaintFlagsDrawFilter drawFilter;
	
	Bitmap mBitmap;

	Object mLock = new Object();
	boolean destroyed = false;
	
	BitmapCallback loadCallback = new PrevImageCallback(this);
	
	
	public ThemePrevImageView(Context context, ThemeImageLoader loader) {
		super(context);
		imageLoader = loader;
		mMatrix  = new Matrix();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Decodes a drawable by resource name, falling back to the default preview icon.
	 */
	private Bitmap loadResourceBitmap(String name, int w, int h) {
		// This id is kept if the name lookup throws. Exceptions and out-of-memory errors while
		// decoding both end in null, and onDraw then falls back to ImageView drawing.
		int resId = R.drawable.hybrid4_thememgr_online_theme_detail_default_icon;
		try {
			try {
				resId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
			} catch (Exception e) {
			}
			return BitmapDecoder.decodeResourceSampled(getResources(), resId, w, h,
					Config.RGB_565, null);
		} catch (Exception ex) {
		} catch (OutOfMemoryError e) {
		}
		return null;
	}
	
	/**
	 * Only stores the source. A bitmap is loaded only while mBitmap is null, so a new source set
	 * after a bitmap exists is not used.
	 */
	public void setSource(int mod, String resName, String packName, String path, String fName) {
		mode = mod;
		resourceName = resName;
		mPackageName = packName;
		mPath = path;
		fileName = fName;
	}
	
	public void onDestroy() {
		
		synchronized (mLock) {
			destroyed = true;
			imageLoader = null;
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Loading waits for a draw so the measured size is known; a destroyed view never reloads.
		if (mBitmap == null && !destroyed) {
			if (mode == MODE_RESOURCE) {
				mBitmap = loadResourceBitmap(resourceName, this.getMeasuredWidth(), this.getMeasuredHeight());
			} else if (mode == MODE_PACKAGE) {
				mBitmap = ThemeUtils.loadThemeBitmap(getContext().getApplicationContext(),
						mPackageName, resourceName,
						getMeasuredWidth(), getMeasuredHeight());
			} else if (mode == MODE_ONLINE) {
				// The loader's return value is not used, and the default icon is drawn in the
				// meantime.
				imageLoader.loadBitmap(mPath, fileName, loadCallback, getMeasuredWidth(), getMeasuredHeight());
				mBitmap = loadResourceBitmap("hybrid4_thememgr_online_theme_detail_default_icon", getMeasuredWidth(), getMeasuredHeight());
			}
		}
		canvas.setDrawFilter(drawFilter);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// scale the bitmap to fit the view and center it
			try {
				mMatrix.reset();
				int bw = mBitmap.getWidth();
				int bh = mBitmap.getHeight();
				int cw = getMeasuredWidth();
				int ch = getMeasuredHeight();
				float scale;
				// Every branch ends with scale = min(cw/bw, ch/bh), which fits the whole bitmap
				// inside the view and can also enlarge it. Example: a 300x400 view and a 600x600
				// bitmap give 0.5, drawn at 300x300.
				if (cw <= bw && ch >= bh) {
					scale = cw / (float) bw;
					mMatrix.postScale(scale, scale);
				} else if (cw >= bw && ch <= bh) {
					scale = ch / (float) bh;
					mMatrix.postScale(scale, scale);
				} else if (cw <= bw && ch <= bh) {
					float sw = cw / (float) bw;
					float sh = ch / (float) bh;
					scale = (sw < sh) ? sw : sh;
					mMatrix.postScale(scale, scale);
				} else {
					float sw = cw / (float) bw;
					float sh = ch / (float) bh;
					scale = (sw < sh) ? sw : sh;
					mMatrix.postScale(scale, scale);
				}

				// Centring for that example: dx = 0 and dy = (400 - 300) / 2 = 50.
				float dx = (cw - bw * scale) / (float) 2;
				float dy = (ch - bh * scale) / 2;
				mMatrix.postTranslate(dx, dy);

				canvas.drawBitmap(mBitmap, mMatrix, null);
			} catch (Exception ex) {
				// A failure while drawing falls back to plain ImageView drawing.
				super.onDraw(canvas);
			}

		} else {
			super.onDraw(canvas);
		}
	}

}
