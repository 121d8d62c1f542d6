/*
 * Runnable that moves a LayoutUpdater from its prepare-notice stage on to finishPreferenceChange.
 */
package com.oblaren.launchersupport.base;

class UpdateRunnable implements Runnable {

    final LayoutUpdater owner;

    UpdateRunnable(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        owner.finishPreferenceChange();
    }

}
