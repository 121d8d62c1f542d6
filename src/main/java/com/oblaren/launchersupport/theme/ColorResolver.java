/*
 * Resolves color values by resource name, with a cache-clearing hook.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

public interface ColorResolver {

	public boolean hasColor(Context context, String name);

	public void clearCache();

	public int getColor2(Context context, String name);

}
