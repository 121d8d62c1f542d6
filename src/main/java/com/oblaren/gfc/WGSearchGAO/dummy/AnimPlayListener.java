/*
 * Callbacks fired as the root view starts sliding its input container in or out.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

public interface AnimPlayListener {
	void onShowAnimationStart();

	void onHideAnimationStart();
}
