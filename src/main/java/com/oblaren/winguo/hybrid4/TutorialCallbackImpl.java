package com.oblaren.winguo.hybrid4;

import com.oblaren.winguo.hybrid4.tutorials.TutorialCallback;

/**
 * The first-run guide over the desktop: once it is finished (it destroys itself) the launcher
 * lets go of it.
 */
final class TutorialCallbackImpl implements TutorialCallback {
    final Launcher launcher;

    TutorialCallbackImpl(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onPagesReady() {
        // The pages show over the desktop as they are; nothing waits for them.
    }

    @Override
    public void onFinished() {
        // Dropping the reference leaves the finished guide to be collected. The launcher sees null
        // as no guide showing.
        launcher.tutorials = null;
    }
}
