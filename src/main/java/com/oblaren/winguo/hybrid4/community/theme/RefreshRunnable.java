/*
 * Starts the online theme activity's refreshView refresh when run.
 */
package com.oblaren.winguo.hybrid4.community.theme;

class RefreshRunnable implements Runnable {
	final OnlineThemeActivity activity;
	
	RefreshRunnable(OnlineThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.startRefresh();
	}
}
