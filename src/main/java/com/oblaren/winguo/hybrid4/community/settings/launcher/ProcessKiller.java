/*
 * Runnable that ends the whole app process by killing its own pid from whatever thread runs it.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.os.Process;

final class ProcessKiller implements Runnable {
	final LauncherSettingsActivity activity;

	ProcessKiller(LauncherSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int pid = Process.myPid();
		Process.killProcess(pid);
	}
}
