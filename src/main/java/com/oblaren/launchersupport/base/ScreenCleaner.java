/*
 * Runnable that registers the host's current screen info through LauncherTasks.addScreen, moves
 * that screen with direction 0 and records it in the holder. If there is no current screen,
 * nothing happens.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;

class ScreenCleaner implements Runnable {
	final LoadTask owner;
	final ItemHolder result;

	ScreenCleaner(LoadTask owner, ItemHolder holder) {
		this.owner = owner;
		this.result = holder;
	}

	public final void run() {
		Screen3 src = owner.launcher.host.getCurrentScreen();

		if (src == null) {
			return;
		}

		LauncherTasks.addScreen(owner.launcher.mContext, src.getScreenInfo());

		owner.launcher.host.moveScreen(src, 0);
		result.item = src;
	}
}
