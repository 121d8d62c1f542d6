/*
 * Callback that delivers an integer value together with a string parameter named address.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

public interface ValueCallback {
	public void onValue(int value, String address);
}
