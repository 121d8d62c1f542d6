package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.gfc.VoiceFun.VoiceFunActivity;

/**
 * The voice search shortcut: opens the voice screen; text it hands back (request 12) goes into
 * the search panel.
 */
final class VoiceSearchTask implements Runnable {
    final Launcher launcher;

    VoiceSearchTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Request code 12 must match the launcher's handling that fills the search panel.
        launcher.startActivityForResult(new Intent(launcher, VoiceFunActivity.class), 12);
    }
}
