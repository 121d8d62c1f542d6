/*
 * Runnable that places the given list as shortcuts through a new ViewPlacer built on the owner's
 * launcher.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class ListLoader implements Runnable {
	final LoadTask owner;
	final LinkedList list;

	ListLoader(LoadTask owner, LinkedList list) {
		this.owner = owner;
		this.list = list;
	}

	public final void run() {
		new ViewPlacer(owner.launcher).placeShortcuts(list);
	}
}
