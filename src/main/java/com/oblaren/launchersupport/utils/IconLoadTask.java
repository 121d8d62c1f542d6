/*
 * Decodes an item's icon for a view, taking a named drawable resource first and a file path only
 * when no resource name is given, and caps the width at maxSize while keeping the aspect ratio.
 * The outcome is posted serially through the view's mRBus, as a SetImageTask with the wrapped
 * bitmap or as a SetUnavailableTask, so the view is changed only by those follow-up tasks.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.launchersupport.ctie.CTieItem;

final class IconLoadTask implements Runnable {
	final ImageCTieView3 view;
	private final int maxSize;

	private final String resName;
	private final String filePath;

	public IconLoadTask(final ImageCTieView3 view, final int maxSize,
			final CTieItem item) {
		this.view = view;
		this.maxSize = maxSize;
		// Only the two strings are kept from the item, so the task does not hold the item itself.
		this.resName = item.iconRes;
		this.filePath = item.iconPath;
	}

	@Override
	// Should run in background.
	public final void run() {
		Bitmap bitmap = null;
		final Context context = view.getContext();
		Resources resources = context.getResources();
		try {
			final Bitmap.Config config = Bitmap.Config.ARGB_8888;
			int iconW = 0;
			int iconH = 0;
			final int[] size = new int[2];
			if (resName != null && resName.length() > 0) {
				final int resId = ResourceUtils.getResourceId(context,
						"drawable", resName);
				BitmapDecoder.readResourceSize(resources, resId, size);
				iconW = size[0];
				iconH = size[1];
				iconW = Math.min(maxSize, iconW);
				// Height is scaled by the width cap, so a 200x100 resource with maxSize 96 decodes
				// at 96x48. A zero width in size[0] makes this division throw, and the catch below
				// turns that into an unavailable icon.
				iconH = iconW * iconH / size[0];
				bitmap = BitmapDecoder.decodeResourceSafe(resources, resId,
						iconW, iconH, config, null);
			} else if (filePath != null && filePath.length() > 0) {
				BitmapDecoder.readImageSize(filePath, size);
				iconW = size[0];
				iconH = size[1];
				iconW = Math.min(maxSize, iconW);
				iconH = iconW * iconH / size[0];
				bitmap = BitmapDecoder.decodeFile(filePath, iconW, iconH,
						config, null);
			}
		} catch (Exception e) {
			// Decode errors and out-of-memory are only logged; bitmap stays null, so the
			// unavailable task is posted instead.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			final CachedBitmap cbitmap = new CachedBitmap(resources, bitmap);
			view.mRBus.postSerial(new SetImageTask(this, cbitmap));
		} else {
			view.mRBus.postSerial(new SetUnavailableTask(this));
		}
	}
}
