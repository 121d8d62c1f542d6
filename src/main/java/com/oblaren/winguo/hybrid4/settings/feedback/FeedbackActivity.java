/*
 * Feedback form with a subject and a detail field, plus a button that opens the conversation
 * history. A submit click checks that a network is up and that the subject is not empty, then
 * builds one text and sends it both to FeedbackReporter and through the FeedbackManager obtained
 * in onCreate, before closing. An unread-marker icon is shown or hidden from
 * FeedbackManager.getUnreadCount in initUI and again on every resume.
 */
package com.oblaren.winguo.hybrid4.settings.feedback;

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

import com.oblaren.gfc.report.FeedbackReporter;
import com.oblaren.winguo.hybrid4.R;

public class FeedbackActivity extends Activity implements OnClickListener {
	private EditText subjectEdit;
	private EditText detailEdit;
	private Button resetButton;
	private Button submitButton;
	private ImageView unreadIcon;
	
	private View historyButton;
	
	private FeedbackManager feedbackManager;
	
	/**
	 * Rebuilt for each submission, so text from an earlier attempt is never carried over.
	 */
	private StringBuilder feedbackBuffer = new StringBuilder();
	
	private void initUI() {
		subjectEdit = (EditText) findViewById(R.id.feedback_subject);
		detailEdit = (EditText) findViewById(R.id.feedback_detail);
		resetButton = (Button) findViewById(R.id.feedback_button_reset);
		submitButton = (Button) findViewById(R.id.feedback_button_submit);
		
		findViewById(R.id.feedback_back).setOnClickListener(this);
		resetButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		historyButton = findViewById(R.id.feedback_history_button);
		historyButton.setOnClickListener(this);
		unreadIcon = (ImageView) findViewById(R.id.feedback_unread_icon);
		// Checked here and again in onResume, so the marker updates after returning from the
		// history screen.
		if (FeedbackManager.getUnreadCount(this) > 0) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true only when there is an active network and it reports itself available; with no
	 * active network, getActiveNetworkInfo gives null and the answer is false.
	 */
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback_back:
				finish();
				break;
			case R.id.feedback_history_button:
				// The history screen is started with FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent();
				intent.setClass(this, ConversationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.feedback_button_reset:
				subjectEdit.setText("");
				detailEdit.setText("");
				break;
			case R.id.feedback_button_submit:
				// Without a network, nothing is sent and the form stays open with its text.
				if (!isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.feedback_not_sending_no_network_msg, Toast.LENGTH_SHORT).show();
					return;
				}
				
				String subject = subjectEdit.getText().toString();
				// An empty subject stops the submission; the detail is optional.
				if (subject == null || subject.length() == 0) {
					Toast.makeText(this, R.string.feedback_not_sent_msg, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Builds "subject. " and, only when there is detail, adds it in brackets after the
				// detail label, giving subject + ". [" + label + detail + "]".
				feedbackBuffer = new StringBuilder();
				feedbackBuffer.append(subject).append(". ");
				
				String detail = detailEdit.getText().toString();
				if (detail != null && detail.length() > 0) {
					feedbackBuffer.append("[").append(getString(R.string.feedback_detail)).append(detail).append("]");
				}
				
				// The same text goes to two places: the reporter first, then FeedbackManager.
				FeedbackReporter.report(this, feedbackBuffer.toString());
				
				feedbackManager.sendFeedback(feedbackBuffer.toString());
				
				Toast.makeText(this, R.string.feedback_sent_msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		
		initUI();
		
		// Assigned after initUI, which does not use it; clicks that need it can only arrive once
		// onCreate has returned.
		feedbackManager = FeedbackManager.getInstance(this);
		feedbackManager.setListener(new FeedbackSendListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleared when the activity is destroyed, so this activity no longer keeps a reference to
		// the manager.
		feedbackManager = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the initUI check, because the unread count can change while another screen is in
		// front.
		if (FeedbackManager.getUnreadCount(this) > 0) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}
	}
}
