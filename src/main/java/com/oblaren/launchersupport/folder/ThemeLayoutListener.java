/*
 * Reacts to a theme being set or reset in the same way: it reloads the folder padding first, then
 * recomputes the screen and hotseat grids. The padding must come first because both grids are
 * inset by it.
 */
package com.oblaren.launchersupport.folder;

import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;

final class ThemeLayoutListener implements ThemeListener {
	final FolderCellLayout owner;

	ThemeLayoutListener(FolderCellLayout _owner) {
		owner = _owner;
	}

	@Override
	public void onThemeSet(ThemeManager mgr) {
		owner.updatePadding();
		owner.updateScreenCells();
		owner.updateHotseatCells();
	}

	@Override
	public void onThemeReset(ThemeManager mgr) {
		owner.updatePadding();
		owner.updateScreenCells();
		owner.updateHotseatCells();
	}
}
