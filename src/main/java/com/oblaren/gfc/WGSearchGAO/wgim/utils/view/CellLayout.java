/*
 * Arranges KeyItem cells in rows within a set width and height, with content padding and cell
 * spacing, then draws them and finds the cell under a point. A row must be added with addRow
 * before any cells, since addCell and addWeightedCell drop cells when no row exists. relayout
 * shares the height among rows and each row's width among its cells, weighted cells first, and
 * then places them. draw and getCellAt do nothing until relayout has run. The dirty flag links
 * these steps: relayout sets it true, and every setter, add or clear sets it false.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

import java.util.LinkedList;
import java.util.List;

/**
 * class CellLayout
 * 
 * 
 * @description
 * 视图单元布局管理。
 */
public class CellLayout {
	/* default alignment */
	private int alignment = 0;
	/**
	 * True while the cell positions match the current settings; any change clears it.
	 */
	private boolean dirty = false;
	/**
	 * Painted in the vertical gaps between rows.
	 */
	private DrawableLoader leftBackground = null;
	/* rows of cells */
	private List rows;
	/**
	 * Painted in the gaps between neighbouring cells of a row.
	 */
	private DrawableLoader separatorBackground = null;
	/* gaps inside content */
	private int horContentPadding = 0;
	/* gaps between cells */
	private int horSpacing = 0;
	private int mHeight = 0;
	private int mWidth = 0;
	private int verContentPadding = 0;
	private int verSpacing = 0;
	
	public CellLayout() {
		super();
		
		this.rows = new LinkedList();
	}
	
	/**
	 * Keeps the drawable's bounds at the origin and translates the canvas to (x, y) and back to
	 * place it.
	 */
	private final void drawBackground(Canvas canvas, DrawableLoader loader, int x, int y, int w, int h) {
		if (loader != null && (!loader.hasDrawable()) && (w > 0 || h > 0)) {
			Drawable d = loader.getDrawable();
			if (d != null) {
				d.setBounds(0, 0, w, h);
				canvas.translate(x, y);
				d.draw(canvas);
				canvas.translate(-x, -y);
			}
		}
	}
	
	private final int clampNonNegative(int val) {
		return (val < 0 ? 0 : val);
	}
	
	/**
	 * The cell joins the last row; with no rows it is dropped.
	 */
	public final void addWeightedCell(KeyItem cell, float weight) {
		assert(cell != null);
		
		if (!rows.isEmpty()) {
			((List) rows.get(rows.size() - 1)).add(new CellEntry(this, cell, weight));
			
			/* notify */
			dirty = false;
		}
	}

	public final void setHorSpacing(int hspace) {
		this.horSpacing = clampNonNegative(hspace);
		
		/* notify */
		dirty = false;
	}

	public final void setVerSpacing(int vspace) {
		this.verSpacing = clampNonNegative(vspace);
		
		/* notify */
		dirty = false;
	}
	
	public final void draw(Canvas canvas) {
		if (canvas == null || (!dirty)) return;
		int cy = verContentPadding; // start from padding
		int factWidth = clampNonNegative(getWidth() - horContentPadding * 2);
		boolean firstRow = true;
		for (List row : (List<List>) rows) {
			if (firstRow == true) { // first time round
				firstRow = false;
			} else {
				// Every row but the first is preceded by one vertical gap.
				if (verSpacing > 0) 
					drawBackground(canvas, leftBackground, horContentPadding, cy, factWidth, verSpacing);
				cy += verSpacing;
			}
			
			/* current row */
			int cx = 0;
			int currentRowH = 0;
			boolean firstCell = true;
			for (CellEntry cell : (List<CellEntry>) row) {
				if (firstCell == true) { // first time round
					// x starts from the first cell's laid-out left and then advances by widths and
					// spacing, so separators land in the gaps that relayout left.
					cx = cell.cell.getLeft();
					firstCell = false;
				} else {
					if (horSpacing > 0) 
						drawBackground(canvas, separatorBackground, cx, cy, horSpacing, cell.cell.getHeight());
					cx += horSpacing;
				}
				
				cell.cell.draw(canvas);
				cx += cell.cell.getWidth();
				currentRowH = (cell.cell.getHeight() > currentRowH ? cell.cell.getHeight() : currentRowH);
			}
			/* current row */
			cy += currentRowH; // adjust y-position
		}
	}
	
	
	public final void addCell(KeyItem cell) {
		assert(cell != null);
		
		if (!rows.isEmpty()) {
			((List) rows.get(rows.size() - 1)).add(new CellEntry(this, cell, 0));
			
			/* notify */
			dirty = false;
		}
	}
	
	public final int getHeight() {
		return this.mHeight;
	}
	
	public final int getWidth() {
		return this.mWidth;
	}
	
