/*
 * Receives finish, result and text-read requests forwarded from the current state.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core;

import android.content.Intent;

public abstract class ActivityCallback {

	public void onResult(int requestCode, Intent data) {
	}

	public abstract void onFinish();

	public abstract String getText();
}
