/*
 * End callback that calls dropTile on the bounce view and returns true, so the animator finishes.
 */
package com.oblaren.winguo.hybrid4.tiles;

class TileBounceShowCallback implements TileAnimationCallback {
    final TileBounceView bounceView;

    TileBounceShowCallback(TileBounceView view) {
        bounceView = view;
    }

    @Override
    public boolean onAnimationFinished() {
        bounceView.dropTile();
        return true;
    }
}
