package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import java.util.ArrayList;

/**
 * getTileViews returns a raw list, so callers must cast its elements.
 */
public interface TilesCallbacks {
    ArrayList getTileViews();

    View findTileViewByName(String name);

    View getAddTileView();
}
