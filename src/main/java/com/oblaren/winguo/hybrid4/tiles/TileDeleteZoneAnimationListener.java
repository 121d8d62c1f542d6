/*
 * When the delete zone's animation ends, tells its callbacks that delete mode is now off. If no
 * callbacks are set, nothing happens; start and repeat events are ignored.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.Animation;

class TileDeleteZoneAnimationListener implements Animation.AnimationListener {
    final TileDeleteZone deleteZone;
    TileDeleteZoneAnimationListener(TileDeleteZone zone) {
        deleteZone = zone;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if ( deleteZone.callbacks != null ) {
            deleteZone.callbacks.onDeleteStateChanged( false );
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
