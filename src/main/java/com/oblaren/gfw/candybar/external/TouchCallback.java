package com.oblaren.gfw.candybar.external;

import android.view.MotionEvent;

/**
 * Callback of the surface view for touch input
 */
public interface TouchCallback {
   /** Interface method for the surface view to get the touch point(s) */
   boolean onSurfaceTouch(MotionEvent event);

   /** Resets the current stroke and requests a redraw */
   void refresh();
}
