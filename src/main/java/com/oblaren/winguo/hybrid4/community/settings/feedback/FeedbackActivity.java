/*
 * Feedback form: the user types a message and an optional contact. Submitting checks the network
 * and that the message is not empty, then builds one message string. That string is reported to
 * analytics and added as a user reply to the shared conversation, a sync starts, and the screen
 * closes. A badge appears while the stored count of unread developer replies is above zero.
 * FeedbackSyncListener raises that count when a sync brings in developer replies, and
 * ConversationActivity resets it to zero. The conversation button opens ConversationActivity.
 */
package com.oblaren.winguo.hybrid4.community.settings.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblaren.gfc.analytics.EventReporter;
import com.oblaren.winguo.hybrid4.R;

public class FeedbackActivity extends Activity implements OnClickListener {
  private EditText contentInput;
  private EditText contactInput;
  private FeedbackManager feedbackManager;
  private Button resetButton;
  private Button submitButton;
  private View conversationButton;
  private ImageView feedbackBadge;
  /**
   * Rebuilt on every submit, so text from an earlier attempt is never carried over.
   */
  private StringBuilder messageBuilder = new StringBuilder();

  private void initUI() {
    contentInput = (EditText) findViewById(R.id.feedback_content);
    contactInput = (EditText) findViewById(R.id.feedback_contact);
    resetButton = (Button) findViewById(R.id.reset_button);
    submitButton = (Button) findViewById(R.id.submit_button);
    findViewById(R.id.feedback_back_button).setOnClickListener(this);
    resetButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    conversationButton = findViewById(R.id.look_conversation_button);
    conversationButton.setOnClickListener(this);
    feedbackBadge = (ImageView) findViewById(R.id.feedback_badge);

    // Any positive count shows the badge; GONE hides it without leaving empty layout space.
    if (FeedbackManager.getFeedbackCount(this) > 0) {
      feedbackBadge.setVisibility(View.VISIBLE);
    } else {
      feedbackBadge.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true only when there is an active network that reports itself available; with no
   * active network, the info is null and the result is false. It does not test whether any server
   * can be reached.
   */
  public boolean isNetworkAvailable(Context ctx) {
    ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

    if (activeInfo == null || !activeInfo.isAvailable()) {
      return false;
    }

    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.feedback_back_button:
      finish();
      break;
    case R.id.reset_button:
      contentInput.setText("");
      contactInput.setText("");
      break;
    case R.id.look_conversation_button:
      Intent toConversation = new Intent();
      toConversation.setClass(this, ConversationActivity.class);
      toConversation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(toConversation);
      break;
    case R.id.submit_button:
      // The network is checked first, so nothing is added to the conversation while offline; the
      // early return keeps the screen open with the typed text intact.
      if (!isNetworkAvailable(this)) {
        Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
        return;
      }

      String content = contentInput.getText().toString();
      // Only an empty field is rejected; text made only of spaces passes.
      if (content == null || content.length() == 0) {
        Toast.makeText(this, R.string.content_required, Toast.LENGTH_SHORT).show();
        return;
      } else {
        messageBuilder = new StringBuilder();
        // For content "App crashes" and contact "12345", the message is "App crashes. [" followed
        // by the contact_way string and "12345]". Without a contact, the message is just "App
        // crashes. ".
        messageBuilder.append(content).append(". ");
        String contact = contactInput.getText().toString();
        if (contact != null && contact.length() > 0) {
          messageBuilder.append("[").append(getString(R.string.contact_way)).append(contact).append("]");
        }
        EventReporter.reportFeedback(this, messageBuilder.toString());
        feedbackManager.addUserReply(messageBuilder.toString());
        // The listener keeps this activity as the Context for updating the count, even though
        // finish is called right after.
        feedbackManager.syncReplies(new FeedbackSyncListener(this));
        Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
        finish();
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.feedback);
    initUI();
    feedbackManager = FeedbackManager.getInstance(this);
    // The sync at start lets new developer replies raise the stored count; the badge itself is
    // recomputed in onResume.
    feedbackManager.syncReplies(new FeedbackSyncListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops this activity's reference only; the shared singleton stays alive.
    feedbackManager = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-read on every resume, so the badge disappears after returning from ConversationActivity,
    // which zeroed the count.
    if (FeedbackManager.getFeedbackCount(this) > 0) {
      feedbackBadge.setVisibility(View.VISIBLE);
    } else {
      feedbackBadge.setVisibility(View.GONE);
    }
  }

}
