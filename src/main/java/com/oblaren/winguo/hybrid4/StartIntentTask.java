/*
 * Runnable that starts the stored intent from the launcher and records the launch. If starting
 * fails, it prints the error and shows a short "app not exist" toast instead.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Intent;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.analytics.Analytics;

class StartIntentTask implements Runnable {

    final Launcher launcher;
    final Intent intent;

    StartIntentTask(Launcher l, Intent i) {
        launcher = l;
        intent = i;
    }

    @Override
    public final void run() {
        try {
            launcher.startActivity(intent);
            // The launch is recorded only after startActivity returns without throwing.
            Analytics.trackAppLaunch(
                    launcher, intent.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(
                    launcher, R.string.app_not_exist, 0).show();
        }
    }

}
