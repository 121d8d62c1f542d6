/*
 * Callback that delivers a theme's ThemeInfo under the key it was requested with.
 */
package com.oblaren.winguo.hybrid4.community.theme;

public interface ThemeInfoCallback {
	public void onThemeInfo(String key, ThemeInfo info);
}
