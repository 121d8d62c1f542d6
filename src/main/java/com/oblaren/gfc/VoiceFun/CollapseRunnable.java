/*
 * Collapses the expand layer by running scaleOut, but only if the activity is still not expanded
 * when this delayed task runs.
 */
package com.oblaren.gfc.VoiceFun;

/**
 * Task to collapse the expand layout.
 *
 */
class CollapseRunnable implements Runnable
{
   final ExpandAnimationListener listener;
   
   CollapseRunnable (final ExpandAnimationListener listener) {
      this.listener = listener;
   }
   
   @Override
   public void run() {
      if ( !listener.activity.isExpanded() ) {
         listener.activity.expandLayer.startAnimation(listener.activity.scaleOut);
      }
   }
}
