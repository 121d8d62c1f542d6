/*
 * Tile visitor for the step before a preference change: each tile content that implements
 * PreferenceListener gets onPrepareChangePreference with the same flags.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;

class TilePrepareChangeCallback implements TileVisitor {
    final PreferenceFlags preference;

    final TileHost manager;

    TilePrepareChangeCallback(TileHost manager, PreferenceFlags preference) {
        this.manager = manager;
        this.preference = preference;
    }

    @Override
    public final boolean visit(TileView container, View ctie) {
        if (ctie != null && (ctie instanceof PreferenceListener)) {
            ((PreferenceListener)ctie).onPrepareChangePreference(preference);
        }
        if (container != null && preference.hasFlag8()) {

        }
        // Returning true lets forEachTile reach every tile.
        return true;
    }
}
