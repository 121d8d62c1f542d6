/*
 * Reacts to system broadcasts for the lock activity and does nothing once the activity is
 * destroyed. Time broadcasts and screen-on refresh the clock. Phone-state changes and screen-off
 * start or cancel pending work and reset the lock layout's animations and views. Home or
 * recent-apps presses call showWithCallback on the layout. An alarm change that finds the alarm
 * due cancels pending work and schedules message 1 on the activity's handler.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 处理系统广播的接收器。
 */
class LockStateReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    LockStateReceiver(LockScreenActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.mIsDestroyed) {
            return;
        }

        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIME_TICK) ||
                action.equals(Intent.ACTION_TIME_CHANGED) ||
                action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            activity.updateTime(false);
        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // Stored on the activity before isPhoneIdle is checked.
            activity.phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (activity.isPhoneIdle()) {
                activity.startPending();
                activity.refreshLayout();
            } else {
                activity.cancelPending();
                if (activity.lockLayout != null) {
                    activity.lockLayout.clearAnimations();
                    activity.lockLayout.resetViews();
                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            activity.updateTime(false);
            activity.refreshLayout();
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            activity.startPending();
            if (activity.lockLayout != null) {
                activity.lockLayout.resetState(true);
                activity.lockLayout.clearAnimations();
                activity.lockLayout.resetViews();
            }
        } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 按下 Home 键或最近任务键时。
            final String reason = intent.getStringExtra("reason");
            // These are reason values of the close-system-dialogs broadcast; any other reason is
            // ignored.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                if (activity.lockLayout != null) {
                    activity.lockLayout.showWithCallback(new HomeKeyCallback(this));
                }
            }
        } else if (action.equals("android.intent.action.ALARM_CHANGED")) {
            if (activity.alarmInfo == null) {
                return;
            }

            // Computed before refreshAlarm, so the check uses the alarm state from before the
            // refresh.
            boolean ringing = activity.isAlarmSet() && activity.isAlarmDue();
            activity.refreshAlarm();
            if (ringing) {
                activity.cancelPending();
                // finishPending keeps repeated alarm broadcasts from queuing more than one
                // message, and removeMessages drops any earlier copy before the delayed send of
                // 100 ms.
                if (!activity.finishPending) {
                    activity.finishPending = true;
                    activity.mHandler.removeMessages(1);
                    activity.mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    }
}
