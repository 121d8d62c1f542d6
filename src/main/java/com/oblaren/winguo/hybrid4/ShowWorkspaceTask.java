package com.oblaren.winguo.hybrid4;

import com.oblaren.winguo.hybrid4.utils.AppNavigator;

/**
 * The mall shortcut (and a browse shortcut pointing at the mall): opens the mall page.
 */
final class ShowWorkspaceTask implements Runnable {
    final Launcher launcher;

    ShowWorkspaceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The mall address is looked up when the shortcut runs.
        AppNavigator.openUrl(launcher, AppNavigator.getMallUrl());
    }
}
