/*
 * Process-wide singleton wrapping the feedback SDK's agent and its default conversation. It syncs,
 * adds user replies, reads the reply list, and resets to the default conversation. Static helpers
 * keep an unread developer-reply count in a private preferences file. That count is read for the
 * badge, raised by the sync listener and zeroed when the conversation is viewed. getInstance
 * creates the singleton on first use, and peekInstance returns null until then.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.util.List;

public class FeedbackManager {
  private static FeedbackManager instance;

  private Context mContext;
  private FeedbackAgent agent;
  private Conversation conversation;

  private FeedbackManager(Context context) {
    // Holds the application context, so the singleton does not keep the calling activity alive.
    mContext = context.getApplicationContext();
    agent = new FeedbackAgent(mContext);
    conversation = agent.getDefaultConversation();
  }

  public static final FeedbackManager getInstance(Context context) {
    // Only the first call's context is used; later calls ignore their argument and return the same
    // instance.
    if (instance == null) {
      instance = new FeedbackManager(context);
    }

    return instance;
  }

  public static int getFeedbackCount(Context context) {
    SharedPreferences spref = context.getSharedPreferences("feedback_count", Context.MODE_PRIVATE);
    return spref.getInt("feedbackCount", 0);
  }

  public static void resetFeedbackCount(Context context) {
    SharedPreferences spref = context.getSharedPreferences("feedback_count", Context.MODE_PRIVATE);
    spref.edit().putInt("feedbackCount", 0).commit();
  }

  /**
   * Reads, adds and writes back, then returns the new total; a missing key counts as 0. For
   * example, a stored 2 plus a count of 3 stores and returns 5.
   */
  public static int addFeedbackCount(Context context, int count) {
    SharedPreferences spref = context.getSharedPreferences("feedback_count", Context.MODE_PRIVATE);
    int currentCount = spref.getInt("feedbackCount", 0);
    currentCount += count;
    spref.edit().putInt("feedbackCount", currentCount).commit();

    return currentCount;
  }

  public static FeedbackManager peekInstance() {
    return instance;
  }

  public void syncReplies(Conversation.SyncListener syncListener) {
    conversation.sync(syncListener);
  }

  public void addUserReply(String content) {
    conversation.addUserReply(content);
  }

  public List getReplyList() {
    return conversation.getReplyList();
  }

  /**
   * Fetches the agent's default conversation again, so after the history is cleared the reply list
   * comes from a fresh lookup.
   */
  public void resetConversation() {
    conversation = agent.getDefaultConversation();
  }
}
