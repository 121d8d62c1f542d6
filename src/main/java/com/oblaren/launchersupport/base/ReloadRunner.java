/*
 * Runnable that calls refreshScreens; applyChanges queues it when hasFlag10 is false.
 */
package com.oblaren.launchersupport.base;

class ReloadRunner implements Runnable {

    final LayoutUpdater owner;

    ReloadRunner(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.refreshScreens();
    }

}
