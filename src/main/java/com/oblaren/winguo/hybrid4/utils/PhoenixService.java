package com.oblaren.winguo.hybrid4.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the launcher's process alive: started by the application and restarted by the system
 * after it is killed.
 */
public class PhoenixService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after killing it; the intent may then be null.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
