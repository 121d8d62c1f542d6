package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;

/**
 * The desktop settings shortcut (and the menu's choice): opens the community screen with its
 * settings panel (no page asked); its result (request 8) applies the changed settings.
 */
final class WidgetPickerTask implements Runnable {
    final Launcher launcher;

    WidgetPickerTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, CommunityMainActivity.class);
        // Request code 8 is the one the launcher applies changed settings on. No page extra is
        // set.
        launcher.startActivityForResult(intent, 8);
    }
}
