/*
 * Base for one named state: it holds its host, its own view and the callback through which all its
 * requests go. The manager attaches it when it is created and calls refreshView to build its view.
 * As the stack changes, the manager calls its push, enter, exit and pop hooks. Request methods
 * pass this state as the caller, and the callback ignores them unless the state is current.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state;

import android.content.Intent;
import android.view.View;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;

abstract public class State {
    private final String mName;

    private ContextProvider host = null;
    private View view = null;
    private StateCallback callback;

    protected State(String name) {
	mName = name;
    }

    protected void onAttach(ContextProvider provider) {
    }

    /**
     * Must run before any request method, since those use callback without a null check.
     */
    public final void attach(ContextProvider provider, StateCallback callback) {
	host = null;
	host = provider;
	this.callback = callback;

	onAttach(host);
    }

    public final void commitText(String text) {
	callback.commitText(this, text);
    }

    public final void startActivityForResult(int requestCode,
	    Intent launchIntent) {
	callback.onResult(this, requestCode, launchIntent);
    }

    protected final void switchState(String newStateName) {
	callback.switchState(this, newStateName);
    }

    public final void setComposingText(String text) {
	callback.setComposingText(this, text);
    }

    public void onPush() {
    }

    protected abstract View createView();

    protected void onReleaseView() {
    }

    public final void sendEnter() {
	callback.sendEnter(this);
    }

    public final void sendBackspace() {
	callback.sendBackspace(this);
    }

    public void onPop() {
    }

    public void onResume() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onDestroy() {
    }

    public final void sendDelete() {
	callback.sendDelete(this);
    }

    public final void requestFinish() {
	callback.finishActivity(this);
    }

    public final void finishComposingText() {
	callback.finishComposing(this);
    }

    public void onActivated() {
    }

    public final String getName() {
	return mName;
    }

    public final String getText() {
	return callback.readText(this);
    }

    public final ContextProvider getHost() {
	return host;
    }

    public final View getView() {
	return view;
    }

    /**
     * The manager calls this for every registered state and reads the result through getView when
     * the state is pushed.
     */
    public final void refreshView() {
	view = null;
	view = createView();
    }

    public final void releaseView() {
	// onReleaseView runs while getView still returns the old view.
	onReleaseView();
	view = null;
    }
}
