package com.oblaren.winguo.hybrid4.lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 锁屏服务：屏幕关闭时显示锁屏界面。 SCREEN_OFF reaches only receivers registered at run time, so
 * the service holds one for as long as the lock is enabled.
 */
public class LockScreenService extends Service {
    private ScreenOffReceiver screenOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenOffReceiver = new ScreenOffReceiver();
        // Registered in onCreate, so once per service instance however many times it is started.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate.
        unregisterReceiver(screenOffReceiver);
        screenOffReceiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
