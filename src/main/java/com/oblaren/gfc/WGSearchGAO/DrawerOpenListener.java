/*
 * Callback a drawer can notify through onDrawerOpened.
 */
package com.oblaren.gfc.WGSearchGAO;

public interface DrawerOpenListener {

	void onDrawerOpened();

}
