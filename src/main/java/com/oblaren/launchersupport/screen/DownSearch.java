/*
 * Pushes an occupant downward as one direction of an OccupantChain search. prepare sets the shift,
 * cellsFor gives the view's bottom-row cells, findDisplacement looks below each of them for the
 * next occupant, and applyMove records the shift in rows.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

import java.util.LinkedList;

final class DownSearch extends OccupantChain {

	private int span;

	final CellGrid grid;

	DownSearch(CellGrid grid, int maxDepth) {
		super(grid, maxDepth);
		this.grid = grid;
		span = -1;
	}

	@Override
	protected final void prepare(View v) {
		Placement p = grid.placements.get(v);
		// Example: maxDepth 4 and top 2 give span 3; this must run before the other methods, which
		// read span.
		span = maxDepth - p.range.top + 1;
	}

	@Override
	protected final LinkedList cellsFor(View view) {
		LinkedList<GridCell> cells = new LinkedList<GridCell>();
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		for (int x = cr.left; x <= cr.right; ++x) {
			cells.add(grid.cellAt(x, cr.bottom));
		}
		return cells;
	}

	@Override
	protected final void applyMove(View view, LinkedList cells) {
		Placement p = grid.placements.get(view);
		CellRange cr = p.range;
		grid.recordMove(view, cr.left, cr.top + span, cells);
		return;
	}

	@Override
	protected final GridCell findDisplacement(GridCell cell) {
		int x = cell.x;
		int toY = cell.y + span;
		for (int y = cell.y + 1; y <= toY; ++y) {
			// Null means the scan went past lastRow; returning the cell itself means the rows
			// below were free.
			if (y > grid.lastRow) {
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
