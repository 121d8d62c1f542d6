/*
 * Sets or clears one window flag on the launcher's window as delete-zone callbacks arrive; the
 * animating callback forwards its flag unchanged to the visibility handler.
 */
package com.oblaren.winguo.hybrid4;

class FullscreenSetter implements DeleteZoneCallbacks {

    final Launcher launcher;

    FullscreenSetter(Launcher l) {
        launcher = l;
    }

    @Override
    public void setDeleteZoneVisible(boolean enter) {
        // The same value is passed as flags and mask, so only that bit changes; clearFlags removes
        // it and leaves the other flags alone.
        if (enter) {
            launcher.getWindow().setFlags(1024, 1024);
        } else {
            launcher.getWindow().clearFlags(1024);
        }
    }

    /**
     * The zone's hide animation has ended: the status bar comes back.
     */
    @Override
    public void setAnimating(boolean animating) {
        setDeleteZoneVisible(animating);
    }
}
