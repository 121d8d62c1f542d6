/*
 * Gives states the host's screen width and application context.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core;

import android.content.Context;

public interface ContextProvider {
	int getWidth();

	Context getContext();
}
