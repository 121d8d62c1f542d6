/*
 * Sync callback for the feedback form: it adds the number of developer replies received to the
 * stored unread count that drives the badge, and ignores sent-user-reply callbacks.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import com.umeng.fb.model.Conversation;

import java.util.List;

class FeedbackSyncListener implements Conversation.SyncListener {
  final FeedbackActivity activity;

  FeedbackSyncListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveDevReply(List replies) {
    // A null or empty list leaves the count as it is; three replies add 3.
    if (replies != null && replies.size() != 0) {
      FeedbackManager.addFeedbackCount(activity, replies.size());
    }
  }

  @Override
  public void onSendUserReply(List replies) {
  }
}
