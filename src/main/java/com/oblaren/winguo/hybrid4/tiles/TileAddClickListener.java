/*
 * Click handler for a tile's add button. When the tile layout already holds more than 20 tiles it
 * shows a toast; otherwise it asks the bounce view to open the tile menu for the enclosing tile.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

class TileAddClickListener implements View.OnClickListener {
    final View tileView;

    final TileHost manager;

    TileAddClickListener(TileHost manager, View tileView) {
        this.manager = manager;
        this.tileView = tileView;
    }

    @Override
    public void onClick(View view) {
        if (manager.tileLayout.getChildCount() > 20) {
            Toast.makeText(manager.mContext, R.string.exceed_tile_count, 400).show();
        } else {
            // tileView's parent must be a TileView, which createTileView arranges, or this cast
            // fails.
            manager.bounceView.showTileMenu(manager, (TileView)tileView.getParent());
        }
    }
}
