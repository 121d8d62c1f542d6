/*
 * Per-tile callback for forEachTile; returning false stops the walk.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

interface TileVisitor {
    boolean visit(TileView tile, View ctie);
}
