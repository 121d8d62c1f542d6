/*
 * Shows input candidates as pages of up to maxLines lines. A LineBreaker (pageManager) breaks the
 * candidates into line groups, which are kept in pages, and LinePager turns the shown page into
 * positioned SourceTextItem objects held in candidateViews. Pages are laid out lazily, staying one
 * page past the page after the current one, and pageCount only changes when releaseLine runs, so
 * hasNextPage sees only pages already laid out. reload must follow the size, padding, font and
 * separator setters, because it hands the page manager the free width, line limit and word gap as
 * they stand at that moment.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.ColorSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SourceTextItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineBreaker;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineGroup;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Multi-line candidate panel of the expanded combo. The page manager lays out maxLines lines a
 * page; pages are stacked in a paged container that scrolls vertically.
 */
public class WGIMMultiLineCandidateViewEx extends ViewGroup {
	int mWidth = 0;
	int mHeight = 0;
	int horContentPadding = 0;
	int verContentPadding = 0;
	/**
	 * collectPageItems divides the free height by this count, so it must stay above zero.
	 */
	int maxLines = 4;
	private int lineSpace = 0;

	int currentPage = 0;
	int pageCount = 0;
	LinkedList candidateViews = new LinkedList();
	boolean needsRelayout = false;

	LineBreaker pageManager = null;
	final LinePager linePager = new LinePager();

	StateListener prevPageKeyListener = null;
	StateListener nextPageKeyListener = null;
	ItemListener onItemClickedListener = null;
	ItemFilter onItemLongClickedListener = null;

	DrawableLoader itemSeparatorDrawable = null;
	int itemSeparatorWidth = 0;
	DrawableLoader ctrlSeparatorDrawable = null;
	int ctrlSeparatorHeight = 0;

	private final MultiLinePagedContainer container;
	private final CandidateFilter measurer;
	/**
	 * Line groups laid out so far, indexed by page number; this list can hold more entries than
	 * pageCount until releaseLine runs.
	 */
	private final ArrayList pages = new ArrayList();

	private float candItemFontSize = 0.0f;
	private ColorSource candItemTextColorSet = null;
	private Paint candItemTextPaint = null;
	private DrawableSource candItemBgIconSet = null;
	private int candItemHorContentPadding = 0;
	private int candItemVerContentPadding = 0;

	public WGIMMultiLineCandidateViewEx(Context context) {
		super(context);

		// The container and the measurer both keep this view; reload hands the measurer to the
		// page manager, which uses it for item widths.
		container = new MultiLinePagedContainer(this, context);
		measurer = new CandidateFilter(this);

		addView(container);
	}

	final int clampNonNegative(int value) {
		return value < 0 ? 0 : value;
	}

	final int measureTextWidth(String text) {
		// With no paint set, a fresh Paint does the measuring; with one set, its text size is
		// overwritten. Example: text measuring 37.2 px with item padding 6 gives 38 + 12 + 2 = 52.
		final Paint paint = candItemTextPaint != null ? candItemTextPaint : new Paint();
		paint.setTextSize(candItemFontSize);
		return (int) Math.ceil(paint.measureText(text)) + candItemHorContentPadding * 2 + 2;
	}

	public final int getMaxFreeWidth() {
		// Example: a width of 300 with padding 12 leaves 276, and a padding wider than half the
		// view leaves 0.
		return clampNonNegative(mWidth - horContentPadding * 2);
	}

	/**
	 * Lays out the page manager's next page, if it has one; releaseLine makes it count.
	 */
	final void layoutCandidates() {
		if (pageManager != null && pageManager.hasNextLine()) {
			final LineGroup page = pageManager.getNextLine();
			if (page != null) {
				pages.add(page);
			}
		}
	}

	public final void reload() {
		// All page state is dropped, so the page manager lays out again from its first page.
		pages.clear();
		currentPage = 0;
		pageCount = 0;
		candidateViews = new LinkedList();

		if (pageManager != null) {
			pageManager.setMeasurer(measurer, null);
			pageManager.setMaxWidth(getMaxFreeWidth());
			pageManager.setMaxLines(maxLines);
			pageManager.setWordGap(itemSeparatorWidth);

			// layout gives the first page and prepareNextLine then lays out a second one, if there
			// is one, so releaseLine counts both pages and hasNextPage is already true when more
			// candidates follow.
			final LineGroup first = pageManager.layout();
			if (first != null) {
				pages.add(first);
			}
			linePager.prepareNextLine();
			linePager.releaseLine();
			candidateViews = linePager.collectPageItems();
		}
		needsRelayout = !candidateViews.isEmpty();

		// Page 0 sits at offset 0, so the container scrolls back to the top.
		container.scrollTo(0, 0);
		container.invalidate();
	}

	public final boolean hasPrevPage() {
		return currentPage > 0;
	}

	public final boolean hasNextPage() {
		return currentPage + 1 < pageCount;
	}

