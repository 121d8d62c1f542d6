/*
 * Runnable that runs finishUpdate, the last queued stage of a LayoutUpdater run.
 */
package com.oblaren.launchersupport.base;

class FinishRunner implements Runnable {

    final LayoutUpdater owner;

    FinishRunner(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.finishUpdate();
    }

}
