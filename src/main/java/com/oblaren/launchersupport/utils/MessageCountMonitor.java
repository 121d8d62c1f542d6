package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * Counts the new missed calls and the unread SMS, keeps the counts current while init() is in
 * force, and broadcasts NewSmsAndMissedCallListener.ACTION_MISSED_CALL / ACTION_NEW_SMS when one
 * changes.
 */
public final class MessageCountMonitor {
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private final Context mContext;
	private volatile int missedCallCount;
	private volatile int unreadSmsCount;
	private ContentObserver callObserver;
	private ContentObserver smsObserver;

	public MessageCountMonitor(Context context) {
		mContext = context;
	}

	/**
	 * Counts once and starts watching the call log and the SMS inbox; a second call does nothing.
	 */
	public final synchronized void init() {
		if (callObserver != null)
			return;
		Handler handler = new Handler(Looper.getMainLooper());
		callObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				updateMissedCalls();
			}
		};
		smsObserver = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				updateUnreadSms();
			}
		};
		try {
			mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
			mContext.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		updateMissedCalls();
		updateUnreadSms();
	}

	final void updateMissedCalls() {
		int count = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		if (count != missedCallCount) {
			missedCallCount = count;
			mContext.sendBroadcast(new Intent("NewSmsAndMissedCallListener.ACTION_MISSED_CALL"));
		}
	}

	final void updateUnreadSms() {
		int count = count(SMS_INBOX, "read=?", new String[] { "0" });
		if (count != unreadSmsCount) {
			unreadSmsCount = count;
			mContext.sendBroadcast(new Intent("NewSmsAndMissedCallListener.ACTION_NEW_SMS"));
		}
	}

	private int count(Uri uri, String selection, String[] args) {
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
			return c == null ? 0 : c.getCount();
		} catch (Exception e) {
			// no permission or no provider: nothing to count
			return 0;
		} finally {
			if (c != null)
				c.close();
		}
	}

	public final int getMissedCallCount() {
		return missedCallCount;
	}

	public final int getUnreadSmsCount() {
		return unreadSmsCount;
	}

	public final synchronized void trash() {
		if (callObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(callObserver);
			mContext.getContentResolver().unregisterContentObserver(smsObserver);
			callObserver = null;
			smsObserver = null;
		}
	}
}
