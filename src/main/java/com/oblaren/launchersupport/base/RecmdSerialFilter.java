package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;

/**
 * Matches the tiles that a recommendation with this serial delivered.
 */
final class RecmdSerialFilter extends ViewCollector {
	final FolderController owner;
	final String serial;

	RecmdSerialFilter(FolderController _owner, String _serial) {
		owner = _owner;
		serial = _serial;
	}

	@Override
	protected final boolean accept(View view) {
		final CTieItem item = (CTieItem) view.getTag();
		return item != null && serial.equals(item.recmdSerial);
	}
}
