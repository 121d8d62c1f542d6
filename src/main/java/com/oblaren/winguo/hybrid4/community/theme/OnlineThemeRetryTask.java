/*
 * Runnable that restarts the online activity's refresh by calling startRefresh on its refresh
 * view.
 */
package com.oblaren.winguo.hybrid4.community.theme;

/** 重新刷新在线主题视图的任务 */
class OnlineThemeRetryTask implements Runnable {
    final OnlineThemeActivity activity;

    OnlineThemeRetryTask(OnlineThemeActivity onlineThemeActivity) {
        this.activity = onlineThemeActivity;
    }

    @Override
    public void run() {
        activity.refreshView.startRefresh();
    }
}
