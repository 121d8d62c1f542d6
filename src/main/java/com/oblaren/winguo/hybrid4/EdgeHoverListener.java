/*
 * Receives edge hover start and end; edge 0 means previous, 1 means next.
 */
package com.oblaren.winguo.hybrid4;

public abstract interface EdgeHoverListener
{
  public abstract void onEdgeHoverStart(int edge);
  public abstract void onEdgeHoverEnd(int edge);
}
