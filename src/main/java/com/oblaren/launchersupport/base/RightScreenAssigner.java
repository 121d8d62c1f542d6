/*
 * Runnable that gives the host's current screen the supplied id, moves it with direction 1 and
 * records it in the holder. If there is no current screen, the holder stays empty.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;

class RightScreenAssigner implements Runnable {
	final LoadTask owner;
	final int screenId;
	final ItemHolder result;

	RightScreenAssigner(LoadTask owner, int id, ItemHolder holder) {
		this.owner = owner;
		this.screenId = id;
		this.result = holder;
	}

	public final void run() {
		Screen3 screen = owner.launcher.host.getCurrentScreen();

		if (screen != null) {
			screen.setScreenId(screenId);
			owner.launcher.host.moveScreen(screen, 1);
			result.item = screen;
		}
	}
}
