package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;

/**
 * The MENU key: opens the community screen's menu; the choice made there comes back as the
 * result code of request 148.
 */
final class AppDrawerTask implements Runnable {
    final Launcher launcher;

    AppDrawerTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startActivityForResult(new Intent(launcher, CommunityMainActivity.class), 148);
    }
}
