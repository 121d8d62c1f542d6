package com.oblaren.winguo.hybrid4;

import android.graphics.Rect;

/**
 * Receives window insets as a rectangle of edge sizes.
 */
public abstract interface InsetsListener
{
  public abstract void setInsets(Rect rect);
}
