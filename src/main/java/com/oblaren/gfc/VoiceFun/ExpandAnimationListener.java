package com.oblaren.gfc.VoiceFun;

import android.view.View;
import android.view.animation.Animation;

/**
 * Handles tasks when expand button is expanding and shrinking.
 *
 */
class ExpandAnimationListener implements Animation.AnimationListener
{
   final VoiceFunActivity activity;
   
   ExpandAnimationListener (final VoiceFunActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onAnimationEnd(final Animation anim) {
      // Animations are told apart by identity against the activity's shared scaleIn and scaleOut
      // instances.
      if ( anim == activity.scaleIn ) {
         // Scale in finishes, start to wait
         activity.mHandler.postDelayed(new CollapseRunnable(this), 2500L);
      }
      else if ( anim == activity.scaleOut ) {
         // Scale out finishes, set visibility
         activity.expandLayer.setVisibility(activity.isExpanded()? View.GONE: View.INVISIBLE);
      }
   }
   
   @Override
   public void onAnimationRepeat(final Animation anim) {
   }
   
   @Override
   public void onAnimationStart(final Animation anim) {
   }
}
