package com.oblaren.gfw.candybar.external;

import android.view.MotionEvent;

/**
 * Host callbacks used by GBHWSurfaceView on attach, detach, settings changes and destroy.
 */
public interface ExternalCandybar {

   /** Sets the surface that receives touch events, or null to clear it */
   void setSurfaceListener(TouchCallback listener);

   /**
    * Handles a touch event
    * @return TRUE for handled
    */
   boolean onHwTouch(MotionEvent event);

   /** Called when the surface view is destroyed */
   void onHwReleased();

   /** Called with a value from the current settings after they have been applied */
   void  onStateChanged(int time);

}
