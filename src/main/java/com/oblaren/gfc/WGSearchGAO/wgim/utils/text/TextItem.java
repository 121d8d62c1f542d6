/*
 * Wraps one immutable string for the line breaker to measure and place.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.text;

public class TextItem {

	public final String text;

	public TextItem(final String txt) {
		text = txt;
	}
}
