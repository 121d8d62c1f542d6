/*
 * Desktop icon for a recommended app. It decodes the item's icon from a named drawable resource or
 * a file path, overlays a download badge, composites the result onto the theme tray when there is
 * one and original icons are off, and keeps it in a CachedBitmap. trashIcon releases that bitmap;
 * it runs before each reload, on destroy, and before a preference change with flag 1. Clicks open
 * the download dialog.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.DownloadHelper;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

public final class RecmdAppIconView2 extends AppIconView2 implements View.OnClickListener {
	public RecmdAppIconView2(LauncherEnv3 launcherEnv, ItemInfo ii) {
		super(launcherEnv, ii);

		setLabel(ii.title);
		setOnClickListener(this);

		loadIcon();
	}

	// overlays the download badge onto the top-right quarter of the icon
	private static Bitmap createDownloadIcon(Context context, Bitmap originalBitmap) {
		Bitmap downloadMount = null;
		// Returns null when the input is null or already recycled, or when decoding or drawing
		// throws, including on out of memory.
		if (null != originalBitmap && !originalBitmap.isRecycled()) {
			Bitmap downloadIcon = null;
			try {
				downloadIcon = BitmapFactory.decodeResource(context.getResources(), 2130838312);

				int originalIconWidth = originalBitmap.getWidth();
				int originalIconHeight = originalBitmap.getHeight();

				int downloadIconWidth = downloadIcon.getWidth();

				// The result has the source's size. The badge is scaled to half the icon width and
				// shifted right by half, e.g. a 96-pixel icon and a 64-pixel badge give a scale of
				// 0.75, so the badge is 48 pixels wide and drawn at x 48, y 0.
				downloadMount = Bitmap.createBitmap(originalIconWidth, originalIconHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(downloadMount);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(originalBitmap, 0, 0, null);
				Matrix matrix = new Matrix();
				matrix.postScale((originalIconWidth / 2f) / ((float) downloadIconWidth), (originalIconWidth / 2f) / ((float) downloadIconWidth));
				matrix.postTranslate(originalIconWidth / 2, 0);
				canvas.drawBitmap(downloadIcon, matrix, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);

				// Both inputs are recycled here, so the caller must not draw iconBmp afterwards.
				downloadIcon.recycle();
				originalBitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				downloadMount = null;
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				downloadMount = null;
			}
		}
		return downloadMount;
	}
	
    /**
     * Owns the bitmap behind the displayed icon; it is null while no icon is shown.
     */
    private CachedBitmap mDownloadIconHolder;

	private final void loadIcon() {
		LauncherEnv3 launcherEnv = getLauncherEnv();
		ItemInfo ii = (ItemInfo) getTag();
		if (launcherEnv == null || ii == null) {
			return;
		}

		// Releases the previous bitmap before a new one is built, so each reload holds only one.
		trashIcon();
		
		Context context = launcherEnv.getContext();
		Bitmap loadedBmp = null;
		// Decoding is bounded to the predefined maximum icon size in ARGB_8888.
		int iconSize = LauncherAppState.getInstance().getMaxIconSizePredefined();
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Resources res = context.getResources();
		Bitmap iconBmp = null;

		// iconRes takes precedence over iconPath; with neither set, iconBmp stays null and the
		// view ends up with no icon.
		if (ii.iconRes != null && ii.iconRes.length() > 0) {
			int resId = ResourceUtils.getResourceId(context, "drawable", ii.iconRes);
			iconBmp = BitmapDecoder.decodeResourceSafe(res, resId, iconSize, iconSize, config, null);
		} else if (ii.iconPath != null && ii.iconPath.length() > 0) {
			iconBmp = BitmapDecoder.decodeFile(ii.iconPath, iconSize, iconSize, config, null);
		}

		loadedBmp = createDownloadIcon(context, iconBmp);
		if (loadedBmp != null) {
			ThemeIconDrawer iconHelper = launcherEnv.getIconHelper();
			if (LauncherAppState.sUseOriIcon) {
				mDownloadIconHolder = new CachedBitmap(res, loadedBmp);
			} else {
				// With a tray, the intermediate bitmap is recycled after createIconBitmap, and
				// only its result is kept.
				if (iconHelper.hasTray()) {
					mDownloadIconHolder = iconHelper.createIconBitmap(new BitmapDrawable(res, loadedBmp));
					loadedBmp.recycle();
				} else {
					mDownloadIconHolder = new CachedBitmap(res, loadedBmp);
				}
			}
			setIcon(mDownloadIconHolder.getDrawable());
		} else {
			setIcon(null);
		}
	}

    private final void trashIcon() {
        if (mDownloadIconHolder != null) {
        	mDownloadIconHolder.trash();
        	mDownloadIconHolder = null;
        }

		// The icon is cleared after the trash so the view stops referencing the released bitmap.
		setIcon(null);
    }
	
	@Override
	public void innerDestroy() {
		trashIcon();
		
		super.innerDestroy();
	}
	
	@Override
	public void onClick(View v) {
		LauncherEnv3 launcherEnv = getLauncherEnv();
		ItemInfo ii = (ItemInfo) getTag();
		if (launcherEnv == null || ii == null) {
			return;
		}

		DownloadHelper.showDownloadDialog(getContext(), ii.title, ii.description, ii.downloadUrl, ii.softId);
	}
	
	@Override
	public void onPrepareChangePreference(PreferenceFlags flags) {
		// Releases the bitmap ahead of the change; updateIcon later rebuilds it.
		if (flags.hasFlag1()) {
			trashIcon();
		}
		
		super.onPrepareChangePreference(flags);
	}
	
	@Override
	public final void updateIcon() {
		// Rebuilds the icon from the item every time, since loadIcon trashes the old bitmap first.
		loadIcon();
		
		super.updateIcon();
	}
}
