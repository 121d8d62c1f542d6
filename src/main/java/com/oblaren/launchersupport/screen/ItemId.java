/*
 * Mutable integer id holder that starts at -1 until assigned.
 */
package com.oblaren.launchersupport.screen;

public final class ItemId {

	public int id;

	public ItemId() {
		id = -1;
	}
}
