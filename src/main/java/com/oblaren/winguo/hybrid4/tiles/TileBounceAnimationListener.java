/*
 * When the bounce view's animation ends, removes its dragged tile from the tile layout; start and
 * repeat events are ignored.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.Animation;

class TileBounceAnimationListener implements Animation.AnimationListener {
    final TileBounceView bounceView;

    TileBounceAnimationListener(TileBounceView view) {
        bounceView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bounceView.tileLayout.removeTile( bounceView.draggedTile, false, true );
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
