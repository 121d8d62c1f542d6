/*
 * Runnable that runs the LayoutUpdater's onComplete callback with no null check of its own.
 */
package com.oblaren.launchersupport.base;

class CallbackRunner implements Runnable {

    final LayoutUpdater owner;

    CallbackRunner(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.onComplete.run();
    }

}
