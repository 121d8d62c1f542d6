/*
 * Pushes a View in one direction, clearing the way recursively. moveChain first calls prepare.
 * tryShift then maps each cell from cellsFor to a target through findDisplacement, and shifts each
 * target's occupant before the View itself moves through applyMove. Subclasses supply the
 * direction-specific steps.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 依某一方向擠開佔據格子的View: 若View的每個格子都能找到替代的格子,
 * 則連同擋路的View一起依序移動.
 */
abstract class OccupantChain {

	final CellGrid grid;
	/**
	 * This value is stored for subclasses and is not read in this class.
	 */
	protected final int maxDepth;

	protected OccupantChain(CellGrid cellgrid, int maxDepth) {
		grid = cellgrid;
		this.maxDepth = maxDepth;
	}

	/**
	 * Fails when any cell has no target or when a target holds a View already moved in this drag
	 * step. A failure after some blockers have already shifted returns false without undoing those
	 * moves.
	 */
	private final boolean tryShift(View occupant, LinkedList moves,
			HashSet occupants) {

		LinkedList cells = cellsFor(occupant);

		for (Iterator iterator = cells.iterator(); iterator.hasNext();) {

			GridCell cell = (GridCell) iterator.next();
			GridCell next = findDisplacement(cell);

			if (next == null) {
				return false;
			}

			// A target equal to the cell itself means that cell stays put.
			if (next == cell) {
				continue;
			}

			View o = next.getOccupant();
			if (occupants.contains(o)) {
				return false;
			}

			if (!tryShift(o, moves, occupants)) {
				return false;
			}
		}

		// The View is marked and moved only after all its blockers, so their moves come earlier in
		// the list.
		occupants.add(occupant);
		applyMove(occupant, moves);
		return true;

	}

	protected abstract void prepare(View occupant);

	protected abstract LinkedList cellsFor(View occupant);

	/**
	 * @param occupant
	 *            the view object
	 * @param moves
	 *            keep the movements that had moved
	 * @param occupants
	 *            the views that have already been moved
	 */
	public final boolean moveChain(View occupant, LinkedList moves,
			HashSet occupants) {
		prepare(occupant);
		return tryShift(occupant, moves, occupants);
	}

	protected abstract void applyMove(View occupant, LinkedList moves);

	protected abstract GridCell findDisplacement(GridCell cell);

}
