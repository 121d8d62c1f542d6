/*
 * Shows a call confirmation screen built from the launching intent: either a plain message with a
 * button that opens the dialer, or a list of one contact's phone numbers. onCreate reads the
 * intent into entries, header and message, then wires the views. When exactly one number is found,
 * onAttachedToWindow starts a countdown run by CallCountdownHandler, which places the call when it
 * reaches zero unless the button or onStop cancels it first. CallContactAdapter and
 * CallItemClickListener read and remove from the shared entries list. callNumber finishes the
 * activity once the call has started.
 */
package com.oblaren.gfc.VoiceFun.scene;

import com.oblaren.winguo.hybrid4.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.gfc.VoiceFun.utils.ContactUtils.Contact;
import com.oblaren.gfc.VoiceFun.utils.NumAttrQuery;

import java.util.ArrayList;
import java.util.List;

public class CallActivity extends Activity implements View.OnClickListener {

	/**
	 * Message code shared with CallCountdownHandler; removeMessages uses it to drop a pending
	 * tick.
	 */
	static final int MSG_COUNTDOWN = 532;

	private TextView hintView;
	private ListView contactList;
	private Button actionButton;
	
	/**
	 * Numbers to offer, filled only by readIntent from the contact extra; the adapter, the handler
	 * and the item listener all read it.
	 */
	ArrayList<PhoneEntry> entries = new ArrayList<PhoneEntry>();
	private String header;
	private String message;
	private boolean isContact;
	
	/**
	 * True from the start of the countdown until it is cancelled or the call fires. The handler
	 * checks it, so a tick that is already queued does nothing after cancellation.
	 */
	boolean countingDown = false;
	Handler mHandler = new CallCountdownHandler(this);
	
	
	/**
	 * Puts the countdown text on the action button with its first eight characters sized to 15 dp
	 * converted to pixels. For example, at density 2.0 that is (int)(30 + 0.5) = 30 px.
	 * actionButton must already be set, and initViews only sets it when there is a single entry.
	 */
	final void showCountdown(int second) {
		String text = getString(R.string.dm_text_call_countdown, second);
		Spannable hintSp = new SpannableString(text);
		float fsize = 15 * getResources().getDisplayMetrics().density + 0.5f;
		hintSp.setSpan(new AbsoluteSizeSpan((int) fsize), 0, 8, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionButton.setText(hintSp);
	}
	
	/**
	 * Starts ACTION_CALL for the entry's number and closes this screen. Any exception from
	 * startActivity is swallowed, so the activity stays open when the call cannot be started.
	 */
	final void callNumber(PhoneEntry pe) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + pe.number));
			startActivity(intent);
			finish();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Acts only while a countdown runs, so calling it from onStop after the call fired, or when
	 * there was no countdown, leaves the button untouched.
	 */
	private void cancelCountdown() {
		if (countingDown) {
			countingDown = false;
			mHandler.removeMessages(MSG_COUNTDOWN);
			actionButton.setText(R.string.dm_text_call);
		}
	}
	
	/**
	 * A non-null contact extra takes priority, and the msg extra is read only when there is none;
	 * this decides which layout initViews builds. Null or empty numbers are skipped, so entries
	 * can end up empty.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		header = getString(R.string.dm_text_call_header) + intent.getStringExtra("rawinput");
		isContact = intent.getBooleanExtra("isContact", false);
		
		Contact contact = intent.getParcelableExtra("person_names");
		if (contact == null) {
			message = intent.getStringExtra("msg");
		} else {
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
				}
			}
		}
	}
	
	private void initViews() {		
		contactList = (ListView) findViewById(R.id.call_list);
		hintView = (TextView) findViewById(R.id.call_hint);
		// With a message, the list is hidden and the button opens the dialer; actionButton is left
		// unset on this path.
		if (null != message) {
			hintView.setText(message);
			contactList.setVisibility(View.GONE);
			View buttonView = findViewById(R.id.call_btn);
			buttonView.setVisibility(View.VISIBLE);
			buttonView.setOnClickListener(this);
		} else {
			CallContactAdapter adapter = new CallContactAdapter(this);
			contactList.setAdapter(adapter);
			// Only a single number gets the confirm button and the countdown; with several
			// numbers, each row has its own dial button in the adapter.
			if (entries.size() == 1) {
				View buttonView = findViewById(R.id.call_btn);
				buttonView.setVisibility(View.VISIBLE);
				actionButton = (Button)buttonView;
				buttonView.setOnClickListener(this);
				String hint = getString(R.string.dm_text_call_confirm) + entries.get(0).name;
				hintView.setText(hint);
			}
		}
		TextView txtHeader = (TextView) findViewById(R.id.call_header);
		txtHeader.setText(header);
		findViewById(R.id.call_cancel).setOnClickListener(this);
	}
	
	/**
	 * Runs after onCreate, so entries is already filled. The button shows 3, then shows 2 after
	 * 1800 ms, then 1 and 0 a second apart, and the call is placed at about 4800 ms.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != entries && entries.size() == 1) {
			countingDown = true;
			final int FINAL_SECOND = 3;
			showCountdown(FINAL_SECOND);
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN;
			msg.arg1 = FINAL_SECOND;
			mHandler.sendMessageDelayed(msg, 1800);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_cancel:
			Intent result = new Intent();
			result.putExtra("result", "canceled");
			setResult(RESULT_CANCELED, result);
			finish();
			break;
		case R.id.call_btn:
			// The same button cancels a running countdown and, once it is cancelled, places the
			// call to the only entry directly.
			if (message == null) {
				if (countingDown) {
					cancelCountdown();
				} else {
					callNumber(entries.get(0));
				}
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_DIAL));
					finish();
				} catch (Exception ex) {}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_activity);
		readIntent();
		initViews();
	}
	

	/**
	 * Leaving the screen stops a pending countdown so the call is not placed in the background.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		cancelCountdown();
	}
}
