/*
 * Forwards the root view's size callback, which fires on each measure pass while input is showing,
 * to SoftInputController.onLayoutChanged.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

class EnvSizeChangeHandler implements EnvSizeChangedListener {
	final SoftInputController host;
	EnvSizeChangeHandler(SoftInputController host) {
		this.host = host;
	}
	@Override
	public void onEnvSizeChanged() {
		host.onLayoutChanged();
	}
}
