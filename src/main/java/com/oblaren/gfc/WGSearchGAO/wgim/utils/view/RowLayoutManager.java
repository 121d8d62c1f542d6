/*
 * Lays out child views for a container of fixed width: views in horizontal rows stacked top to
 * bottom, plus anchored views that follow another view's size and bounds. Callers add rows, fill
 * them, and call measure before layout, since layout reads each row's height and the anchored
 * views' measured sizes. Each view that is added or removed is reported to the single listener,
 * which moves it into or out of the real parent. autoHeight is set true in the only constructor,
 * so measure sets height to the sum of the row heights.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

public final class RowLayoutManager {
	private final boolean autoHeight;
	private final LinkedList<AnchoredView> items;
	private ViewChangeListener listener;
	private final LinkedList<ViewRow> rows;
	final int width;
	int height;
	
	public RowLayoutManager(int viewWidth) {
		super();
		
		this.rows = new LinkedList<ViewRow>();
		this.items = new LinkedList<AnchoredView>();
		this.height = 0;
		this.listener = null;
		
		assert(viewWidth >= 0);
		
		this.width = viewWidth;
		this.autoHeight = true;
	}
	
	/**
	 * For each view of the row, this drops the first anchored view whose anchor it is and reports
	 * both views as removed.
	 */
	private final void removeRow(ViewRow row) {
		if (row != null) {
			AnchoredView v;
			for (View i : row.views) {
				v = findByAnchor(i);
				if (v != null) {
					items.remove(v);
					if (listener != null) 
						listener.onViewRemoved(v.view);
				}
				
				if (listener != null)
					listener.onViewRemoved(i);
			}
		}
	}
	
	/**
	 * alignPos -1 stacks the rows from y 0 without measuring them. 1 or 0 measures them first and
	 * starts at height minus their total, or half of that. Example: height 300 and rows of 40 and
	 * 60 start at 200 for bottom and 100 for centre.
	 */
	private final void layoutRows(List rows, int alignPos) {
		if (rows == null || rows.isEmpty()) return;
		int totalRowHeight = 0;
		int offsetY = 0;
		if (alignPos != -1) { // align center/bottom
			for (ViewRow i : (List<ViewRow>) rows) {
				i.measure();
				totalRowHeight += i.rowHeight;
			}
			
			if (alignPos == 1)  // bottom
				offsetY = height - totalRowHeight;
			else // center
				offsetY = (height - totalRowHeight) / 2;
		}
		
		for (ViewRow i : (List<ViewRow>) rows) {
			i.layout(offsetY);
			offsetY += i.rowHeight;
		}
	}
	
	private final AnchoredView findByView(View view) {
		AnchoredView result = null;
		for (AnchoredView i : items) {
			if (i.view == view) {
				result = i;
				break;
			}
		}
		
		return result;
	}
	
	private final AnchoredView findByAnchor(View anch) {
		AnchoredView result = null;
		for (AnchoredView i : items) {
			if (i.anchor == anch) {
				result = i;
				break;
			}
		}
		
		return result;
	}
	
	/* there can have only one listener right now */
	public final void setListener(ViewChangeListener listener) {
		this.listener = listener;
	}
	
	/* add anchored view */
	public final void addView(View view, View anchor) {
		// Adding a view that is already present re-anchors it in mode 0 and measures and lays it
		// out at once, with no listener call; a new view is only stored and reported.
		if (view != null) {
			AnchoredView av = findByView(view);
			if (av != null) {
				av.update(AnchoredView.ANCHORED_TO_VIEW, anchor, 0, 0);
			} else {
				final AnchoredView item = new AnchoredView(this, view, anchor);
				items.add(item);
				
				if (listener != null) 
					listener.onViewAdded(view);
			}
		}
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final void removeFirstRow() {
		if (!rows.isEmpty()) {
			ViewRow row = rows.removeFirst();
			removeRow(row);
		}
	}
	
	public final void layout() {
		if (autoHeight) {
			/* single layout part */
			layoutRows(rows, -1);
		} else { // multi-layout part
			// Rows are grouped by order (-1 top, 1 bottom, anything else centre), and each group
			// is placed on its own: top from y 0, centre centred, bottom ending at height.
			LinkedList<ViewRow> topRows = null;
			LinkedList<ViewRow> bottomRows = null;
			LinkedList<ViewRow> centerRows = null;
			for (ViewRow i : rows) {
				if (i.order == -1) { // top
					if (topRows == null)
						topRows = new LinkedList<ViewRow>();
					topRows.add(i);
				} else if (i.order == 1) { // bottom
					if (bottomRows == null)
						bottomRows = new LinkedList<ViewRow>();
					
					bottomRows.add(i);
				} else { // center
					if (centerRows == null)
						centerRows = new LinkedList<ViewRow>();
					
					centerRows.add(i);
				}
			}
			// layout
			layoutRows(topRows, -1);
			layoutRows(centerRows, 0);
			layoutRows(bottomRows, 1);
		}
		
		// Anchored views are laid out last, after their anchors have their new bounds.
		for (AnchoredView i : items) 
			i.layout();
	}
	
	@SuppressWarnings("unchecked")
	public final List getViews() {
		final List result;
		// Returns null rather than an empty list when there are no rows and no anchored views;
		// otherwise row views come first, row by row, then the anchored views.
		if (rows.isEmpty() && items.isEmpty())
			result = null;
		else {
			result = new LinkedList();
			for (ViewRow i : rows) {
				for (View j : i.views) 
					result.add(j);
			}
			
			for (AnchoredView i : items)
				result.add(i.view);
		}
		
		return result;
	}
	
	public final void addViewToFirstRow(View view) {
		if (rows.isEmpty() || view == null) return;
		final ViewRow row = rows.getFirst();
		// A view already in the row is not added or reported twice.
		if (!row.views.contains(view)) {
			row.views.add(view);
			
			if (listener != null)
				listener.onViewAdded(view);
		}
	}
	
	public final void addRow(int alignment, int order) {
		ViewRow vr = new ViewRow(this, alignment, order);
		rows.add(vr);
	}
	
	public final void addViewToLastRow(View view) {
		if (rows.isEmpty() || view == null) return;
		final ViewRow row = rows.getLast();
		if (!row.views.contains(view)) {
			row.views.add(view);
			
			if (listener != null)
				listener.onViewAdded(view);
		}
	}
	
	public final void addRowFirst(int alignment, int order) {
		ViewRow vr = new ViewRow(this, alignment, order);
		rows.addFirst(vr);
	}
	
	/* remove an anchored view */
	public final void removeView(View view) {
		// Only anchored views are removed here; row views leave only through removeFirstRow.
		final AnchoredView av = findByView(view);
		if (av != null) {
			items.remove(av);
			
			if (listener != null) 
				listener.onViewRemoved(av.view);
		}
	}
	
	public final void measure() {
		int totalHeight = 0;
		for (ViewRow i : rows) {
			i.measure();
			totalHeight += i.rowHeight;
		}
		
		if (autoHeight)
			height = totalHeight;
		
		for (AnchoredView i : items)
			i.measure();
	}
	
	public final boolean containsView(View view) {
		final AnchoredView av = findByView(view);
		return (av != null);
	}
}
