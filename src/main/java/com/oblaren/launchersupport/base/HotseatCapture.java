/*
 * Runnable that fetches the host's hotseat, passes it back to the host through setHotseat and
 * records it in the holder. A null hotseat leaves the holder empty.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.hotseat.Hotseat3;

class HotseatCapture implements Runnable {
	final LoadTask owner;
	final ItemHolder result;

	HotseatCapture(LoadTask owner, ItemHolder holder) {
		this.owner = owner;
		this.result = holder;
	}

	public final void run() {
		Hotseat3 hotseat = owner.launcher.host.getHotseat();

		if (hotseat != null) {
			owner.launcher.host.setHotseat(hotseat);
			result.item = hotseat;
		}
	}
}
