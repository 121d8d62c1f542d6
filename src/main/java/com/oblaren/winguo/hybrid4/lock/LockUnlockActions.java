/*
 * Implements the lock screen's exit actions. Each one starts its target screen if there is one,
 * cancels the activity's pending work, and finishes the lock activity, except the camera action
 * when autoClose is true. Each then reports the choice as an analytics event.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.oblaren.gfc.analytics.EventReporter;
import com.umeng.analytics.MobclickAgent;

/**
 * 解锁后的各种操作。
 *
 */
class LockUnlockActions implements UnlockAction {
    final LockScreenActivity activity;

    LockUnlockActions(LockScreenActivity act) {
        activity = act;
    }

    public void openCamera(boolean autoClose) {
        // 打开相机界面。
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failed launch, such as no camera app being present, is swallowed, so the steps
            // below still run.
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
        activity.cancelPending();

        // With autoClose true, the lock activity is left open here.
        if (!autoClose) {
            activity.finish();
        }

        // The same event name goes to both MobclickAgent and EventReporter, the latter under the
        // category Lock.
        MobclickAgent.onEvent(activity, "winguo_unlock_to_phote");
        EventReporter.onEvent(activity, "Lock", "winguo_unlock_to_phote");
    }

    public void openDialer() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
        activity.cancelPending();
        activity.finish();

        MobclickAgent.onEvent(activity, "winguo_unlock_to_call");
        EventReporter.onEvent(activity, "Lock", "winguo_unlock_to_call");
    }

    public void openMessages() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // Opens messaging through the mms-sms content URI with ACTION_MAIN.
            intent.setData(Uri.parse("content://mms-sms"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex) {
        }
        activity.cancelPending();
        activity.finish();

        MobclickAgent.onEvent(activity, "winguo_unlock_to_msg");
        EventReporter.onEvent(activity, "Lock", "winguo_unlock_to_msg");
    }

    public void unlock() {
        activity.cancelPending();
        activity.finish();

        MobclickAgent.onEvent(activity, "winguo_unlock_default");
        EventReporter.onEvent(activity, "Lock", "winguo_unlock_default");
    }
}
