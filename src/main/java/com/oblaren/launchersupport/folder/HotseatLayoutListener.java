/*
 * Forwards hotseat spec changes to FolderCellLayout.updateHotseatCells. The spec passed in is
 * ignored; the owner uses the spec it has stored.
 */
package com.oblaren.launchersupport.folder;

import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.hotseat.SpecListener;

final class HotseatLayoutListener implements SpecListener {
	final FolderCellLayout owner;

	HotseatLayoutListener(FolderCellLayout _owner) {
		owner = _owner;
	}

	@Override
	public void onSpecChanged(HotseatSpecBase spec) {
		owner.updateHotseatCells();
	}
}