	/**
	 * Skips the work when nothing has changed; the flag is set before the empty check, so an empty
	 * layout also counts as laid out.
	 */
	public final void relayout() {
		if (dirty == true)
			return;
		
		dirty = true;
		if (rows.isEmpty()) 
			return;
		
		final int factWidth = clampNonNegative(getWidth() - horContentPadding * 2);
		final int factHeight = clampNonNegative(getHeight() - verContentPadding * 2);
		// Example: height 100, padding 5, 3 rows and spacing 2 leave 86 for the rows, so each row
		// gets 28 with remainder 2, and the first two rows take 29.
		final int rowHeight = clampNonNegative((factHeight - (rows.size() - 1) * verSpacing) / (rows.size()));
		final int extraDeltaY = clampNonNegative((factHeight - (rows.size() - 1) * verSpacing) % rows.size());
		int offsetY = verContentPadding;
		int offsetX;
		int dusedWidth;
		int currentRowH;
		int delta;
		int extraDeltaX;
		List weightRows; 
		List fixedRows;
		
		int i = 0;
		for (List row : (List<List>) rows) {
			dusedWidth = 0;
			currentRowH = rowHeight + (i < extraDeltaY ? 1 : 0);
			
			if (row.size() > 0) {
				final int cellsWidth = clampNonNegative(factWidth - (row.size() - 1) * horSpacing);
				dusedWidth += horSpacing * (row.size() - 1);
				int rowFactWidth = cellsWidth;
				weightRows = new LinkedList(); 
				fixedRows = new LinkedList();
				
				for (CellEntry cell : (List<CellEntry>) row) {
					if (cell.weight <= 0) 
						fixedRows.add(cell);
					else 
						weightRows.add(cell);
				}
				// weighted cells are measured first
				for (CellEntry cell : (List<CellEntry>) weightRows) {
					final KeyItem curCell = cell.cell;
					// Example: cellsWidth 200 and weight 0.25 request 50; the width read back
					// after measure is what gets subtracted from the remainder.
					curCell.measure((int) (cell.weight * cellsWidth), currentRowH);
					rowFactWidth -= curCell.getWidth();
					dusedWidth += curCell.getWidth();
				}
				if (!fixedRows.isEmpty()) {
					delta = 0;
					extraDeltaX = 0;
					// Leftover width is split evenly among the fixed cells, with the first ones
					// taking the remainder: 101 over 3 cells gives 34, 34 and 33. With nothing
					// left, each gets zero width.
					if (rowFactWidth > 0) {
						delta = rowFactWidth / fixedRows.size();
						extraDeltaX = rowFactWidth % fixedRows.size();
					}
					for (int j = 0; j < fixedRows.size(); j++) {
						final Object thatCell = fixedRows.get(j);
						final KeyItem nowCell = ((CellEntry) thatCell).cell;
						
						nowCell.measure(delta + (j < extraDeltaX ? 1 : 0), currentRowH);
						dusedWidth += nowCell.getWidth();
					}
				}
			}
			
			// -1 starts at the left padding, 1 ends the row at the right padding, and any other
			// value centres the row on the full width.
			if (alignment == -1) 
				offsetX = horContentPadding;
			else if (alignment == 1)
				offsetX = horContentPadding + (factWidth - dusedWidth);
			else
				offsetX = (getWidth() - dusedWidth) / 2;
			
			for (CellEntry cell : (List<CellEntry>) row) {
				KeyItem curCell = cell.cell;
				
				curCell.setPosition(offsetX, offsetY); // the relative coordinate to it parent
				offsetX += (curCell.getWidth() + horSpacing);
			}
			
			i++;
			offsetY += currentRowH + verSpacing;
		}
	}
	
	public final void addRow() {
		rows.add(new LinkedList());
		
		/* notify */
		dirty = false;
	}
	
	public final void clear() {
		for (List row : (List<List>) rows) 
			row.clear();
		rows.clear();
		
		/* notify */
		dirty = false;
	}
	
	/**
	 * Returns null until relayout has run. Idle cells are skipped, each cell is tested against
	 * getExpandedBounds with the two spacings, and the first match wins.
	 */
	public final KeyItem getCellAt(int x, int y) {
		if (!dirty) 
			return null;
		KeyItem result = null;
		for (List row : (List<List>) rows) {
			for (CellEntry cell : (List<CellEntry>) row) {
				if (cell.cell.isIdle()) continue;
				
				final Rect rect = cell.cell.getExpandedBounds(horSpacing, verSpacing);
				// Cells of a row are placed at one y, so a point outside this band ends the scan
				// of the row.
				if (y < rect.top || y > rect.bottom)
					break;
				if (rect.contains(x, y)) {
					result = cell.cell;
					break;
				}
			}
			
			if (result != null)
				break;
		}
		return result;
	}
	
	public final void setHeight(int height) {
		this.mHeight = clampNonNegative(height);
		
		/* notify */
		dirty = false;
	}
	
	public final void setHorContentPadding(int pad) {
		this.horContentPadding = clampNonNegative(pad);
		
		/* notify */
		dirty = false;
	}
	
	public final void setVerContentPadding(int pad) {
		this.verContentPadding = clampNonNegative(pad);
		
		/* notify */
		dirty = false;
	}
	
	public final void setWidth(int width) {
		this.mWidth = clampNonNegative(width);
		
		/* notify */
		dirty = false;
	}
}
