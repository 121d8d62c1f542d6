/*
 * Handles messages on the main looper: message 1 releases the owner's button with false. Messages
 * that arrive after the owner is destroyed are dropped.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final WGIMButtonContainerView owner;

	public DismissHandler(final WGIMButtonContainerView owner, final Context context) {
		super(context.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (owner.mIsDestroyed) {
			return;
		}
			
		switch (msg.what) {
		case 1:
			owner.releaseButton(false);
			break;
		}
	}
}
