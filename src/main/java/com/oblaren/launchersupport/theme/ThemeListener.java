package com.oblaren.launchersupport.theme;

public interface ThemeListener {
	/**
	 * Called when the theme has been set up for the first time or set again
	 * unchanged.
	 * 
	 * @param tm
	 *            instance of the theme manager
	 */
	public void onThemeSet(ThemeManager tm);

	/**
	 * Called when the theme has been switched to another one.
	 * 
	 * @param tm
	 *            instance of the theme manager
	 */
	public void onThemeReset(ThemeManager tm);
}
