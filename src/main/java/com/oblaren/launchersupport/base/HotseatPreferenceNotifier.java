/*
 * Runnable that hands the updater's PreferenceFlags to onPreferenceChanged of the host's Hotseat3,
 * and skips the call when there is none.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.hotseat.Hotseat3;

class HotseatPreferenceNotifier implements Runnable {

    final LayoutUpdater owner;

    HotseatPreferenceNotifier(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        Hotseat3 hs = owner.owner.host.getHotseat();
        if (hs == null) {
            return;
        }
        hs.onPreferenceChanged(owner.config);
    }

}
