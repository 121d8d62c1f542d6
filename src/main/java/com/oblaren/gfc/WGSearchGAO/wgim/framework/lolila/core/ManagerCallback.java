/*
 * Routes requests from states to the host, acting only when the calling state is the top of the
 * manager's stack, so calls from any other state are ignored. Text and key requests go to the
 * bound InputConnection. Finish, result and text-read requests go to the owner's ActivityCallback.
 * A missing connection or callback turns the request into a no-op.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.State;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.StateCallback;

class ManagerCallback implements StateCallback {
	/**
	 * Current state, connection, provider and owner are read from the manager on each call, so a
	 * rebind or state change takes effect at once.
	 */
	final StateManager manager;

	ManagerCallback(StateManager manager) {
		this.manager = manager;
	}

	@Override
	public void finishActivity(State newState) {
		if (newState == manager.currentState()) {
			if (manager.owner.activityCallback != null) {
				manager.owner.activityCallback.onFinish();
			}
		}
	}

	@Override
	public void onResult(State newState, int requestCode, Intent data) {
		if (newState == manager.currentState()) {
			if (manager.owner.activityCallback != null) {
				manager.owner.activityCallback.onResult(requestCode, data);
			}
		}
	}

	@Override
	public void commitText(State newState, String text) {
		if (newState == manager.currentState()) {
			InputConnection inputConnection = manager.inputConnection;
			if (inputConnection != null) {
				// A cursor position of 1 places the cursor just after the committed text.
				inputConnection.commitText(text, 1);
			}
		}
	}

	@Override
	public void switchState(State newState, String name) {
		if (newState != manager.currentState()) {
			return;
		}

		// The provider resolves the requested name first; a null, empty or unregistered resolved
		// name leaves the stack unchanged.
		String resolvedName = manager.stateProvider.resolveName(name);
		State state = manager.findState(resolvedName);
		if (state != null) {
			manager.switchTo(state);
		}
	}

	@Override
	public void setComposingText(State newState, String text) {
		if (newState == manager.currentState()) {
			final InputConnection inputConnection = manager.inputConnection;
			if (inputConnection != null) {
				// As with commit, 1 puts the cursor after the composing text.
				inputConnection.setComposingText(text, 1);
			}
		}
	}

	@Override
	public void sendEnter(State newState) {
		if (newState == manager.currentState()) {
			manager.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
		}
	}

	@Override
	public void sendBackspace(State newState) {
		// Backspace sends KEYCODE_DEL.
		if (newState == manager.currentState()) {
			manager.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
		}
	}

	@Override
	public void finishComposing(State newState) {
		if (newState == manager.currentState()) {
			final InputConnection inputConnection = manager.inputConnection;
			if (inputConnection != null) {
				inputConnection.finishComposingText();
			}
		}
	}

	@Override
	public void sendDelete(State newState) {
		if (newState == manager.currentState()) {
			// FORWARD_DEL removes text after the cursor.
			manager.sendDownUpKeyEvents(KeyEvent.KEYCODE_FORWARD_DEL);
		}
	}

	@Override
	public String readText(State newState) {
		if (newState == manager.currentState()) {
			if (manager.owner.activityCallback != null) {
				return manager.owner.activityCallback.getText();
			}
		}

		// Null when the caller is not current or no ActivityCallback is set.
		return null;
	}
}
