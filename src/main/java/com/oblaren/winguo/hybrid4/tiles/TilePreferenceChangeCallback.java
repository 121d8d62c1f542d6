/*
 * Tile visitor that forwards a preference change to each tile's content when it implements
 * PreferenceListener, and calls forceLayout on the tile when the flags report needsUpdate.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;

class TilePreferenceChangeCallback implements TileVisitor {
    final PreferenceFlags preference;

    final TileHost manager;

    TilePreferenceChangeCallback(TileHost manager, PreferenceFlags preference) {
        this.manager = manager;
        this.preference = preference;
    }

    @Override
    public final boolean visit(TileView container, View ctie) {
        if (ctie != null && (ctie instanceof PreferenceListener)) {
            ((PreferenceListener)ctie).onPreferenceChanged(preference);
        }
        if (container != null) {
            if (preference.needsUpdate()) {
                // TileView.forceLayout re-measures and re-lays out the container at once.
                container.forceLayout();
            }
            if (preference.hasFlag8()) {
            }
        }
        // Returning true keeps forEachTile going, so every tile sees the change.
        return true;
    }
}
