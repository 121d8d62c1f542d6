/*
 * Draws a theme preview image and loads its bitmap lazily in onDraw from the source chosen by
 * setSource. That source is a drawable of this app looked up by name, a resource of another
 * package loaded through ThemeBitmapLoader, or an online file fetched through ThemeDownloader. The
 * bitmap is scaled to fit the measured view and centered. onDestroy, under mLock, marks the view
 * destroyed, drops the downloader and recycles the bitmap, after which onDraw stops loading.
 */
package com.oblaren.winguo.hybrid4.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

import com.oblaren.gfc.cache.BitmapDecoder;

public class ThemePrevImageView extends ImageView {

	private String mFileName;
	private String mPath;
	private String mResName;
	private String mPackageName;

	private Matrix mMatrix;

	Object mLock = new Object();
	Bitmap mBitmap;

	boolean mDestroyed = false;

	private PaintFlagsDrawFilter mDrawFilter;

	public static int MODE_RESOURCE = 0;
	public static int MODE_ONLINE = 1;
	public static int MODE_PACKAGE = 2;
	/**
	 * -1 matches no mode, so onDraw loads nothing until setSource is called.
	 */
	private int mMode = -1;

	private ThemeDownloader mDownloader;

	public ThemePrevImageView(Context context, ThemeDownloader downloader) {
		super(context);
		mDownloader = downloader;
		mMatrix = new Matrix();

		mDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	private Bitmap loadResourceBitmap(String name, int width, int height) {
		Bitmap tmp = null;

		// RGB_565 uses two bytes per pixel and has no alpha channel.
		Bitmap.Config config = Bitmap.Config.RGB_565;

		// Kept as the id to decode if getIdentifier throws an exception other than
		// OutOfMemoryError.
		int id = 2130838004;
		try {
			id = getResources().getIdentifier(name, "drawable",
					getContext().getPackageName());
		} catch (OutOfMemoryError err) {
			return null;
		} catch (Exception e) {

		}

		// Any decode failure, OutOfMemoryError included, yields null, which onDraw treats as no
		// bitmap yet and retries on the next draw.
		try {
			tmp = BitmapDecoder.decodeResource(getResources(), id, width, height, config, null);
		} catch (OutOfMemoryError err) {
		} catch (Exception e) {

		}
		return tmp;
	}

	public void setSource(int mode, String resourceName, String packageName,
			String path, String fileName) {
		mMode = mode;
		mResName = resourceName;
		mPackageName = packageName;
		mPath = path;
		mFileName = fileName;
	}

	public void onDestroy() {
		synchronized (mLock) {
			mDestroyed = true;
			mDownloader = null;

			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}

	DownloadCallback mLoadCallback = new PrevImageCallback(this);

	@Override
	protected void onDraw(Canvas canvas) {
		// Try load bitmap again
		if (mBitmap == null && !mDestroyed) {
			if (mMode == MODE_RESOURCE) {
				mBitmap = loadResourceBitmap(mResName, getMeasuredWidth(),
						getMeasuredHeight());
			} else if (mMode == MODE_PACKAGE) {
				mBitmap = ThemeBitmapLoader.load(getContext()
						.getApplicationContext(), mPackageName, mResName,
						getMeasuredWidth(), getMeasuredHeight());
			} else if (mMode == MODE_ONLINE) {
				// The default image set below makes mBitmap non-null, so later draws do not
				// request the file again unless that default load returns null.
				mDownloader.download(mPath, mFileName, mLoadCallback,
						getMeasuredWidth(), getMeasuredHeight());
				// Show the default image until the download finishes
				mBitmap = loadResourceBitmap(
						"hybrid4_thememgr_online_theme_detail_default_icon",
						getMeasuredWidth(), getMeasuredHeight());
			}
		}

		canvas.setDrawFilter(mDrawFilter);

		if (mBitmap != null && !mBitmap.isRecycled()) {
			try {
				mMatrix.reset();

				float scale;
				float dw = 0;
				float dh = 0;
				int bmpWidth = mBitmap.getWidth();
				int bmpHeight = mBitmap.getHeight();
				int viewWidth = getMeasuredWidth();
				int viewHeight = getMeasuredHeight();
				// Picks one uniform scale so the whole bitmap fits; a 600x400 bitmap in a 300x400
				// view takes this branch with scale 0.5 and is drawn at 300x200.
				if (viewWidth <= bmpWidth && viewHeight >= bmpHeight) {
					scale = (float) viewWidth / bmpWidth;
					mMatrix.postScale(scale, scale);
				}
				else if (viewWidth >= bmpWidth && viewHeight <= bmpHeight) {
					scale = (float) viewHeight / bmpHeight;
					mMatrix.postScale(scale, scale);
				}
				else if (viewWidth <= bmpWidth && viewHeight <= bmpHeight) {
					scale = (float) viewWidth / bmpWidth;
					float scaleTmp = (float) viewHeight / bmpHeight;
					// Keeps the smaller of the two ratios so neither side spills past the view.
					if (!(scale < scaleTmp))
						scale = scaleTmp;
					mMatrix.postScale(scale, scale);
				}
				else {
					scale = (float) viewWidth / bmpWidth;
					float scaleTmp = (float) viewHeight / bmpHeight;
					if (!(scale < scaleTmp))
						scale = scaleTmp;
					mMatrix.postScale(scale, scale);
				}

				// Continuing the 600x400 example, dw = (300 - 300) / 2 = 0 and dh = (400 - 200) /
				// 2 = 100.
				dw = (viewWidth - bmpWidth * scale) / 2;
				dh = (viewHeight - bmpHeight * scale) / 2;

				// move to center
				mMatrix.postTranslate(dw, dh);

				canvas.drawBitmap(mBitmap, mMatrix, null);
			} catch (Exception e) {
				// Falls back to plain ImageView drawing if anything in the scaled draw throws.
				super.onDraw(canvas);
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
