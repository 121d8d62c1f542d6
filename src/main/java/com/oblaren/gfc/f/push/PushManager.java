/*
 * initPush installs a message handler that reads the static listener only when a custom message
 * arrives, so setListener may come before or after it. With no listener set, the message is
 * dropped.
 */
package com.oblaren.gfc.f.push;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * The push service: registers the device and hands custom messages to one listener.
 */
public final class PushManager {

	private static CustomMessageListener listener;

	public static void initPush(Context context) {
		PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {
				// Read once into a local so that a listener cleared between the check and the call
				// can't cause a null dereference.
				CustomMessageListener l = listener;
				if (l != null) {
					l.onCustomMessage(context, msg.custom);
				}
			}
		});
	}

	public static void setListener(CustomMessageListener messageListener) {
		listener = messageListener;
	}

	public static void enablePush(Context context) {
		PushAgent.getInstance(context).enable();
	}

	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
