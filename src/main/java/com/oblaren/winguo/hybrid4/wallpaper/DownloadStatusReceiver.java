/*
 * Relays broadcasts to a preview activity's handler. Download-status broadcasts for the URL the
 * activity is currently downloading become handler messages chosen by stage. Theme-switch
 * broadcasts store the new theme name in settings and then post message 5. Once the activity's
 * destroyed flag is set, every broadcast is ignored.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

class DownloadStatusReceiver extends BroadcastReceiver {
    /**
     * Assigned by the owner before registration; onReceive dereferences it without a null check to
     * read its flag, URL and handler.
     */
    WallPaperPreviewActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("hybrid4", "StartDownloadBroadcast: onReceive");

        if (activity.destroyed) {
            return;
        }

        final String action = intent.getAction();
        if (action.equals("com.oblaren.gdm.GBHttpFileDownloadTask.action.status")) {
            final String targetUrl = intent.getStringExtra("url");
            final String actualUrl = activity.downloadUrl;
            // Broadcasts for other URLs are dropped, so only the download being previewed drives
            // this activity's UI; a missing url extra throws a NullPointerException here.
            if (targetUrl.equals(actualUrl)) {
                // Stage defaults to 0 when the extra is absent, which falls to the default branch
                // and sends nothing.
                int stage = intent.getIntExtra("stage", 0);
                switch (stage) {
                case 20:
                    activity.handler.sendEmptyMessage(3);
                    break;

                case 61440:
                    activity.handler.sendEmptyMessage(4);
                    break;

                case 48:
                    int error_code = intent.getIntExtra("lastError", 0);
                    // lastError travels in arg1 of message 1 so the handler can decide whether to
                    // show a failure toast.
                    activity.handler.obtainMessage(1, error_code, 0).sendToTarget();
                    break;

                case 32:
                    activity.handler.sendEmptyMessage(2);

                    break;

                default:
                    break;
                }
            }
        } else if ("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME".equals(action)) {
            SettingsStore settingsStore = SettingsStore.getInstance(context);
            settingsStore.setCurrentThemeName(intent.getStringExtra("themeName"));
            activity.handler.sendEmptyMessage(5);
        }
    }
}
