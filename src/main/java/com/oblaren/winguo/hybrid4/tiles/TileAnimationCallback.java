/*
 * Called when a tile animator ends; the returned value becomes its finished flag.
 */
package com.oblaren.winguo.hybrid4.tiles;

public interface TileAnimationCallback {
  public boolean onAnimationFinished();
}
