/*
 * Shows candidates in one row, with optional previous and next page keys, on top of
 * WGIMButtonContainerView. The base-class hooks getItemAt, onItemActivated and onItemLongPressed
 * are overridden: hit-testing scans candidateItems in order, a tap on a word goes to the
 * item-click listener, and a tap on a page key goes to that key's own listener. onDraw paints the
 * background, then the items with item separators between them, then the optional top and bottom
 * control separators. getMaxFreeWidth reports how much row width is left for candidates once
 * padding and any page keys are taken out.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedList;

import com.oblaren.gfc.WGSearchGAO.graphics.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.base.CandidateItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.base.CandItemBgIconSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.base.CandItemTextColorSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.WordCandidateItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.PageKeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.ItemClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.ItemLongClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.OnKeyClickedListener;

public class WGIMSingleLineCandidateView extends WGIMButtonContainerView {
	private int mHeight;
	private int mWidth;
	private float candItemFontSize;
	private DrawableSource bgDrawable;
	private int horContentPadding;
	private int verContentPadding;
	/**
	 * Raw list, read in order by both drawing and hit-testing. Each element is cast to PageKeyItem
	 * when read.
	 */
	private LinkedList candidateItems = new LinkedList();
	private PageKeyItem prevPageKey;
	private PageKeyItem nextPageKey;
	private OnKeyClickedListener onPrevPageKeyClickListener;
	private OnKeyClickedListener onNextPageKeyClickListener;
	private int pageKeyWidth;
	/**
	 * These two flags are read only at the end of onDraw, and only when ctrlSeparatorHeight is
	 * positive and ctrlSeparatorDrawable is set.
	 */
	private boolean drawTopSeparator;
	private boolean drawBottomSeparator;
	private ItemClickListener onItemClickedListener;
	private ItemLongClickListener onItemLongClickedListener;
	private int itemSeparatorWidth;
	private int ctrlSeparatorHeight;
	private DrawableSource itemSeparatorDrawable;
	private DrawableSource ctrlSeparatorDrawable;
	private CandItemBgIconSet candItemBgIconSet;
	private CandItemTextColorSet candItemTextColorSet;
	private int candItemHorContentPadding;
	private int candItemVerContentPadding;
	private Paint candItemTextPaint;

	protected WGIMSingleLineCandidateView(Context context) {
		super(context);
	}

	/**
	 * The drawable's bounds are set at the origin and the canvas is translated to (x, y), then
	 * translated back, so the canvas offset is restored for the items drawn next. The separator is
	 * drawn when either dimension is positive, so width 0 with height 40 still calls draw.
	 */
	private final void drawSeparator(Canvas canvas, DrawableSource drawable,
			int x, int y, int width, int height) {
		if ((drawable != null) && (!drawable.isEmpty()) && ((width > 0) || (height > 0))) {
			Drawable innerDraw = drawable.getDrawable();
			if (innerDraw != null) {
				innerDraw.setBounds(0, 0, width, height);
				canvas.translate((float) x, (float) y);
				innerDraw.draw(canvas);
				canvas.translate((float)(0 - x), (float)(0 - y));
			}
		}
	}

	private final int clampNonNegative(int value) {
		return value < 0 ? 0 : value;
	}

	private final float clampFloatNonNegative(float value) {
		return value < 0.0f ? 0.0f : value;
	}

	@Override
	protected final void onItemActivated(CandidateItem item) {
		// Word items are checked first. Page keys are matched by identity with the stored
		// prevPageKey and nextPageKey, and a missing listener makes the tap a no-op.
		if (item instanceof WordCandidateItem) {
			if (this.onItemClickedListener != null) {
				this.onItemClickedListener.onItemClicked((WordCandidateItem) item);
			}
		} else if (item == this.prevPageKey) {
			if (this.onPrevPageKeyClickListener != null) {
				this.onPrevPageKeyClickListener.onKeyClicked(this.prevPageKey);
			}
		} else if (item == this.nextPageKey) {
			if (this.onNextPageKeyClickListener != null) {
				this.onNextPageKeyClickListener.onKeyClicked(this.nextPageKey);
			}
		} else {
			// Any other item is not expected here
			assert false;
		}
	}

	@Override
	protected boolean onItemLongPressed(CandidateItem item) {
		// Only word items can be long-pressed. The listener's boolean is returned as is, and page
		// keys or a missing listener yield false.
		if (item instanceof WordCandidateItem) {
			if (this.onItemLongClickedListener != null) {
				return this.onItemLongClickedListener.onItemLongClicked((WordCandidateItem) item);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final int getItemSeparatorWidth() {
		return this.itemSeparatorWidth;
	}

	// Width left for candidates after padding and the page keys
	public final int getMaxFreeWidth() {
		// Example: mWidth 720 and horContentPadding 10 leave 700. With pageKeyWidth 60 and
		// itemSeparatorWidth 2, each present key removes 62, so both keys leave 576. Each step is
		// clamped at zero.
		int freeWidth = this.clampNonNegative(this.mWidth - (this.horContentPadding * 2));
		if (this.prevPageKey != null) {
			freeWidth = this.clampNonNegative(freeWidth - (this.pageKeyWidth + this.itemSeparatorWidth));
		}

		if (this.nextPageKey != null) {
			freeWidth = this.clampNonNegative(freeWidth - (this.pageKeyWidth + this.itemSeparatorWidth));
		}

		return freeWidth;
	}

	@Override
	protected final CandidateItem getItemAt(int x, int y) {
		// First match in list order wins when item bounds overlap, and null is returned when no
		// item contains the point.
		Iterator localIterator = this.candidateItems.iterator();

		PageKeyItem item;
		do {
			if (!localIterator.hasNext()) {
				item = null;
				break;
			}

			item = (PageKeyItem) localIterator.next();
		} while (!item.getBounds().contains(x, y));

		return item;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The background fills the laid-out size from getWidth and getHeight, which can differ
		// from the stored mWidth and mHeight.
		if (this.bgDrawable != null) {
			Drawable bgDrawableable = this.bgDrawable.getDrawable();
			if (bgDrawableable != null) {
				bgDrawableable.setBounds(0, 0, this.getWidth(), this.getHeight());
				bgDrawableable.draw(canvas);
			}
		}

		int verPadding = this.verContentPadding;
		// Item separators span the height minus vertical padding on both sides. Example: mHeight
		// 60 and verContentPadding 8 give 44, drawn from y 8.
		int height = this.clampNonNegative(this.mHeight - (this.verContentPadding * 2));
		int x = 0;
		boolean isFirst = true;
		Iterator localIterator = this.candidateItems.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				// This branch runs once, after the last item. Without a positive height and a
				// drawable, neither control separator is drawn.
				if ((this.ctrlSeparatorHeight <= 0) || (this.ctrlSeparatorDrawable == null)) {
					return;
				}
				if (this.drawTopSeparator) {
					drawSeparator(canvas, this.ctrlSeparatorDrawable, 0, 0,
							this.mWidth, this.ctrlSeparatorHeight);
				}

				if (this.drawBottomSeparator) {
					// The bottom separator sits flush with mHeight. Example: mHeight 60 and
					// ctrlSeparatorHeight 2 place it at y 58.
					drawSeparator(canvas, this.ctrlSeparatorDrawable, 0,
							this.mHeight - this.ctrlSeparatorHeight, this.mWidth,
							this.ctrlSeparatorHeight);
				}
				return;
			}
			PageKeyItem item = (PageKeyItem) localIterator
					.next();
			// x tracks where the next separator goes. It starts at the first item's left edge and
			// then adds each item width and separator width. Example: first left 10, width 80 and
			// separator 2 put the separator at x 90, with the next item expected at 92. Items draw
			// at their own bounds, so this only lines up when the items sit side by side.
			if (isFirst) {
				x = item.getLeft();
				isFirst = false;
			} else {
				// Separator goes right after the previous item
				if (this.itemSeparatorWidth > 0) {
					drawSeparator(canvas, this.itemSeparatorDrawable, x,
							verPadding, this.itemSeparatorWidth, height);
				}

				// Added even when itemSeparatorWidth is 0, in which case it adds nothing.
				x += this.itemSeparatorWidth;
			}
			item.draw(canvas);
			x += item.getWidth();
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes only from setWidth and setHeight; the measure specs are ignored.
		this.setMeasuredDimension(this.mWidth, this.mHeight);
	}

	public final void setBgDrawable(DrawableSource drawable) {
		this.bgDrawable = null;
		this.bgDrawable = drawable;
	}

	public final void setCandItemBgIconSet(CandItemBgIconSet set) {
		this.candItemBgIconSet = set;
	}

	public final void setCandItemFontSize(float value) {
		this.candItemFontSize = clampFloatNonNegative(value);
	}

	public final void setCandItemHorContentPadding(int value) {
		this.candItemHorContentPadding = clampNonNegative(value);
	}

	public final void setCandItemTextColorSet(CandItemTextColorSet set) {
		this.candItemTextColorSet = set;
	}

	public final void setCandItemTextPaint(Paint paint) {
		this.candItemTextPaint = null;
		this.candItemTextPaint = paint;
	}

	public final void setCandItemVerContentPadding(int value) {
		this.candItemVerContentPadding = clampNonNegative(value);
	}

	public final void setCtrlSeparatorDrawable(DrawableSource drawable) {
		this.ctrlSeparatorDrawable = null;
		this.ctrlSeparatorDrawable = drawable;
	}

	public final void setCtrlSeparatorHeight(int value) {
		this.ctrlSeparatorHeight = clampNonNegative(value);
	}

	public final void setDrawBottomSeparator(boolean isDraw) {
		this.drawBottomSeparator = isDraw;
	}

	public final void setDrawTopSeparator(boolean isDraw) {
		this.drawTopSeparator = isDraw;
	}

	public final void setHeight(int height) {
		this.mHeight = clampNonNegative(height);
	}

	public final void setHorContentPadding(int padding) {
		this.horContentPadding = clampNonNegative(padding);
	}

	public final void setItemSeparatorDrawable(DrawableSource drawable) {
		this.itemSeparatorDrawable = null;
		this.itemSeparatorDrawable = drawable;
	}

	public final void setItemSeparatorWidth(int width) {
		this.itemSeparatorWidth = clampNonNegative(width);
	}

	/**
	 * A non-null next key reduces getMaxFreeWidth and lets taps on it reach
	 * onNextPageKeyClickListener. Passing null removes both effects.
	 */
	public final void setNextPageKey(PageKeyItem pageKey) {
		this.nextPageKey = null;
		this.nextPageKey = pageKey;
	}

	public final void setOnItemClickedListener(ItemClickListener listener) {
		this.onItemClickedListener = listener;
	}

	public final void setOnItemLongClickedListener(ItemLongClickListener listener) {
		this.onItemLongClickedListener = listener;
	}

	public final void setOnNextPageKeyClickListener(OnKeyClickedListener listener) {
		this.onNextPageKeyClickListener = listener;
	}

	public final void setOnPrevPageKeyClickListener(OnKeyClickedListener listener) {
		this.onPrevPageKeyClickListener = listener;
	}

	/**
	 * Read only by getMaxFreeWidth, where each present page key also costs one itemSeparatorWidth.
	 */
	public final void setPageKeyWidth(int width) {
		this.pageKeyWidth = clampNonNegative(width);
	}

	/**
	 * Like setNextPageKey, a non-null key reduces getMaxFreeWidth and is matched by identity in
	 * onItemActivated.
	 */
	public final void setPrevPageKey(PageKeyItem pageKey) {
		this.prevPageKey = null;
		this.prevPageKey = pageKey;
	}

	public final void setVerContentPadding(int padding) {
		this.verContentPadding = clampNonNegative(padding);
	}

	/**
	 * Used for the measured width, the free-width calculation and the control separators' width; a
	 * negative value is stored as zero.
	 */
	public final void setWidth(int width) {
		this.mWidth = clampNonNegative(width);
	}

}
