/*
 * Handles message 1 on the main looper by releasing the owner's button with true and then setting
 * its state to 0. Nothing runs once the owner is destroyed.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class StateResetHandler extends Handler {
	final WGIMButtonContainerView owner;

	public StateResetHandler(final WGIMButtonContainerView owner, final Context context) {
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
			owner.releaseButton(true);
			owner.state = 0;
			break;
		}
	}
}
