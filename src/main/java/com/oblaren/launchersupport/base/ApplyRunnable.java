/*
 * Runnable that starts reloadAll on its LayoutUpdater when it runs.
 */
package com.oblaren.launchersupport.base;

class ApplyRunnable implements Runnable {

    final LayoutUpdater owner;

    ApplyRunnable(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.reloadAll();
    }

}
