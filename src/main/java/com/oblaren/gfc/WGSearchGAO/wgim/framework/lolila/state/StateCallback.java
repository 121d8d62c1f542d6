/*
 * Requests a State sends to its manager; each passes the calling state so the implementation can
 * ignore states that are not current.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state;

import android.content.Intent;

public interface StateCallback {
	void onResult(State state, int requestCode, Intent data);

	void commitText(State state, String text);

	void setComposingText(State state, String text);

	void switchState(State state, String name);

	void sendEnter(State state);

	void sendBackspace(State state);

	void sendDelete(State state);
	
	void finishComposing(State state);

	String readText(State state);

	void finishActivity(State state);
}
