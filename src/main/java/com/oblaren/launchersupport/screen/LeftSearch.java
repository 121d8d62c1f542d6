/*
 * Pushes an occupant leftward in an OccupantChain search. cellsFor returns the view's left-column
 * cells, findDisplacement scans left of each of them for the next occupant, and applyMove records
 * the view shifted left by span columns.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

import java.util.LinkedList;

final class LeftSearch extends OccupantChain {

	private int span;

	final CellGrid grid;

	LeftSearch(CellGrid grid, int maxDepth) {
		super(grid, maxDepth);
		this.grid = grid;
		span = -1;
	}

	@Override
	protected final void prepare(View v) {
		Placement p = grid.placements.get(v);
		// Example: right 5 and maxDepth 3 give span 3; this is set here before the other methods
		// read it.
		span = p.range.right - maxDepth + 1;
	}

	@Override
	protected final LinkedList cellsFor(View view) {
		LinkedList<GridCell> cells = new LinkedList<GridCell>();
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		for (int y = cr.top; y <= cr.bottom; ++y) {
			cells.add(grid.cellAt(cr.left, y));
		}
		return cells;
	}

	@Override
	protected final void applyMove(View view, LinkedList cells) {
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		grid.recordMove(view, cr.left - span, cr.top, cells);
		return;
	}

	@Override
	protected final GridCell findDisplacement(GridCell cell) {
		int y = cell.y;
		int toX = cell.x - span;
		for (int x = cell.x - 1; x >= toX; --x) {
			// Null means the scan went past column 0; returning the cell itself means the columns
			// to the left were free.
			if (x < 0) {
				return null;
			}
			GridCell next = grid.cellAt(x, y);
			if (next.isOccupied()) {
				return next;
			}
		}
		return cell;
	}
}
