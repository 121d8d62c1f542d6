/*
 * Click handler that switches the activity between its expanded and collapsed layouts through
 * toggleExpanded.
 */
package com.oblaren.gfc.VoiceFun;

import android.view.View;

/**
 * Listener on expand button.
 *
 */
class ExpandClickListener implements View.OnClickListener
{
   final VoiceFunActivity activity;
   
   ExpandClickListener (final VoiceFunActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(final View v) {
      activity.toggleExpanded();
   }
}
