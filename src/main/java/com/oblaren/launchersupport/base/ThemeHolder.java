/*
 * Mutable holder for one CtieHost, null until a caller sets it.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.ctie.CtieHost;

final class ThemeHolder {
	public CtieHost theme = null;
}
