/*
 * Callback the root view invokes after each measure pass while its input is showing.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

public interface EnvSizeChangedListener {
	void onEnvSizeChanged();
}
