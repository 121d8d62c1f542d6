/*
 * One cell of a CellLayout row and its width weight; a weight of zero or less means the cell
 * shares the leftover width.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class CellEntry {
	final CellLayout owner;
	public final KeyItem cell;
	public final float weight;
	
	public CellEntry(CellLayout owner, KeyItem cell, float weight) {
		super();
		this.owner = owner;
		this.weight = weight;
		this.cell = cell;
	}
}
