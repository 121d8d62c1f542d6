package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.env.LauncherAppState;

/**
 * Run by the icon scan that applyTheme starts, before the icons are redrawn: the theme package
 * (or "default" when it is not installed) becomes the one in force and is saved, then the
 * desktop takes its wallpaper.
 */
final class ApplyThemeRunnable implements Runnable {
    final Launcher launcher;
    final String pkgName;

    ApplyThemeRunnable(Launcher launcher, String pkgName) {
        this.launcher = launcher;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        final String name = launcher.saveDefaultTheme(pkgName);
        LauncherAppState.getInstance().getThemeResManager().applyTheme(name);
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.applyWallpaper();
            }
        });
    }
}
