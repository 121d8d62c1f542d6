/*
 * Pushes an occupant upward in an OccupantChain search. cellsFor returns the view's top-row cells,
 * findDisplacement scans above each of them for the next occupant, and applyMove records the view
 * moved up by span rows.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

import java.util.LinkedList;

final class UpSearch extends OccupantChain {

	private int span;

	final CellGrid grid;

	UpSearch(CellGrid grid, int maxDepth) {
		super(grid, maxDepth);
		this.grid = grid;
		span = -1;
	}

	@Override
	protected final void prepare(View v) {
		Placement p = grid.placements.get(v);
		// Example: bottom 4 and maxDepth 2 give span 3; this must run before the other methods
		// read span.
		span = p.range.bottom - maxDepth + 1;
	}

	@Override
	protected final LinkedList cellsFor(View view) {
		LinkedList<GridCell> cells = new LinkedList<GridCell>();
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		for (int x = cr.left; x <= cr.right; ++x) {
			cells.add(grid.cellAt(x, cr.top));
		}
		return cells;
	}

	@Override
	protected final void applyMove(View view, LinkedList cells) {
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		grid.recordMove(view, cr.left, cr.top - span, cells);
		return;
	}

	@Override
	protected final GridCell findDisplacement(GridCell cell) {
		int x = cell.x;
		int toY = cell.y - span;
		for (int y = cell.y - 1; y >= toY; --y) {
			// Null when the scan passes row 0; the cell itself when the rows above were free.
			if (y < 0) {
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
