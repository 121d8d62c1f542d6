/*
 * Runnable that needs both a current and a left screen; if either is missing it returns without
 * changes. It calls LauncherTasks.restoreScreenId with both screens' infos, then moves the current
 * screen with direction -1 and records it in the holder.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;

class LeftScreenCapture implements Runnable {
	final LoadTask owner;
	final ItemHolder result;

	LeftScreenCapture(LoadTask owner, ItemHolder holder) {
		this.owner = owner;
		this.result = holder;
	}

	public final void run() {
		Screen3 src = owner.launcher.host.getCurrentScreen();

		if (src == null) {
			return;
		}

		Screen3 dst = owner.launcher.host.getLeftScreen();

		if (dst == null) {
			return;
		}

		LauncherTasks.restoreScreenId(owner.launcher.mContext, src.getScreenInfo(), dst.getScreenInfo());

		owner.launcher.host.moveScreen(src, -1);
		result.item = src;
	}
}
