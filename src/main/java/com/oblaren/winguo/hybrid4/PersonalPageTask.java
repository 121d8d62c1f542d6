/*
 * Runnable that, when run, starts the wallpaper activity, using the held Launcher both as the
 * intent's context and as the activity that starts it.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.wallpaper.WallPaperMainActivity;

/**
 * The wallpaper shortcut: opens the wallpaper screen.
 */
final class PersonalPageTask implements Runnable {
    final Launcher launcher;

    PersonalPageTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startActivity(new Intent(launcher, WallPaperMainActivity.class));
    }
}
