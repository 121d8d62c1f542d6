/*
 * Makes the expand layer visible before starting scaleIn, so the animation plays on a shown view.
 */
package com.oblaren.gfc.VoiceFun;

import android.view.View;

/**
 * Task to show the expand layout.
 *
 */
class ExpandRunnable implements Runnable
{
   final VoiceFunActivity activity;
   
   ExpandRunnable (final VoiceFunActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void run() {
      activity.expandLayer.setVisibility(View.VISIBLE);
      activity.expandLayer.startAnimation(activity.scaleIn);
   }
}
