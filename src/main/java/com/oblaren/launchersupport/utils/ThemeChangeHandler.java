package com.oblaren.launchersupport.utils;

import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;

/**
 * Forwards both theme-set and theme-reset events to the owning drawer's reloadTheme, so either
 * change rebuilds every cached theme resource.
 */
class ThemeChangeHandler implements ThemeListener {
	final ThemeIconDrawer owner;

	ThemeChangeHandler(final ThemeIconDrawer owner) {
		this.owner = owner;
	}

	@Override
	public void onThemeSet(final ThemeManager tm) {
		owner.reloadTheme();
	}

	@Override
	public void onThemeReset(final ThemeManager tm) {
		owner.reloadTheme();
	}
}
