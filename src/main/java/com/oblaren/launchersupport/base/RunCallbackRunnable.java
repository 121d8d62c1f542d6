/*
 * Runnable that runs the updater's onFinished callback; it is queued only when that callback is
 * non-null.
 */
package com.oblaren.launchersupport.base;

class RunCallbackRunnable implements Runnable {

    final LayoutUpdater owner;

    RunCallbackRunnable(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.onFinished.run();
    }

}