	public final void goPrevPage() {
		if (hasPrevPage()) {
			// Earlier pages are already laid out, so no prepareNextLine call is needed here; this
			// method leaves currentPage unchanged and only asks the container to scroll.
			linePager.releaseLine();
			container.scrollToPage(currentPage - 1);
		}
	}

	public final void goNextPage() {
		if (hasNextPage()) {
			// Example: on page 0 with two pages laid out, 0 + 2 >= 2 lays out a third page, so
			// after the move to page 1 the page after it is already counted.
			linePager.prepareNextLine();
			linePager.releaseLine();
			container.scrollToPage(currentPage + 1);
		}
	}

	public final SizedItem getCandidateView(int index) {
		// The index matches the item's key code, which is counted across all lines of the shown
		// page.
		if (index < 0 || index >= candidateViews.size()) {
			return null;
		}
		return (SizedItem) candidateViews.get(index);
	}

	public final void setPageManager(LineBreaker manager) {
		pageManager = manager;
	}

	public final void setPrevPageKeyUpdateListener(StateListener listener) {
		prevPageKeyListener = listener;
	}

	public final void setNextPageKeyUpdateListener(StateListener listener) {
		nextPageKeyListener = listener;
	}

	public final void setWidth(int width) {
		mWidth = clampNonNegative(width);
	}

	public final void setHeight(int height) {
		mHeight = clampNonNegative(height);
	}

	public final void setLineSpace(int space) {
		lineSpace = clampNonNegative(space);
	}

	public final void setHorContentPadding(int padding) {
		horContentPadding = clampNonNegative(padding);
	}

	public final void setVerContentPadding(int padding) {
		verContentPadding = clampNonNegative(padding);
	}

	public final void setCandItemFontSize(float size) {
		candItemFontSize = size < 0.0f ? 0.0f : size;
	}

	public final void setCandItemTextColorSet(ColorSource source) {
		candItemTextColorSet = source;
	}

	public final void setCandItemTextPaint(Paint paint) {
		candItemTextPaint = paint;
	}

	public final void setCandItemBgIconSet(DrawableSource source) {
		candItemBgIconSet = source;
	}

	public final void setCandItemHorContentPadding(int padding) {
		candItemHorContentPadding = clampNonNegative(padding);
	}

	public final void setCandItemVerContentPadding(int padding) {
		candItemVerContentPadding = clampNonNegative(padding);
	}

	public final void setOnItemClickedListener(ItemListener listener) {
		onItemClickedListener = listener;
	}

	public final void setOnItemLongClickedListener(ItemFilter listener) {
		onItemLongClickedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the size comes from setWidth and setHeight, and
		// the container is given exactly that size.
		setMeasuredDimension(mWidth, mHeight);
		container.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		container.layout(0, 0, mWidth, mHeight);
	}

	/**
	 * Walks the pages: the items of a page are built when it is shown, line by line, at its
	 * vertical offset.
	 */
	final class LinePager {
		final LinkedList collectPageItems() {
			final LinkedList items = new LinkedList();
			if (currentPage < 0 || currentPage >= pages.size()) {
				return items;
			}
			final LineGroup page = (LineGroup) pages.get(currentPage);
			// Example: a height of 200, vertical padding 10, line space 4 and 4 lines give (200 -
			// 20 - 12) / 4 = 42 px per line.
			final int lineHeight = clampNonNegative(
					(mHeight - verContentPadding * 2 - lineSpace * (maxLines - 1)) / maxLines);
			// Pages are stacked one view height apart, so page 1 starts at mHeight +
			// verContentPadding.
			int y = currentPage * mHeight + verContentPadding;
			for (int line = 0; line < page.getLineCount(); line++) {
				int x = horContentPadding;
				for (int i = 0; i < page.getLineSize(line); i++) {
					final TextItem text = page.getItem(line, i);
					final SourceTextItem item = new SourceTextItem(candItemBgIconSet, null, text, 1, 1);
					item.setHorContentPadding(candItemHorContentPadding);
					item.setVerContentPadding(candItemVerContentPadding);
					item.setColorProvider(candItemTextColorSet);
					item.setPaint(candItemTextPaint);
					item.setMinTextSize(candItemFontSize);
					// Key codes run 0, 1, 2 and so on through the page in line order, matching
					// getCandidateView indexes.
					item.setKeyCode(items.size());

					// Each item takes its own text width, so items are packed from the left with
					// the separator width between them.
					final int width = measureTextWidth(text.text);
					item.measure(width, lineHeight);
					item.setPosition(x, y);
					x += width + itemSeparatorWidth;
					items.add(item);
				}
				y += lineHeight + lineSpace;
			}
			return items;
		}

		/**
		 * Keeps the page after the next one laid out when the page manager has it.
		 */
		final void prepareNextLine() {
			// Adds at most one page per call, and only when page currentPage + 2 is not yet laid
			// out.
			if (currentPage + 2 >= pages.size()) {
				layoutCandidates();
			}
		}

		final void releaseLine() {
			// hasNextPage reads pageCount, so pages laid out since the last call stay invisible to
			// it until this runs.
			pageCount = pages.size();
		}
	}
}
