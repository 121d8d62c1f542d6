/*
 * Computes two 3x3 grids of square cells inside a folder icon, one for the home screen icon layout
 * and one for the hotseat's, both inset by a padding taken from the current theme. Three listeners
 * keep the grids current. A theme change reloads the padding and then recomputes both grids, while
 * a screen or hotseat change recomputes only its own grid. The Rect arrays are created once and
 * updated in place, so callers holding the arrays returned by the getters see later updates.
 */
package com.oblaren.launchersupport.folder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.hotseat.SpecListener;
import com.oblaren.launchersupport.screen.LayoutListener;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

public final class FolderCellLayout {
	private final Context mContext;
	private final ThemeListener themeListener;
	private final LayoutListener screenListener;
	private final SpecListener hotseatListener;

	private ThemeManager themeManager;
	/**
	 * When true, updatePadding leaves the padding at zero. It takes effect at the next padding
	 * update.
	 */
	public boolean skipThemePadding;
	private final Rect padding = new Rect();
	/**
	 * Row-major order: a cell's index is row * 3 + column.
	 */
	private final Rect[] screenCells = new Rect[9];
	private final Rect[] hotseatCells = new Rect[9];
	private ScreenLayout screenSpec;
	private HotseatSpecBase hotseatSpec;

	public FolderCellLayout(Context ctx) {
		super();

		themeListener = new ThemeLayoutListener(this);
		screenListener = new ScreenLayoutListener(this);
		hotseatListener = new HotseatLayoutListener(this);

		mContext = ctx;

		for (int i = 0; i < 9; ++i) {
			screenCells[i] = new Rect();
		}

		for (int i = 0; i < 9; ++i) {
			hotseatCells[i] = new Rect();
		}

		// Registers for theme changes when constructed; trash() removes this registration.
		themeManager = LauncherAppState.getInstance().getThemeResManager();
		themeManager.addListener(themeListener);
	}

	private final Rect[] computeCells(Rect[] cells, IconLayout layout) {
		// iconSize is used as both the width and the height of the icon area.
		final int outerSpan = layout.iconSize;
		final int outerSpanStartX = layout.iconLeft;
		final int outerSpanStartY = layout.iconTop;

		final int paddingLeft = padding.left;
		final int paddingTop = padding.top;
		final int paddingRight = padding.right;
		final int paddingBottom = padding.bottom;

		final int paddedContentWidth = outerSpan - paddingLeft - paddingRight;
		final int paddedContentHeight = outerSpan - paddingTop - paddingBottom;
		// The cell side comes from the width alone and is used for the height too. Example with
		// iconSize 102 and zero padding: cellSize = (int)(102 / 3.4) = 30, gapW = (102 - 90) / 5 =
		// 2, leftOverW = 102 - 90 - 4 = 8, so the columns start 4, 36 and 68 past iconLeft and the
		// last ends at 98.
		final int cellSize = (int)(((float)paddedContentWidth) / 3.4);
		final int gapW = (paddedContentWidth - cellSize * 3) / 5;
		final int gapH = (paddedContentHeight - cellSize * 3) / 5;
		// This is the space left after three cells and two gaps. Half of it goes before the first
		// cell, which centres the row.
		final int leftOverW = paddedContentWidth - cellSize * 3 - gapW * 2;
		final int leftOverH = paddedContentHeight - cellSize * 3 - gapH * 2;

		int x = leftOverW / 2 + outerSpanStartX + paddingLeft;
		int y = leftOverH / 2 + outerSpanStartY + paddingTop;
		for (int i = 0; i < 3; ++i) {
			// x is reset at the start of each row, while y keeps advancing.
			x = leftOverW / 2 + outerSpanStartX + paddingLeft;
			for (int j = 0; j < 3; ++j) {
				final Rect rect = cells[i * 3 + j];
				rect.set(x, y, x + cellSize, y + cellSize);
				x += cellSize + gapW;
			}
			y += cellSize + gapH;
		}

		return cells;
	}

	/*package*/ final void updateScreenCells() {
		// While the layout is missing or invalid, the cells keep their previous values.
		if (screenSpec != null && screenSpec.isLayoutValid()) {
			computeCells(screenCells, screenSpec.getIconSizeSpec());
		}
	}

	/*package*/ final void updateHotseatCells() {
		if (hotseatSpec != null && hotseatSpec.isValid()) {
			computeCells(hotseatCells, hotseatSpec.getIconSizeSpec());
		}
	}

	/*package*/ final void updatePadding() {
		// The padding is cleared first, so skipThemePadding or a missing drawable gives zero
		// padding.
		padding.set(0, 0, 0, 0);

		if (!skipThemePadding) {
			final DrawableManager drawableMgr = themeManager.getDrawableManager();
			final ScreenInfo si = ScreenInfo.peekInstance();
			final Drawable d = ThemeIconDrawer.loadThemeDrawable(mContext, drawableMgr, "winguo_theme_folder_box_padding", si.getLauncherIconDensity());

			if (d != null) {
				d.getPadding(padding);
				// The drawable is used only to read its padding, so its callback is cleared.
				d.setCallback(null);
			}
		}
	}

	/**
	 * spec must not be null. The cells are computed at once with the current padding, which is not
	 * reloaded here.
	 */
	public final void setHotseat(HotseatSpecBase spec) {
		this.hotseatSpec = spec;
		this.hotseatSpec.addListener(hotseatListener);
		updateHotseatCells();
	}

	public final Rect[] getScreenCells() {
		return screenCells;
	}

	public final Rect[] getHotseatCells() {
		return hotseatCells;
	}

	/**
	 * screenSpec must not be null. The screen cells are computed at once if the layout is already
	 * valid.
	 */
	public final void setScreenLayoutSpec(ScreenLayout screenSpec) {
		this.screenSpec = screenSpec;
		this.screenSpec.addListener(screenListener);
		updateScreenCells();
	}

	/**
	 * Each reference is nulled after its listener is removed, so a second call does nothing.
	 */
	public final void trash() {
		if (themeManager != null) {
			themeManager.removeListener(themeListener);
			themeManager = null;
		}

		if (screenSpec != null) {
			screenSpec.removeListener(screenListener);
			screenSpec = null;
		}

		if (hotseatSpec != null) {
			hotseatSpec.removeListener(hotseatListener);
			hotseatSpec = null;
		}
	}
}
