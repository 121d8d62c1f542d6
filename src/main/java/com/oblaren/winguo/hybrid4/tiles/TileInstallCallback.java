/*
 * Tile visitor for bind: it hands each tile's content view to the ViewCollector, skips empty
 * tiles, and returns true so the walk covers every tile.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import com.oblaren.launchersupport.base.ViewCollector;

class TileInstallCallback implements TileVisitor {
    final ViewCollector listener;

    final TileHost manager;

    TileInstallCallback(TileHost manager, ViewCollector listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final boolean visit(TileView container, View ctie) {
        if (ctie != null)  {
            listener.collect(ctie);
        }

        return true;
    }
}
