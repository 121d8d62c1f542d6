/*
 * Callback with no arguments that SingleLinePagedContainer fires at the end of each scrollToPage.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

public interface PageChangeListener {
	public void onPageChanged();
}
