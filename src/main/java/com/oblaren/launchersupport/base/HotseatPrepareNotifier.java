/*
 * Runnable that hands the updater's PreferenceFlags to onPrepareChangePreference of the host's
 * Hotseat3, and skips the call when there is none.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.hotseat.Hotseat3;

class HotseatPrepareNotifier implements Runnable {

    final LayoutUpdater owner;

    HotseatPrepareNotifier(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        Hotseat3 hs = owner.owner.host.getHotseat();
        if (hs == null) {
            return;
        }
        hs.onPrepareChangePreference(owner.config);
    }

}
