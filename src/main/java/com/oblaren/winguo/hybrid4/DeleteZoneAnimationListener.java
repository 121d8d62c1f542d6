/*
 * Clears the owning DeleteZone's animating flag through its callbacks when an animation ends.
 * Start and repeat events are ignored.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.Animation;

class DeleteZoneAnimationListener implements Animation.AnimationListener {
    final DeleteZone deleteZone;

    DeleteZoneAnimationListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only at the end, so the flag stays set for the whole animation.
        deleteZone.callbacks.setAnimating(false);
    }

}
