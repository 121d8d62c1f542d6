/*
 * Shows the stored feedback messages in a list and offers one options dialog for clearing the
 * history. initUI attaches the adapter and fills it through refreshList; onCreate then initializes
 * FeedbackManager and hands it a sync listener that holds this activity. The options dialog is
 * built fresh each time it opens, with listener objects that also receive this activity, and it is
 * dismissed in onDestroy.
 */
package com.oblaren.winguo.hybrid4.settings.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.oblaren.winguo.hybrid4.R;
import com.umeng.fb.model.Conversation.SyncListener;

public class ConversationActivity extends Activity implements OnClickListener {
	private View backButton;
	private View optionsButton;
	
	private ListView messageList;
	private ConversationAdapter adapter;
	/**
	 * Set to true in onDestroy; it is package-visible so other classes in this package can check
	 * whether the activity is gone.
	 */
	boolean destroyed = false;
	
	/**
	 * Holds the last dialog opened, so it can be dismissed before a new one replaces it and when
	 * the activity is destroyed.
	 */
	OptionsDialog optionsDialog;
	
	private SyncListener syncListener = new SyncListenerImpl(this);

	private void initUI() {
		backButton = findViewById(R.id.umeng_fb_back);
		backButton.setOnClickListener(this);
		
		optionsButton = findViewById(R.id.umeng_fb_conversation_options);
		optionsButton.setOnClickListener(this);
		
		messageList = (ListView) findViewById(R.id.feedback_message_list);
		adapter = new ConversationAdapter(this);
		messageList.setAdapter(adapter);
		
		refreshList();
	}
	
	/**
	 * Swaps in the full message list from FeedbackManager.getDefault() and scrolls again, so it
	 * can be called again when the messages change.
	 */
	final void refreshList() {
		adapter.setItems(FeedbackManager.getDefault().getMessages());
		
		// Targets the position just past the last item, with an offset of -10000 pixels, so the
		// list is moved toward its end.
		messageList.setSelectionFromTop(adapter.getCount(), -10000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.umeng_fb_back:
				finish();
				break;
			case R.id.umeng_fb_conversation_options:
				// Do not show the options dialog if conversation is empty
				if (adapter == null || adapter.getCount() == 0) {
					return;
				}
				
				// Closing a dialog that is still showing keeps at most one options dialog on
				// screen.
				if (optionsDialog != null && optionsDialog.isShowing()) {
					optionsDialog.dismiss();
				}
				optionsDialog = new OptionsDialog(this);
				optionsDialog.setButtonLabels(R.string.feedback_options_clear_history, R.string.feedback_options_cancel);
				optionsDialog.setConfirmListener(new ClearHistoryListener(this));
				optionsDialog.setCancelListener(new ClearCancelListener(this));
				optionsDialog.show();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback_conversation);
		
		initUI();
		
		// Runs after initUI, so the first refreshList has already read the messages before
		// initialize and setListener are called.
		FeedbackManager.initialize(this);
		FeedbackManager.getInstance(this).setListener(syncListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Set before the dialog is dismissed; a showing dialog is closed here so it does not
		// outlive its activity.
		destroyed = true;
		
		if (optionsDialog != null && optionsDialog.isShowing()) {
			optionsDialog.dismiss();
		}
	}
}
