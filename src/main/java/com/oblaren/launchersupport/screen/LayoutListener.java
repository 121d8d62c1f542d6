/*
 * Callback that ScreenLayout.layout invokes with itself after each successful layout.
 */
package com.oblaren.launchersupport.screen;

public interface LayoutListener {

	public void onLayoutChanged(ScreenLayout screenSpec);
}
