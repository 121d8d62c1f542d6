package com.oblaren.gfc.VoiceFun.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts for the voice commands: the contact-name lexicon of the recognizer, kept in step with
 * the contacts, and the Contact handed to the call and message scenes.
 */
public final class ContactUtils {

	/**
	 * Shared by all syncs, since the service is a single static instance.
	 */
	static ContactManager.ContactListener contactListener = new ContactLexiconListener();
	static LexiconListener lexiconListener = new LexiconUpdateLogger();
	private static ContactSyncService syncService;

	/**
	 * Uploads the contact names now and again whenever the contacts change. Called on the main
	 * thread once the recognizer is created.
	 */
	public static void init(Context context) {
		// The application context keeps this static service and its observers from holding an
		// activity.
		syncService = new ContactSyncService(context.getApplicationContext());
		syncService.syncContacts();
	}

	/**
	 * A contact and its phone numbers.
	 */
	public static class Contact implements Parcelable {

		public static final Parcelable.Creator<Contact> CREATOR = new ContactCreator();

		public String name;
		public List<String> phones = new ArrayList<String>();

		public Contact(String name) {
			this.name = name;
		}

		/**
		 * Reads in the order writeToParcel writes: name, then phones.
		 */
		Contact(Parcel source) {
			name = source.readString();
			// Fills the phones list the field already holds.
			source.readStringList(phones);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeStringList(phones);
		}
	}

	/**
	 * Watches the contacts and syncs the lexicon 5 s after the last change.
	 */
	static class ContactSyncService {

		final Context context;
		final Handler mHandler = new SyncHandler(this);

		ContactSyncService(Context context) {
			this.context = context;
			ContentResolver resolver = context.getContentResolver();
			// Both observers watch descendants too and report to the same handler, so contact and
			// call-log changes share one sync.
			resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, new ContactChangeObserver(this, mHandler));
			resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, new CallLogObserver(this, mHandler));
		}

		/** The recognizer reports to the init listener, which then queries and uploads the names. */
		void syncContacts() {
			// Each sync creates a recognizer; the upload waits for its init callback.
			SpeechRecognizer.createRecognizer(context, new SpeechInitListener(context));
		}
	}
}
