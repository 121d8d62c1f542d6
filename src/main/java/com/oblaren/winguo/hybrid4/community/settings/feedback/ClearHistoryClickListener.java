/*
 * Confirm action of the clear-history dialog: it closes the dialog, empties the locally stored
 * conversation preferences, has the manager reload its default conversation, and refreshes the
 * activity's list.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

class ClearHistoryClickListener implements OnClickListener {
  final ConversationActivity activity;

  ClearHistoryClickListener(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.clearDialog != null && activity.clearDialog.isShowing()) {
      activity.clearDialog.dismiss();
    }
    SharedPreferences conversationPreferences = activity.getSharedPreferences(
        "umeng_feedback_conversations", Context.MODE_PRIVATE);

    // commit writes to storage synchronously, so the preferences are already empty when the
    // conversation is reloaded on the next line.
    conversationPreferences.edit().clear().commit();
    FeedbackManager.peekInstance().resetConversation();
    activity.refreshReplies();
  }
}
