package com.oblaren.winguo.hybrid4.lock;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lock.pattern.PatternLockManager;

import java.util.Calendar;

/**
 * 锁屏界面。 It hosts LockLayout with the time, the missed call and new message panels and, when a
 * pattern is saved, the pattern view; LockStateReceiver keeps it in step with the system.
 */
public class LockScreenActivity extends Activity {
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    LockLayout lockLayout;
    /**
     * Constructed along with the activity, so it uses the looper of the thread that creates the
     * activity.
     */
    final Handler mHandler = new LockMessageHandler(this);
    boolean mIsDestroyed = false;
    /**
     * The last TelephonyManager.EXTRA_STATE value.
     */
    String phoneState;
    /**
     * The next alarm: tag is its text, timestamp its time (0 when none is set).
     */
    LockEventInfo alarmInfo;
    boolean finishPending = false;
    private final LockEventInfo callInfo = new LockEventInfo(this);
    private final LockEventDetail smsInfo = new LockEventDetail(this);
    private LockStateReceiver stateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the system keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.hybrid4_lock_screen_main_layout);
        lockLayout = (LockLayout) findViewById(R.id.lockscreen_layout);
        lockLayout.setLockActionCallback(new LockUnlockActions(this));

        LockResourceCache res = LockResourceCache.getInstance(this);
        lockLayout.setBackGroundImage(res.getBackgroundDrawable());
        lockLayout.setCameraIcon(res.getCameraIcon());
        lockLayout.setUnlockHintIcon(res.getUnlockHint());
        lockLayout.setLeftHintIcon(res.getSlideLeftHint());
        lockLayout.setMissCallIcon(res.getMissedCallIcon());
        lockLayout.setMissSmsIcon(res.getMissedSmsIcon());
        // The pattern view and its blurred background are set up only when a pattern is saved.
        if (PatternLockManager.getInstance(this).savedPasswordExists()) {
            lockLayout.setNeedOpenPatternView(true);
            lockLayout.setLockPatternBackGroundImage(res.getBlurredBackground());
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any call state other than idle, ringing included, counts as off-hook. With no
        // TelephonyManager the phone counts as idle.
        phoneState = tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE
                ? TelephonyManager.EXTRA_STATE_IDLE : TelephonyManager.EXTRA_STATE_OFFHOOK;
        // lockLayout and alarmInfo must both exist before refreshAlarm and updateTime, which write
        // into them.
        alarmInfo = new LockEventInfo(this);
        refreshAlarm();
        updateTime(true);
        // The first load of calls and messages runs from the handler after onCreate returns, not
        // inside it.
        startPending();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("android.intent.action.ALARM_CHANGED");
        stateReceiver = new LockStateReceiver(this);
        // Registered last, so every broadcast finds a fully built activity; onDestroy unregisters
        // it.
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Set first, so any message that is still handled returns early; the call below also
        // empties the queue.
        mIsDestroyed = true;
        unregisterReceiver(stateReceiver);
        mHandler.removeCallbacksAndMessages(null);
        lockLayout.release();
        super.onDestroy();
    }

    /**
     * Draws the time with the cached digit images and writes the date into the first line. The
     * flag is kept for the callers; the time is always redrawn.
     */
    final void updateTime(boolean firstTime) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (!DateFormat.is24HourFormat(this)) {
            // HOUR is 0 at noon and at midnight, so it is shown as 12; 00:30 reads 12:30.
            hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        }
        int minute = now.get(Calendar.MINUTE);
        LockResourceCache res = LockResourceCache.getInstance(this);
        // Each digit is a separate image, so getTimeNumber receives only 0 to 9; 9:05 becomes 0,
        // 9, separator, 0, 5.
        lockLayout.setTimeDrawables(res.getTimeNumber(hour / 10), res.getTimeNumber(hour % 10),
                res.getTimeSeparator(), res.getTimeNumber(minute / 10), res.getTimeNumber(minute % 10));

        String[] months = getResources().getStringArray(R.array.hybrid4_lockscreen_month_array);
        String[] weekdays = getResources().getStringArray(R.array.hybrid4_lockscreen_weekday_array);
        // MONTH starts at 0 and DAY_OF_WEEK at 1 for Sunday, hence the -1. The arrays must start
        // with January and with Sunday.
        lockLayout.setLine1Text(getString(R.string.hybrid4_lockscreen_formart_string,
                months[now.get(Calendar.MONTH)], now.get(Calendar.DAY_OF_MONTH),
                weekdays[now.get(Calendar.DAY_OF_WEEK) - 1]));
    }

    final boolean isPhoneIdle() {
        // A null state counts as idle.
        return phoneState == null || TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState);
    }

    final boolean isAlarmSet() {
        return alarmInfo.timestamp > 0;
    }

    final boolean isAlarmDue() {
        // This is also true when no alarm is set, since timestamp 0 lies in the past; check
        // isAlarmSet first.
        return alarmInfo.timestamp <= System.currentTimeMillis();
    }

    /**
     * Reads the next alarm and shows it in the second line.
     */
    final void refreshAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // getNextAlarmClock needs API 21.
        AlarmManager.AlarmClockInfo next = am == null ? null : am.getNextAlarmClock();
        alarmInfo.timestamp = next == null ? 0 : next.getTriggerTime();
        // With no alarm the tag is empty, which blanks the second line.
        alarmInfo.tag = next == null ? "" : DateFormat.getTimeFormat(this).format(next.getTriggerTime());
        lockLayout.setLine2Text(alarmInfo.tag);
    }

    /**
     * Returns the layout to its starting state and replays its hints.
     */
    final void refreshLayout() {
        if (lockLayout != null) {
            lockLayout.resetState(false);
        }
    }

    /**
     * Queues a reload of missed calls and new messages.
     */
    final void startPending() {
        // Removing first keeps at most one reload queued, however often this is called.
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessage(2);
    }

    final void cancelPending() {
        mHandler.removeMessages(2);
    }

    /**
     * Shows the count and the latest missed call and unread message. A provider that cannot be
     * read counts as none.
     */
    final void loadEvents() {
        callInfo.count = 0;
        // Only missed calls still flagged as new are read, newest first, so the first row is the
        // latest.
        Cursor cursor = query(CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE
        }, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?", new String[] {
                String.valueOf(CallLog.Calls.MISSED_TYPE), "1"
        }, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The count is every matching row, not just the one shown.
                callInfo.count = cursor.getCount();
                // The cached contact name is shown, or the number when there is none.
                callInfo.tag = cursor.getString(1) != null ? cursor.getString(1) : cursor.getString(0);
                callInfo.timestamp = cursor.getLong(2);
            }
            cursor.close();
        }
        lockLayout.setCallInfo(callInfo.tag, formatTime(callInfo.timestamp), callInfo.count, false);

        smsInfo.count = 0;
        // Only messages with read=0 in the inbox count, newest first.
        cursor = query(SMS_INBOX_URI, new String[] {
                "address", "body", "date"
        }, "read=?", new String[] {
                "0"
        }, "date DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                smsInfo.count = cursor.getCount();
                smsInfo.tag = cursor.getString(0);
                smsInfo.detail = cursor.getString(1);
                smsInfo.timestamp = cursor.getLong(2);
            }
            cursor.close();
        }
        lockLayout.setSmsInfo(smsInfo.tag, formatTime(smsInfo.timestamp), smsInfo.detail, smsInfo.count, false);
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        try {
            // Any exception, a missing permission for example, gives null, which the callers treat
            // as no rows.
            return getContentResolver().query(uri, projection, selection, args, order);
        } catch (Exception e) {
            return null;
        }
    }

    private String formatTime(long time) {
        // A zero timestamp means no event and gives an empty string.
        return time > 0 ? DateFormat.getTimeFormat(this).format(time) : "";
    }
}
