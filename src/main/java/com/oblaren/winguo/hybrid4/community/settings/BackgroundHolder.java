/*
 * Holds the background drawable that BlurTextView paints itself, plus a rect that its bounds are
 * copied into.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class BackgroundHolder
{
  final Rect bounds = new Rect();
  Drawable drawable;
}
