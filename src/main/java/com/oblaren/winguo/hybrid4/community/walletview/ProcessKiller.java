/*
 * When run, kills the current app process by its own process ID.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

class ProcessKiller implements Runnable {
	final DeskSettingFragment fragment;
	
	ProcessKiller(DeskSettingFragment fragment) {
		this.fragment = fragment;
	}
	 @Override
	 public void run() {
		 android.os.Process.killProcess(android.os.Process.myPid());
	 }
}
