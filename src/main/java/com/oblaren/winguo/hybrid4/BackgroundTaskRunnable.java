package com.oblaren.winguo.hybrid4;

import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;

/**
 * Run when the search panel opens: makes sure the recognizer (the handwriting and keyboard
 * engines) has started loading, so input works even before the desktop finished its load.
 */
final class BackgroundTaskRunnable implements Runnable {
    final Launcher launcher;

    BackgroundTaskRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Recognizer.getInstance(launcher).init();
    }
}
