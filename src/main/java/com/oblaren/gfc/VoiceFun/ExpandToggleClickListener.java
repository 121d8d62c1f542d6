/*
 * Click handler for an image whose tag holds the section it controls; each click flips that
 * section between VISIBLE and GONE and swaps the icon.
 */
package com.oblaren.gfc.VoiceFun;

import com.oblaren.winguo.hybrid4.R;
import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the visibility of the view stored in the clicked view's tag.
 *
 */
class ExpandToggleClickListener implements View.OnClickListener
{
   final VoiceFunActivity activity;
   
   ExpandToggleClickListener (final VoiceFunActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(final View v) {
      // The tag must already hold a View and the clicked view must be an ImageView, or the casts
      // fail.
      final View expandedLayout = (View) v.getTag();
      final boolean isExpanded = expandedLayout.getVisibility() == View.VISIBLE;
      expandedLayout.setVisibility(isExpanded? View.GONE: View.VISIBLE);
      ((ImageView)v).setImageResource(isExpanded? R.drawable.vf_minus: R.drawable.vf_plus);
   }
}
