/*
 * Sends one SMS text to a list of numbers, one at a time, with progress shown on each row.
 * onCreate reads the text and recipients from the intent into entries and selectedNumbers; if both
 * are present, onAttachedToWindow starts a countdown through SmsHandler that then begins sending.
 * Sending is a chain: sendNext passes one number to ContactHelper.sendSms, and SmsSendCallback
 * turns its result into MSG_SMS_ACK on the handler. The handler then calls sendNext for the next
 * number. The state field moves between idle, countdown, running and finishing, and decides what
 * the send button does and what SmsContactAdapter shows per row.
 */
package com.oblaren.gfc.VoiceFun.scene;

import com.oblaren.winguo.hybrid4.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.VoiceFun.utils.ContactHelper;
import com.oblaren.gfc.VoiceFun.utils.ContactUtils.Contact;
import com.oblaren.gfc.VoiceFun.utils.NumAttrQuery;
import com.oblaren.gfc.VoiceFun.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SendSmsActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes handled by SmsHandler: countdown ticks before sending, per-message
	 * acknowledgements, and the countdown after the last message.
	 */
	static final int MSG_SMS_COUNTDOWN = 8;
	static final int MSG_SMS_ACK = 9;
	static final int MSG_SMS_WAIT = 10;
	
	private EditText editText;
	private ListView contactList;
	private Button sendButton;
	private TextView headerView;
	
	String header;
	private String messageText;
	private boolean isContact;
	/**
	 * Index of the entry being sent; it is -1 before the first send and is reset to -1 in
	 * onAttachedToWindow and on stop.
	 */
	private int currentIndex;
	
	/**
	 * Numbers already listed, used as a set so contacts picked later are not added twice; the
	 * stored byte is always 0.
	 */
	HashMap<String, Byte> selectedNumbers = new HashMap<String,Byte>();
	/**
	 * Per-entry send status read by the adapter: 0 waiting, 2 sending, 1 sent, and -1 shown as
	 * failed. It is recreated with the list length whenever a picked entry is added.
	 */
	int[] statuses;
	SmsContactAdapter adapter;
	ArrayList<PhoneEntry> entries = new ArrayList<PhoneEntry>();
	/**
	 * Set on stop and on destroy so that acknowledgements arriving afterwards do not continue the
	 * chain.
	 */
	boolean cancelled = false;
	int state = 0;	// 0 - idle|stopped, 1 - countdown, 2 - running, 4 - finishing.
	Handler mHandler = new SmsHandler(this);
	Runnable finishRunnable = new SmsFinishRunnable(this);
	private ResultCallback sendCallback = new SmsSendCallback(this);

	/**
	 * Uses the same sizing as the other labels: the first eight characters of the countdown text
	 * get 15 dp converted to pixels.
	 */
	final void showSendCountdown(int second) {
		String text = getString(R.string.dm_text_sms_countdown, second);
		Spannable hintSp = new SpannableString(text);
		float fsize = 15 * getResources().getDisplayMetrics().density + 0.5f;
		hintSp.setSpan(new AbsoluteSizeSpan((int) fsize), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendButton.setText(hintSp);
	}
	
	/**
	 * Enlarges all but the last two characters of the text.
	 */
	final void showWaitCountdown(int second) {
		String text = getString(R.string.dm_text_sms_send, second);
		Spannable hintSp = new SpannableString(text);
		float fsize = 15 * getResources().getDisplayMetrics().density + 0.5f;
		int len = text.length() - 2;
		hintSp.setSpan(new AbsoluteSizeSpan((int) fsize), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendButton.setText(hintSp);
	}
	
	/**
	 * Marks the entry just sent as done and starts the next one, so each call handles one
	 * acknowledgement; the result string is not read. With 3 entries, the first call moves
	 * currentIndex from -1 to 0. After the third acknowledgement currentIndex is 2, which equals
	 * size - 1, so state becomes finishing and a three-step wait countdown starts 1300 ms later.
	 */
	final void sendNext(String result) {
		if (cancelled)
			return;
		
		// The bounds check covers the first call, where currentIndex is still -1.
		if (currentIndex >=0 && currentIndex < statuses.length) {
			statuses[currentIndex] = 1;
		}
		
		// The finishing countdown starts only when the last index is reached exactly; past the
		// end, only the list is refreshed.
		if (currentIndex >= entries.size() - 1) {
			refreshList();
			if (currentIndex == entries.size() - 1) {
				// Finish all messages.
				state = 4; // Finish 
				Message msg = new Message();
				msg.what = MSG_SMS_WAIT;
				msg.arg1 = 3; // 3 seconds;
				mHandler.sendMessageDelayed(msg, 1300);
			}			
			return;
		}

		++currentIndex;
		// Marked as sending before the send call so the refresh below shows it.
		statuses[currentIndex] = 2;
		
		if (null != entries && !entries.isEmpty()) {
			// A footer string is appended to every message.
			String content = new StringBuffer(messageText).append(getString(R.string.dm_text_append_footer)).toString();
			ContactHelper.sendSms(this, entries.get(currentIndex).number, content, sendCallback);
			refreshList();
		}
	}
	
	/**
	 * The person_names extra holds either plain number strings or Contact objects, depending on
	 * isContact; for plain numbers, the number doubles as the display name. When recipients are
	 * found, statuses is sized at the end to match entries.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		messageText = intent.getStringExtra("msg_content");
		header = getString(R.string.dm_text_call_header) + intent.getStringExtra("rawinput");
		isContact = intent.getBooleanExtra("isContact", false);
		
		if (!isContact) {
			ArrayList<String> persons = intent.getStringArrayListExtra("person_names");
			if (null == persons || persons.size() == 0)
				return;						
			for (String pnum : persons) {
				PhoneEntry pe = new PhoneEntry();
				pe.number = pnum;
				pe.name = pnum;
				pe.attribution = NumAttrQuery.queryAttribution(pnum, this);
				entries.add(pe);
				// Duplicate numbers in the extra each get their own entry, but selectedNumbers
				// keeps one key for them.
				selectedNumbers.put(pnum, (byte) 0);
			}
		} else {
			ArrayList<Contact> persons = intent.getParcelableArrayListExtra("person_names");
			if (null == persons || persons.size() == 0)
				return;
			
			for (Contact contact : persons) {
				String name = contact.name;
				List<String> phones = contact.phones; 
				if (null != phones && !phones.isEmpty()) {
					for (String phone : phones) {
						if (null == phone || phone.isEmpty()) {
							continue;
						}
						PhoneEntry pe = new PhoneEntry();
						pe.name = name;
						pe.number = phone;
						pe.attribution = NumAttrQuery.queryAttribution(pe.number, this);					
						entries.add(pe);
						selectedNumbers.put(pe.number, (byte)0);
					}
				}				
			}
		}
		statuses = new int[entries.size()];
	}
	
	/**
	 * Shows the 1-based position as current/total, so currentIndex 1 of 3 entries gives 2/3,
	 * enlarging all but the last two characters.
	 */
	final void updateProgress() {
		int total = entries.size();
		String text = getString(R.string.dm_text_sms_progress, (currentIndex + 1) + "/" + total);
		Spannable hintSp = new SpannableString(text);
		float fsize = 15 * getResources().getDisplayMetrics().density + 0.5f;
		int len = text.length() - 2;
		hintSp.setSpan(new AbsoluteSizeSpan((int) fsize), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sendButton.setText(hintSp);
	}
	
	private void initViews() {
		EditText editText = (EditText) findViewById(R.id.message_edit);
		editText.setText(messageText);		
		this.editText = editText;
			
		contactList = (ListView) findViewById(R.id.call_list);
		adapter = new SmsContactAdapter(this);
		contactList.setAdapter(adapter);
		
		sendButton = (Button) findViewById(R.id.message_send);
		sendButton.setOnClickListener(this);
		
		
		headerView = (TextView) findViewById(R.id.call_header);
		headerView.setText(header);
		findViewById(R.id.message_add).setOnClickListener(this);
		findViewById(R.id.call_cancel).setOnClickListener(this);
	}
	
	private void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_add:
			try
            {
                // Request code 2 is matched in onActivityResult. Opening the picker also stops a
                // running pre-send countdown.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
                if (1 == state) {
                	resetState();
                }
            }
            catch(Exception ex) { }
			break;
		case R.id.call_cancel:
			Intent result = new Intent();
			result.putExtra("result", "canceled");
			setResult(RESULT_CANCELED, result);
			finish();
			break;
		case R.id.message_send: {
			switch(this.state) {
			// A manual start uses the edited text rather than the intent text, and refuses when
			// there are no recipients or the text is empty.
			case 0: // idle => running
				cancelled = false;
				if (entries.isEmpty()) {
					Toast.makeText(this, getString(R.string.dm_text_na_phones_error), Toast.LENGTH_SHORT).show();
					break;
				}
				Editable txt = editText.getText();
				if (txt == null || txt.toString().isEmpty()) {
					
					Toast.makeText(this, getString(R.string.dm_text_na_content_error), Toast.LENGTH_SHORT).show();					
					break;
				} 
				this.messageText = txt.toString();				
				
				state = 2;								
				sendNext(null);
				hideKeyboard(v);
				break;
			case 1 : // counting down => idle
				resetState();
				break;
			// Stopping resets progress, so a later start begins again from the first entry;
			// cancelled turns the pending acknowledgement into a no-op.
			case 2 : // running => stopped
				state = 0;
				cancelled = true;
				sendButton.setText(R.string.dm_text_sendbutton);
				currentIndex = -1;							
				Arrays.fill(statuses, 0);
				refreshList();
				break;
			// sendEmptyMessage leaves arg1 at 0, so the handler treats it as the end of the wait
			// and posts finishRunnable; finishRunnable is also posted here directly.
			case 4 : // Finishing, click to finish.
				mHandler.sendEmptyMessage(MSG_SMS_WAIT);
				mHandler.post(finishRunnable);
				break;
			}
		}
		break;
		}
	}
	
	/**
	 * Leaves the pre-send countdown by dropping queued countdown ticks and restoring the send
	 * label.
	 */
	final void resetState() {
		state = 0;
		mHandler.removeMessages(MSG_SMS_COUNTDOWN);
		sendButton.setText(R.string.dm_text_sendbutton);		
	}
	

	
	/**
	 * Hides the soft keyboard for the window the given view belongs to, and does nothing when the
	 * input method service is missing or inactive.
	 */
	public static void hideKeyboard(View view) {
	    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if(inputMethodManager != null && inputMethodManager.isActive()) {
	        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	    }
	}


	/**
	 * Adds each picked number that is not already listed. Every addition recreates statuses, which
	 * puts all statuses back to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent); 
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case  2: 
				{
					Uri uri = intent.getData();  
					if(null != uri)
					{			
						ArrayList<PhoneEntry> newContacts = new ArrayList<PhoneEntry>();
						ContactHelper.loadContacts(this, uri, newContacts);
						for (PhoneEntry addedEntry : newContacts) {
							String pnum = addedEntry.number;
							if (!selectedNumbers.containsKey(pnum)) {
								selectedNumbers.put(pnum, (byte) 0);
								entries.add(addedEntry);
								statuses = new int[entries.size()];
								adapter.notifyDataSetChanged();
							}
						}						
					}
					
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Starts the automatic send only when both the text and the recipients came in the intent. The
	 * button shows 5, then 4 after 1800 ms, then counts down a second at a time to 0 at 5800 ms.
	 * At 6800 ms the zero tick shows progress, and sending starts 300 ms later.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reset here because sendNext increments from -1 to reach index 0.
		currentIndex = -1;
		if (null != messageText && !messageText.isEmpty()) {
			if (null != entries && !entries.isEmpty()) {
				final int SMS_DELAY = 5;
				showSendCountdown(SMS_DELAY);
				Message msg = new Message();
				msg.what = MSG_SMS_COUNTDOWN;
				msg.arg1 = SMS_DELAY; // 5 seconds
				mHandler.sendMessageDelayed(msg, 1800);
				state = 1;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		readIntent();
		initViews();		
	}

	/**
	 * Marks the chain cancelled so that callbacks arriving after destruction stop at sendNext.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
