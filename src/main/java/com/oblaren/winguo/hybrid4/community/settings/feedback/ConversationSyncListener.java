/*
 * Sync callback for the conversation screen: developer replies trigger a list refresh unless the
 * activity is already destroyed, and sent-user-reply callbacks do nothing.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import com.umeng.fb.model.Conversation;

import java.util.List;

class ConversationSyncListener implements Conversation.SyncListener {
  final ConversationActivity activity;

  ConversationSyncListener(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveDevReply(List list) {
    if (!activity.destroyed) {
      activity.refreshReplies();
    }
  }

  @Override
  public void onSendUserReply(List list) {
  }
}
