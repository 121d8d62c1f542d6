/*
 * Computes the pixel geometry of a rows-by-columns icon grid and converts cell coordinates to
 * pixel positions. Callers set the screen size and padding, the rows and columns, a label line
 * mode, a label size and an icon mode, then call layout(). layout() derives the cell size, grid
 * origin, icon size and content box, then notifies the registered LayoutListeners. Rows, columns,
 * icon size limits, double-line support and the default label size are static, so every instance
 * shares them and the last writer wins.
 */
package com.oblaren.launchersupport.screen;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaren.gfc.sdk.SdkVersion;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.utils.DensityUtils;
import com.oblaren.launchersupport.utils.IconLayout;

import java.util.Iterator;
import java.util.LinkedList;

public final class ScreenLayout {

	final private LinkedList listeners;
	final private Context mContext;

	/**
	 * These are static, so setRows and setColumns called on any instance change the grid for all
	 * of them.
	 */
	private static int rows;
	private static int columns;
	private static boolean doubleLineSupported;
	private static int maxIconSize;
	private static int smallIconSize;
	private static int largeIconSize;
	private static float labelTextSizeDefault;
	/**
	 * labelPad and sidePad are 4 dp and labelGap is 1.6 dp, each converted to pixels once in the
	 * constructor.
	 */
	private final int labelPad;
	private final int labelGap;
	private final int sidePad;

	private int screenWidth;
	private int screenHeight;
	private int cellWidth;
	private int cellHeight;
	private int colGap;
	private int rowGap;
	private int gridLeft;
	private int gridTop;
	private int contentWidth;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * 1 is small, 2 medium and 3 large, set by the setIconMode methods; the initial 0 makes
	 * layout() do nothing.
	 */
	private int iconMode;
	private int iconSize;
	private int contentHeight;
	private int contentTop;
	private int contentEnd;
	private int iconPadLeft;
	private int iconPadRight;

	/**
	 * True only after the last layout() call completed every step; each call resets it to false
	 * first.
	 */
	private boolean layoutValid;
	private int cellInnerWidth;

	private int cellInnerHeight;
	private int horizontalGap;
	private int verticalGap;
	private float labelTextSize;

	private TextView labelView;
	private TextView singleLineView;
	private TextView doubleLineView;

	private final IconLayout mIconSizeSpec;

	public ScreenLayout(Context context) {
		listeners = new LinkedList();

		mIconSizeSpec = new IconLayout();
		mContext = context;

		labelGap = DensityUtils.dpToPx(context, 1.6f);
		labelPad = DensityUtils.dpToPx(context, 4);
		sidePad = DensityUtils.dpToPx(context, 4);

		// This is only ever set to true, so once any instance is built on API 11 or later the flag
		// stays true.
		if (SdkVersion.isSdkAtLeast11()) {
			doubleLineSupported = true;
		}

		LauncherAppState appState = LauncherAppState.getInstance();
		// Each construction overwrites the shared default label size, which the setLabel methods
		// and the icon size limit read.
		labelTextSizeDefault = appState.getMaxLabelSizePredefined();
	}

