/*
 * Receives the new state whenever delete mode turns on or off.
 */
package com.oblaren.winguo.hybrid4.tiles;

public interface TileDeleteStateListener {
    public void onDeleteStateChanged(boolean deleteMode);
}
