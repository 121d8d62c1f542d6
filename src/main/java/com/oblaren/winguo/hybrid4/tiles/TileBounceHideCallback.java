/*
 * End callback that calls snapTileToSlot and returns false, so the animator keeps reporting it is
 * running.
 */
package com.oblaren.winguo.hybrid4.tiles;

class TileBounceHideCallback implements TileAnimationCallback {
    final TileBounceView bounceView;

    TileBounceHideCallback(TileBounceView view) {
        bounceView = view;
    }

    @Override
    public boolean onAnimationFinished() {
        bounceView.snapTileToSlot();
        return false;
    }
}
