/*
 * Owns a StateManager and runs its lifecycle for a subclass that builds states by name and sets up
 * views. attach keeps the application context and builds all states. createView rebuilds every
 * state's view and then the container. bindConnection pushes the start state, which needs the
 * container, so createView must run first. destroy releases views and states, then clears the
 * context and callback.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.State;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state.StateProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.view.WGIMFrameworkView;

public abstract class FrameworkBase implements ContextProvider {

	private final StateManager manager;
	
	ActivityCallback activityCallback;
	/**
	 * Package-visible so StateManager can put each pushed state's view into it; null until
	 * createView and again after releaseViews.
	 */
	WGIMFrameworkView frameworkView;
	
	private Context mContext = null;
	
	private int fixedWidth = -1;
	private int unusedWidth = -1;
	private int unusedHeight = -1;
	
	public FrameworkBase(StateProvider stateProvider, ActivityCallback activityCallback) {
		super();
		assert stateProvider != null;
		
		manager = new StateManager(this, stateProvider);
		
		this.activityCallback = activityCallback;
	}

	public final void setActivityCallback(ActivityCallback callback) {
		activityCallback = callback;
	}
	
	/**
	 * Returns false for a null connection, or when the provider's start state name is null or not
	 * registered.
	 */
	public final boolean bindConnection(InputConnection entry) {
		if(null == entry) {
			return false;
		}
		
		return manager.bindConnection(entry);
	}
	
	public void switchState(String stateName) {
		State state = manager.findState(stateName);
		if (state == null) {
			return;
		}
		manager.switchTo(state);
	}
	
	protected abstract State createState(String stateName);
	
	public final void attach(Context context) {
		// onCreate runs before manager.create, which calls createState once per distinct name.
		mContext = context.getApplicationContext();
		onCreate();
		
		manager.create();
	}
	
	public final void destroy() {
		// Views are released while the context is still set; onDestroy runs last, after the
		// context and callback are cleared.
		releaseViews();
		manager.destroy();
		
		mContext = null;
		activityCallback = null;
		
		onDestroy();
	}
	
	public final View createView() {
		prepareView();
		
		manager.refreshViews();
		
		frameworkView = new WGIMFrameworkView(mContext);
		
		return frameworkView;
	}
	
	public final void releaseViews() {
		manager.releaseViews();
		
		cleanupView();
		
		if (frameworkView != null) {
			frameworkView.finishInput();
			frameworkView = null;
		}

	}
	
	public final void resume() {
		manager.resume();
	}
	
	public final void activateCurrentState() {
		State state = manager.currentState();
		if (state != null) {
			state.onActivated();
		}
	}
	
	public final View getView() {
		return frameworkView;
	}
	
	@Override
	public final int getWidth() {
		// A non-negative fixedWidth wins; otherwise the result is -1 without a context, else the
		// default display width.
		if (fixedWidth >= 0) {
			return fixedWidth;
		}

		if (mContext == null) {
			return -1;
		}

		return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}
	
	protected abstract void prepareView();
	
	public final void finishInput() {
		manager.finishInput();

		if (frameworkView != null) {
			frameworkView.finishInput();
		}
	}
	
	protected abstract void cleanupView();

	@Override
	public final Context getContext() {
		return mContext;
	}

	protected abstract void onCreate();
	protected abstract void onDestroy();
}
