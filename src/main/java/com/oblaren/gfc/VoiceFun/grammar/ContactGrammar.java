package com.oblaren.gfc.VoiceFun.grammar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.oblaren.gfc.VoiceFun.callback.ResultListener;
import com.oblaren.gfc.VoiceFun.scene.CallActivity;
import com.oblaren.gfc.VoiceFun.scene.SendSmsActivity;
import com.oblaren.gfc.VoiceFun.utils.ContactHelper;
import com.oblaren.gfc.VoiceFun.utils.ContactUtils.Contact;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

/**
 * A command on a contact: "call <name>" or "send a message to <name> <text>". The command words
 * are '|'-separated alternatives; the name is the longest contact name the rest of the utterance
 * starts with.
 */
public class ContactGrammar extends VoiceRecognizerBase {

	public static final int TYPE_CALL = 1;
	public static final int TYPE_SMS = 2;

	private final Context context;
	private final PhraseMatcher commands;
	private final PhraseMatcher separators = new PhraseMatcher("说|,|，|:|：|saying ");

	public ContactGrammar(Context context, String name, int type, String commands) {
		super(name, type);
		this.context = context;
		this.commands = new PhraseMatcher(commands);
	}

	/**
	 * ch is the character at position in text; a command may start at any character but a space.
	 * Returns where the command words end, or -1.
	 */
	@Override
	int match(String text, char ch) {
		// position advances on every call, spaces included, so it stays the index of ch.
		int start = position++;
		if (Character.isWhitespace(ch)) {
			return -1;
		}
		// Only a non-empty run of command words counts; an end at or before start is no match.
		int end = commands.matchFrom(text, start);
		return end > start ? end : -1;
	}

	/**
	 * candidates holds the text after the command words; the contact it names, or null, goes to
	 * the listener with the text after the name.
	 */
	@Override
	public void handleResults(RecognitionSession session, ArrayList candidates, String text, ResultListener listener) {
		String spoken = (String) candidates.get(0);
		Contact contact = null;
		String contactId = null;
		Cursor cursor = null;
		// The cursor is closed in finally, so it is released even if reading a row throws.
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(1);
				// Case-insensitive prefix test. The longest name wins, so for "Ann Lee hello",
				// "Ann Lee" beats "Ann". Names of equal length keep the first row found.
				if (name != null && !name.isEmpty() && spoken.regionMatches(true, 0, name, 0, name.length())
						&& (contact == null || name.length() > contact.name.length())) {
					contact = new Contact(name);
					contactId = cursor.getString(0);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The contact lookup can be slow; a session canceled meanwhile gets no result at all.
		if (session.isCanceled()) {
			return;
		}

		// With no contact found, the whole spoken text is the message.
		String message = spoken;
		if (contact != null) {
			// Phones are filled into the contact before it reaches the listener.
			ContactHelper.queryContactPhones(context, contactId, contact.phones, -1);
			// Example: ", see you" after the name "Ann" trims to ", see you"; the ',' separator
			// ends at 1, leaving "see you".
			message = spoken.substring(contact.name.length()).trim();
			int end = separators.matchFrom(message, 0);
			if (end > 0) {
				message = message.substring(end).trim();
			}
		}
		listener.onResult(session, contact, message);
	}

	/**
	 * Opens the scene of the command: the call screen with the contact, or with a note that the
	 * utterance names no contact; the message screen with the contact, if any, and the text.
	 */
	@Override
	public void startRecognition(Activity activity, Object data, String text, String extra) {
		Intent intent;
		if (getType() == TYPE_CALL) {
			intent = new Intent(activity, CallActivity.class);
			if (data != null) {
				// Contact is Parcelable, so the call screen gets it as one extra; the message
				// screen takes a list.
				intent.putExtra("person_names", (Contact) data);
			}
			else {
				intent.putExtra("msg", activity.getString(R.string.vf_no_contact));
			}
		}
		else {
			intent = new Intent(activity, SendSmsActivity.class);
			ArrayList<Contact> persons = new ArrayList<Contact>();
			if (data != null) {
				persons.add((Contact) data);
			}
			intent.putParcelableArrayListExtra("person_names", persons);
			intent.putExtra("msg_content", text);
		}
		intent.putExtra("rawinput", extra);
		intent.putExtra("isContact", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
