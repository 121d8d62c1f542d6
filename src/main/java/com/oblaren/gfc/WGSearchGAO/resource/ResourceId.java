/*
 * Looks up an int by name once, through ResourceUtils.getColor, and keeps it so callers read the
 * stored value instead of repeating the lookup.
 */
package com.oblaren.gfc.WGSearchGAO.resource;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

public final class ResourceId {
	private final int resourceId;

	public ResourceId(Context context, String resourceName) {
		this.resourceId = ResourceUtils.getColor(context, resourceName);
	}

	public final int get() {
		return resourceId;
	}
}
