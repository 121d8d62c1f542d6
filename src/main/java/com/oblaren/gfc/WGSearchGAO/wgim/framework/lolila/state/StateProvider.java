/*
 * Lists state names to build, picks the start state and resolves switch targets; it is told of
 * each state change and of finished input.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.state;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;

import java.util.List;

public abstract class StateProvider {
	public abstract String resolveStartState(ContextProvider provider, int mode);

	public abstract String resolveName(String name);

	public void onStateChanged(String name) {
	}

	public abstract void onFinishInput();

	public abstract List getStateNames();

}
