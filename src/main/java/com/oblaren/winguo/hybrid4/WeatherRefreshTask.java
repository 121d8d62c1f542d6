/*
 * Runnable that turns on automatic weather updates and requests one. It then refreshes both
 * life-platform views and the quick panel through the owning handler's launcher.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager;

class WeatherRefreshTask implements Runnable {

    final LauncherEventHandler owner;

    WeatherRefreshTask(LauncherEventHandler l) {
        owner = l;
    }

    @Override
    public final void run() {
        // Requires getInstance to return a manager; there is no null check here.
        WeatherInfoManager weatherManager = WeatherInfoManager.getInstance();
        weatherManager.setAutoUpdate(true);
        weatherManager.requestUpdateIfEnabled();

        final Launcher launcher = owner.launcher;
        launcher.applyLifePlatformOne();
        launcher.applyLifePlatformTwo();
        launcher.workspaceContainer.updateQuickPanel();
    }

}
