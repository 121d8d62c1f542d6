/*
 * Cancel action of the clear-history dialog: it only dismisses the activity's current dialog, if
 * one is showing, and leaves the conversation untouched.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
  final ConversationActivity activity;

  DismissClickListener(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.clearDialog != null && activity.clearDialog.isShowing()) {
      activity.clearDialog.dismiss();
    }
  }
}
