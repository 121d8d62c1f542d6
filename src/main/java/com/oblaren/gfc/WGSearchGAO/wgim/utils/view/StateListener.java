/*
 * A callback that receives one flag saying whether something is now shown.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

public interface StateListener {
	public void onStateChanged(final boolean shown);
}
