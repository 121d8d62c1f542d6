/*
 * Resolves strings by resource name, with a cache-clearing hook.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

public interface StringResolver {

	public String getString(Context context, String name);

	public void clearCache();
}
