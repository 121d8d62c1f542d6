/*
 * Icon that starts voice search on click and shows a "new" badge while VersionChecker reports an
 * update under the key voicefun. Only in that case it registers a receiver for the
 * clear-update-flag broadcast, which hides the badge when the broadcast's key is voicefun.
 * innerDestroy unregisters it when present, before the base class tears down.
 */
package com.oblaren.winguo.hybrid4.innerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.app.innerapp.InnerAppIconView2;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.winguo.hybrid4.Launcher;

public final class VoiceSearchIconView extends InnerAppIconView2 implements View.OnClickListener {
    /**
     * Non-null only while registered, so innerDestroy unregisters at most once.
     */
    private BroadcastReceiver myBroadcastReceiver;

    public VoiceSearchIconView(LauncherEnv3 launcherEnv, ItemInfo info) {
        super(launcherEnv, info);
        setOnClickListener(this);
        final VersionChecker versionChecker = VersionChecker.peekInstance();
        if (versionChecker.hasUpdate("voicefun")) {
            // Update to has new
            setDrawNotice(true);
            setNoticeStr("new");
            // Create broadcast receive.
            myBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent broadcastIntent) {
                    final String key = broadcastIntent.getStringExtra("key");
                    // Broadcasts with other keys leave the badge; invalidate redraws the icon
                    // without it.
                    if (key.equals("voicefun")) {
                        setDrawNotice(false);
                        invalidate();
                    }
                }
            };
            // Register for the clear update flag.
            final IntentFilter filter = new IntentFilter();
            filter.addAction("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG");
            // Register.
            getContext().registerReceiver(myBroadcastReceiver, filter);
        }
    }

    @Override
    public void innerDestroy() {
        if (myBroadcastReceiver != null) {
            getContext().unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
        super.innerDestroy();
    }

    @Override
    public void onClick(View v) {
        final ItemInfo info = (ItemInfo) getTag();
        final LauncherEnv3 env = getLauncherEnv();
        if (info == null || env == null) {
            return;
        }
        // The context must be the Launcher for this cast to succeed.
        final Launcher launcher = (Launcher) getContext();
        launcher.startVoiceSearch();
    }
}
