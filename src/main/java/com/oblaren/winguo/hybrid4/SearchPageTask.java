package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.CommunityExtras;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;

/**
 * The theme manager shortcut: opens the community screen on its themes page; a theme chosen
 * there comes back as request 148's themeName.
 */
final class SearchPageTask implements Runnable {
    final Launcher launcher;

    SearchPageTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, CommunityMainActivity.class);
        intent.putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_THEMES);
        // Request code 148 is the one the launcher's result handling reads the themeName from.
        // Both must be changed together.
        launcher.startActivityForResult(intent, 148);
    }
}
