/*
 * Runnable that, when run, starts a refresh on the online activity's refresh view.
 */
package com.oblaren.winguo.hybrid4.community.theme;

/**
 * 刷新在线主题视图的任务
 */
class OnlineThemeRefreshTask implements Runnable {
	final OnlineThemeActivity activity;

	OnlineThemeRefreshTask(OnlineThemeActivity onlineThemeActivity) {
		activity = onlineThemeActivity;
	}

	@Override
	public void run() {
		activity.refreshView.startRefresh();
	}
}
