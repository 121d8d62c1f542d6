/*
 * Callback a drawer can notify through onDrawerClosed.
 */
package com.oblaren.gfc.WGSearchGAO;

public interface DrawerCloseListener {

	void onDrawerClosed();

}
