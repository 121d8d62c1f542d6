/*
 * Runnable holding a launcher and a page address; running it passes both to AppNavigator.openUrl.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.winguo.hybrid4.utils.AppNavigator;

/**
 * A "browse" shortcut: opens its page.
 */
final class SwitchThemeTask implements Runnable {
    final Launcher launcher;
    final String url;

    SwitchThemeTask(Launcher launcher, String url) {
        this.launcher = launcher;
        this.url = url;
    }

    @Override
    public void run() {
        AppNavigator.openUrl(launcher, url);
    }
}
