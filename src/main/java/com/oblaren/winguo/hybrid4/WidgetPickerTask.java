package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.CommunityExtras;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;

/**
 * The desktop settings shortcut (and the menu's choice): opens the community screen on its
 * desktop settings page; its result (request 8) applies the changed settings.
 */
final class WidgetPickerTask implements Runnable {
    final Launcher launcher;

    WidgetPickerTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Intent intent = new Intent(launcher, CommunityMainActivity.class);
        intent.putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_DESK_SETTINGS);
        launcher.startActivityForResult(intent, 8);
    }
}
