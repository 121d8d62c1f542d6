/*
 * Tile visitor used on teardown: it lets each tile's content release itself through
 * Trashable.onDestroy, drops the tile's background drawable, and returns true so every tile is
 * visited.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import com.oblaren.launchersupport.ctie.Trashable;

class TileDestroyCallback implements TileVisitor {
    final TileHost manager;

    TileDestroyCallback(TileHost manager) {
        this.manager = manager;
    }

    @Override
    public final boolean visit(TileView container, View ctie) {
        if (ctie != null && (ctie instanceof Trashable)) {
            ((Trashable)ctie).onDestroy();
        }
        if (container != null) {
            container.setBackgroundDrawable(null);
        }
        return true;
    }
}
