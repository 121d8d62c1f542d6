/*
 * Forwards screen layout changes to FolderCellLayout.updateScreenCells. The spec passed in is
 * ignored; the owner recomputes from the spec it has stored.
 */
package com.oblaren.launchersupport.folder;

import com.oblaren.launchersupport.screen.LayoutListener;
import com.oblaren.launchersupport.screen.ScreenLayout;

final class ScreenLayoutListener implements LayoutListener {
	final FolderCellLayout owner;

	ScreenLayoutListener(FolderCellLayout _owner) {
		owner = _owner;
	}

	@Override
	public void onLayoutChanged(ScreenLayout spec) {
		owner.updateScreenCells();
	}
}
