/*
 * Reads colors from the given context's own resources, looking the name up as a color resource id
 * on every call.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

public final class DefaultColorResolver implements ColorResolver {

	@Override
	public boolean hasColor(Context context, String name) {
		int colorId = ResourceUtils.getResourceId(context, "color", name);
		return colorId > 0;
	}

	@Override
	public void clearCache() {
	}

	@Override
	public int getColor2(Context context, String name) {
		int ret = 0;
		int colorId = ResourceUtils.getResourceId(context, "color", name);
		if (colorId > 0) {
			// Any exception or out-of-memory error while reading leaves the result at 0.
			try {
				ret = context.getResources().getColor(colorId);
			} catch (Exception ex) {
			} catch (OutOfMemoryError e) {
			}
		}
		return ret;
	}
}
