/*
 * Routes each push message to the manager: a server message goes to its message handler, otherwise
 * a request that carries both a request body and a serial starts a fetch.
 */
package com.oblaren.launchersupport.recmd;

import android.content.Context;

import com.oblaren.gfc.f.push.CustomMessageListener;
import com.oblaren.gfc.recmd.MessageParser;

class CtieListener implements CustomMessageListener {
	final RecmdManager manager;
	
	CtieListener(RecmdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCustomMessage(Context context, String message) {
		String serverMessage = MessageParser.getServerMessage(context, message);
		if (serverMessage != null) {
			manager.handleServerMessage(serverMessage);
		} else {
			String requestMsg = MessageParser.getRequestMessage(context, message);
			String serial = MessageParser.getSerial(context, message);
			// A message with neither a server part nor both request fields is dropped without any
			// action.
			if (requestMsg != null && serial != null) {
				manager.requestRecmd(serial, requestMsg);
			}
		}
	}
}
