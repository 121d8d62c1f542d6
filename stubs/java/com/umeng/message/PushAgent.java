// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): no push server; it gives the
// device a registration id (kept in the preferences "umeng_push") and hands custom messages
// delivered to it to the app's message handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private UmengMessageHandler handler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		if (!prefs.contains("registration_id")) {
			// The id exists as soon as enable returns; the Umeng SDK receives it from its server
			// later.
			prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public String getRegistrationId() {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("registration_id", "");
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.handler = handler;
	}

	/** The push service's delivery of a custom message: the registered handler deals with it. */
	public void deliverCustomMessage(UMessage message) {
		UmengMessageHandler registered = handler;
		if (registered != null) {
			registered.dealWithCustomMessage(context, message);
		}
	}

}