	private static int measureLabelHeight(TextView label, float textSize, Typeface typeface) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setTypeface(typeface);
		// A zero measure spec is UNSPECIFIED, so this yields the label's natural height for the
		// given size and typeface.
		label.measure(0, 0);
		return label.getMeasuredHeight();
	}

	private static final TextView createLabelView(Context context, boolean theme) {
		TextView label = new TextView(context);
		label.setEllipsize(TextUtils.TruncateAt.END);
		ViewGroup.LayoutParams labelLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(labelLp);

		// The sample text ends in a newline, so with two lines allowed the measured height covers
		// two lines of text.
		if (theme) {
			label.setMaxLines(2);
			label.setText("GetLineHeight\n");
		} else {
			if (SdkVersion.isSdkAtLeast11()) {
				label.setMaxLines(1);
				label.setText("GetLineHeight\n");
			} else {
				label.setSingleLine(true);
				label.setText("GetLineHeight");
			}
		}

		return label;
	}

	public static final int getRow() {

		return rows;
	}

	public static final int getColumns() {

		return columns;
	}

	public static final boolean isDoubleLineSupported() {

		return doubleLineSupported;
	}

	public static final int getMaxIconSize() {

		return maxIconSize;
	}

	public static final int getSmallIconSize() {

		return smallIconSize;
	}

	public static final int getLargeIconSize() {

		return largeIconSize;
	}

	public final void addListener(LayoutListener listener) {

		listeners.add(listener);
	}

	public final void setRows(int rows) {
		this.rows = rows;
	}

	public final int widthForCells(int cells) {
		// Example: cellWidth 100, colGap 10 and 3 cells give 320; zero or negative counts give 0.
		return cells <= 0 ? 0 : cellWidth * cells + (cells - 1) * colGap;
	}

	public final int heightForCells(int cells) {
		return cells <= 0 ? 0 : cellHeight * cells + (cells - 1) * rowGap;
	}

	public final int cellLeft(int column) {
		return gridLeft + columnOffset(column);
	}

	public final int columnOffset(int column) {
		return (cellWidth + colGap) * column;
	}

	public final int cellTop(int row) {
		return gridTop + rowOffset(row);
	}

	public final int rowOffset(int row) {
		return (cellHeight + rowGap) * row;
	}

	public final int contentOffsetX(int column) {
		return columnOffset(column) + sidePad;
	}

	public final int cellY(int row) {
		return gridTop + gridRowOffset(row);
	}

	public final int gridRowOffset(int row) {
		return rowOffset(row);
	}

	public final int spanWidth(int spanX) {
		// This uses the inner width and gap from layout()'s search loop, not the cell size; inner
		// width 58, gap 59 and span 2 give 175.
		return spanX <= 0 ? 0 : getCellInnerWidth() * spanX + (spanX - 1) * getHorizontalGap();
	}

	public int spanHeight(int spanY) {
		return spanY <= 0 ? 0 : getCellInnerWidth() * spanY + (spanY - 1) * getVerticalGap();
	}

	public final int iconLeft(int cellX) {
		return contentLeft(cellX) + getIconPadLeft() + getCellInnerHeight();
	}

	public final int iconTop(int cellY) {

		return cellY(cellY) + getContentTop() + getCellInnerHeight();
	}

	public final int innerRight(int cellX) {
		return cellX < 1 ? 0 : (cellX - 1) * getCellInnerWidth() + getHorizontalGap() * cellX + 1;
	}

	public final int innerBottom(int cellY) {
		return cellY < 1 ? 0 : (cellY - 1) * getCellInnerWidth() + getVerticalGap() * cellY + 1;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final int contentLeft(int column) {
		// Cell left edge plus the side padding; gridLeft 20, column 2, cellWidth 260, colGap 0 and
		// sidePad 8 give 548.
		return gridLeft + contentOffsetX(column);
	}

	public final void setPadding(
			int screenWidth, int screenHeight, int paddingLeft, int paddingRight,
			int paddingTop, int paddingBottom) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
	}

	public final void removeListener(LayoutListener listener) {
		listeners.remove(listener);
	}

	public final IconLayout getIconSizeSpec() {
		return mIconSizeSpec;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public final void layout() {
		layoutValid = false;

		// Returns with layoutValid false until the screen size, a grid of at least 2 by 2, a label
		// view and a label size are all set.
		if (screenWidth <= 0 || screenHeight <= 0
				|| rows <= 1 || columns <= 1
				|| labelView == null
				|| labelTextSize <= 0) {
			return;
		}

		switch (iconMode) {
		case 1:
		case 2:
		case 3:
		case 4: {
			int realWidth = screenWidth - paddingLeft - paddingRight;
			if (realWidth > 0) {
				int realHeight = screenHeight - paddingTop - paddingBottom;
				if (realHeight > 0) {
					cellWidth = (realWidth - colGap * (columns - 1)) / columns;
					if (cellWidth > 0) {
						int gridWidth = cellWidth * columns + colGap * (columns - 1);
						// Integer division leaves a remainder that is split to center the grid:
						// realWidth 1043 across 4 columns gives cellWidth 260, gridWidth 1040, and
						// gridLeft equal to paddingLeft plus 1.
						gridLeft = paddingLeft + (realWidth - gridWidth) / 2;
						cellHeight = (realHeight - rowGap * (rows - 1)) / rows;
						if (cellHeight > 0) {
							int gridHeight = cellHeight * rows + rowGap * (rows - 1);
							gridTop = paddingTop + (realHeight - gridHeight) / 2;
							contentWidth = cellWidth - sidePad * 2;
							if (contentWidth > 0) {
								final Typeface typeface =
										LauncherAppState.sTypeface;
								final int labelHeight = measureLabelHeight(labelView, labelTextSizeDefault, typeface);

								// The limit uses the default label size, not labelTextSize, so a
								// smaller label does not enlarge icons; it is also capped by
								// contentWidth and by the app's predefined maximum.
								int maxIconSizeLimit = Math.min(cellHeight - labelPad - labelGap - labelHeight, contentWidth);

								LauncherAppState appState = LauncherAppState.getInstance();
								maxIconSizeLimit = Math.min(maxIconSizeLimit, appState.getMaxIconSizePredefined());

								maxIconSize = maxIconSizeLimit;
								if (maxIconSize > 0) {

									// Example: maxIconSize 100 gives small 70 and large 85; mode 2
									// uses the full maximum.
									smallIconSize = (int) (maxIconSize * 0.7f);
									largeIconSize = (int) (maxIconSize * 0.85f);

									if (iconMode == 1) {
										iconSize = smallIconSize;
									} else if (iconMode == 2) {
										iconSize = maxIconSize;
									} else if (iconMode == 3) {
										iconSize = largeIconSize;
									} else if (iconSize > maxIconSize) {
										iconSize = maxIconSize;
									}

									if (iconSize > 0) {
										contentHeight = measureLabelHeight(labelView, labelTextSize, typeface) + labelGap + iconSize;
										// The content (icon, gap and label at the chosen size) is
										// centered vertically in the cell.
										contentTop = (cellHeight - contentHeight) / 2;
										contentEnd = contentTop + contentHeight;
										// Any odd pixel goes to the right pad: contentWidth 101
										// and iconSize 70 give 15 on the left and 16 on the right.
										iconPadLeft = (contentWidth - iconSize) / 2;
										iconPadRight = contentWidth - iconSize - iconPadLeft;

										cellInnerWidth = 0;
										cellInnerHeight = 0;
										horizontalGap = 0;
										verticalGap = 0;
										// Grows cellInnerHeight from 0 until both gaps reach
										// cellInnerWidth, which shrinks by 2 per step. verticalGap
										// reduces to cellHeight minus cellInnerWidth plus rowGap,
										// so with non-negative pads and gaps the loop ends by the
										// time cellInnerWidth reaches 0. Example with iconSize 70,
										// pads 15 and 16, sidePad 8 and both gaps 0: step 6 gives
										// width 58 and horizontalGap 59, and verticalGap in a 200
										// px cell is 142, so the loop stops there.
										for (;;) {
											cellInnerWidth = iconSize - cellInnerHeight * 2;

											if (cellInnerWidth < 0) {
												cellInnerWidth = 0;
											}

											horizontalGap = cellInnerHeight +
													iconPadRight +
													sidePad +
													colGap +
													sidePad +
													iconPadLeft +
													cellInnerHeight;
											if (horizontalGap >= cellInnerWidth) {
												verticalGap = cellHeight - contentTop -
														cellInnerHeight -
														cellInnerWidth +
														rowGap +
														contentTop +
														cellInnerHeight;
												if (verticalGap >= cellInnerWidth) {
													break;
												}
											}
											cellInnerHeight++;
										}

										// The layout is marked valid before the listeners run, so
										// they can read the finished values.
										layoutValid = true;
										mIconSizeSpec.set(
												contentWidth, contentEnd, iconSize, contentTop, iconPadLeft, iconPadRight);

										LayoutListener l;
										Iterator listenerIter = listeners.iterator();
										while (listenerIter.hasNext()) {
											l = (LayoutListener) listenerIter.next();
											l.onLayoutChanged(this);
										}
									}
								}
							}
						}
					}
				}
			}

			break;
		}
		default: {
			break;
		}
		}
	}

	public final boolean isLayoutValid() {

		return layoutValid;
	}

	public final int getIconContentWidth() {

		return contentWidth;
	}

	public final int getContentEnd() {

		return contentEnd;
	}

	public final boolean isTwoLine() {
		// Identity check against the cached two-line view.
		return labelView == doubleLineView;
	}

	public final void useSingleLine() {
		if (singleLineView == null) {
			singleLineView = createLabelView(mContext, false);
		}
		labelView = singleLineView;
	}

	public final void useDoubleLine() {
		if (!doubleLineSupported) {
			// Throws unless some instance was constructed on API 11 or later.
			throw new IllegalStateException("not support double line!");
		}
		if (doubleLineView == null) {
			doubleLineView = createLabelView(mContext, true);
		}
		labelView = doubleLineView;
	}

	public int getLineCount() {
		return isTwoLine() ? 2 : 1;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	/**
	 * Label sizes are 70%, 100% and 85% of the shared default.
	 */
	public final void setLabelSmall() {
		labelTextSize = labelTextSizeDefault * 0.7f;
	}

	public final void setLabelNormal() {
		labelTextSize = labelTextSizeDefault;
	}

	public final void setLabelLarge() {
		labelTextSize = labelTextSizeDefault * 0.85f;
	}

	public final float getLabelTextSize() {

		return labelTextSize;
	}

	public final int getContentTop() {

		return contentTop;
	}

	public final int getIconPadLeft() {

		return iconPadLeft;
	}

	/**
	 * Clearing iconSize makes the next layout() derive it from the new mode.
	 */
	public final void setIconModeSmall() {
		iconMode = 1;
		iconSize = 0;
	}

	public final void setIconModeMedium() {
		iconMode = 2;
		iconSize = 0;
	}

	public final void setIconModeLarge() {
		iconMode = 3;
		iconSize = 0;
	}

	public final int getContentHeight() {

		return contentHeight;
	}

	public final int getCellInnerHeight() {
		return cellInnerHeight;
	}

	public final int getCellInnerWidth() {
		return cellInnerWidth;
	}

	public final int getHorizontalGap() {
		return horizontalGap;
	}

	public final int getVerticalGap() {
		return verticalGap;
	}

	/**
	 * After this, layout() returns early until a line mode is chosen again, and it notifies no
	 * listeners.
	 */
	public final void trash() {
		listeners.clear();
		labelView = null;
		singleLineView = null;
		doubleLineView = null;
	}

	public final int[] cellCountFor(int width, int height) {
		// Rounds each dimension up to whole cells, using the smaller of one cell's width and
		// height. Three columns are widened to 4 when the grid has at least 4, and both counts are
		// then clamped to the grid. Example: cellSize 100, width 250 and height 90 give 3 columns,
		// widened to 4, by 1 row.
		int cellSize = Math.min(widthForCells(1), heightForCells(1));
		int cellWidth = (int) Math.ceil((float) width / cellSize);
		int cellHeight = (int) Math.ceil((float) height / cellSize);
		if (cellWidth == 3 && getColumns() >= 4) {
			cellWidth = 4;
		}

		if (cellWidth > columns) {
			cellWidth = columns;
		}
		if (cellHeight > rows) {
			cellHeight = rows;
		}

		return new int[]{cellWidth, cellHeight};
	}
}
