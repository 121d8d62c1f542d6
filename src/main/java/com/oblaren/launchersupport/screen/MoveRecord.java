/*
 * Immutable record of one View moving from fromRange to toRange, as built by CellGrid.moveViewTo
 * and sent in lists to notifyMoves.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

public class MoveRecord {
	final CellGrid grid;
	public final CellRange fromRange;
	public final CellRange toRange;
	public final View view;

	MoveRecord(CellGrid grid, View view, CellRange from, CellRange to) {

		this.grid = grid;
		this.view = view;
		this.fromRange = from;
		this.toRange = to;

	}
}
