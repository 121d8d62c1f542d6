/*
 * Shows the feedback conversation as a list of reply bubbles and lets the user go back or clear
 * the history. onCreate builds the views, zeroes the stored unread-reply count and starts a sync.
 * When developer replies arrive, the sync's listener calls refreshReplies. The destroyed flag
 * keeps that callback from touching a finished screen. clearDialog is shared with the dialog's two
 * listeners: cancel only dismisses it, and confirm also clears the history.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;

import java.util.List;
import com.oblaren.winguo.hybrid4.R;

public class ConversationActivity extends Activity implements OnClickListener {
  private ListView replyList;
  private ReplyAdapter replyAdapter;
  private View backButton;
  private View clearButton;
  /**
   * Package-private so DismissClickListener and ClearHistoryClickListener can dismiss it; it
   * refers only to the most recently created dialog.
   */
  FeedbackDialog clearDialog;
  /**
   * Set in onDestroy and read by ConversationSyncListener, because a sync started in onCreate can
   * report after the activity has gone.
   */
  boolean destroyed = false;
  private Conversation.SyncListener syncListener = new ConversationSyncListener(this);

  private void initUI() {
    backButton = findViewById(R.id.conversation_back_button);
    backButton.setOnClickListener(this);
    clearButton = findViewById(R.id.clear_button);
    clearButton.setOnClickListener(this);

    replyList = (ListView) findViewById(R.id.conversation_list);
    replyAdapter = new ReplyAdapter(this);
    replyList.setAdapter(replyAdapter);

    // Runs after the adapter is attached, since refreshReplies uses both replyList and
    // replyAdapter.
    refreshReplies();
  }

  final void refreshReplies() {
    try {
      List replies = FeedbackManager.peekInstance().getReplyList();
      replyAdapter.setReplies(replies);

      int index = replyAdapter.getCount();
      // Targets the position one past the last reply with a large upward offset, aiming to show
      // the bottom of the list: with five replies, the position passed is 5.
      replyList.setSelectionFromTop(index, -10000);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.conversation_back_button:
      finish();
      break;
    case R.id.clear_button:
      // The dialog opens only when at least one reply is shown; with an empty list, the clear
      // button does nothing.
      if (replyAdapter != null && replyAdapter.getCount() != 0) {
        // Any earlier dialog is dismissed before the field is replaced, so none stays on screen
        // without a reference to it.
        if (clearDialog != null && clearDialog.isShowing()) {
          clearDialog.dismiss();
        }

        clearDialog = new FeedbackDialog(this);
        clearDialog.setTitleAndMessage(R.string.clear_conversation_title,
            R.string.clear_conversation_message);
        clearDialog.setCancelListener(new DismissClickListener(this));
        clearDialog.setConfirmListener(new ClearHistoryClickListener(this));
        clearDialog.show();
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.feedback_conversation);
    initUI();
    // Opening the conversation zeroes the unread count that FeedbackActivity's badge reads.
    FeedbackManager.resetFeedbackCount(this);
    // getInstance creates the manager if needed, whereas refreshReplies and the clear listener use
    // peekInstance, which only returns one that already exists.
    FeedbackManager.getInstance(this).syncReplies(syncListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Set before the dialog is dismissed, so any later sync callback skips the refresh.
    destroyed = true;
    if (clearDialog != null && clearDialog.isShowing()) {
      clearDialog.dismiss();
    }
  }
}
