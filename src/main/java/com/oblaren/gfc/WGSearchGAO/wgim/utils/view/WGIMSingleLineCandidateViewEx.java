package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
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
import java.util.List;

/**
 * Single-line candidate bar. The page manager lays the candidates out one line a page; the pages
 * sit side by side in a paged container that scrolls horizontally. Sizes come from the setters.
 */
public class WGIMSingleLineCandidateViewEx extends ViewGroup {
	int mWidth = 0;
	int mHeight = 0;
	int horContentPadding = 0;
	int verContentPadding = 0;

	int currentPage = 0;
	int pageCount = 0;
	LinkedList candidateViews = new LinkedList();

	LineBreaker pageManager = null;
	final LinePager linePager = new LinePager();

	// The first candidate of the shown page is highlighted through the container.
	final WGIMButtonContainerView heightLinker;
	/**
	 * When true, reload hands the first candidate of page 0 to the container.
	 */
	boolean heightLinkEnabled = true;

	PageChangeListener pageChangeListener = null;
	boolean arrowsEnabled = false;
	View nextArrow = null;
	View prevArrow = null;

	ItemListener onItemClickedListener = null;
	ItemFilter onItemLongClickedListener = null;

	DrawableLoader itemSeparatorDrawable = null;
	int itemSeparatorWidth = 0;
	DrawableLoader ctrlSeparatorDrawable = null;
	int ctrlSeparatorHeight = 0;
	boolean topSeparatorEnabled = false;
	boolean bottomSeparatorEnabled = false;

	private final SingleLinePagedContainer container;
	private final SingleLineWidthMeasurer measurer;
	private final ArrayList pages = new ArrayList();
	private final List defaultCandidates = new LinkedList();
	private boolean compact = false;

	private float candItemFontSize = 0.0f;
	private ColorSource candItemTextColorSet = null;
	private Paint candItemTextPaint = null;
	private DrawableSource candItemBgIconSet = null;
	private int candItemHorContentPadding = 0;
	private int candItemVerContentPadding = 0;

	public WGIMSingleLineCandidateViewEx(Context context) {
		super(context);

		container = new SingleLinePagedContainer(this, context);
		// The height link is the paged container itself.
		heightLinker = container;
		measurer = new SingleLineWidthMeasurer(this);

		addView(container);
	}

	final int clampNonNegative(int value) {
		return value < 0 ? 0 : value;
	}

	/**
	 * Width of the text with the item padding on both sides, as the page manager lays it out.
	 */
	final int measureTextWidth(String text) {
		final Paint paint = candItemTextPaint != null ? candItemTextPaint : new Paint();
		paint.setTextSize(candItemFontSize);
		// Text width rounded up, plus padding on both sides and 2 px. Example: 30.2 px of text
		// with padding 4 gives 31 + 8 + 2 = 41. A paint set by setCandItemTextPaint gets its text
		// size changed here.
		return (int) Math.ceil(paint.measureText(text)) + candItemHorContentPadding * 2 + 2;
	}

	public final int getMaxFreeWidth() {
		return clampNonNegative(mWidth - horContentPadding * 2);
	}

	/**
	 * Adds a laid-out line as the next page; releaseLine makes it count.
	 */
	final void showCandidates(LineGroup line) {
		// Null lines are skipped, so a page manager with nothing to lay out leaves no page.
		if (line != null) {
			pages.add(line);
		}
	}

	/**
	 * Lays out the page manager's candidates again from the first page.
	 */
	public final void reload() {
		pages.clear();
		currentPage = 0;
		pageCount = 0;
		candidateViews = new LinkedList();

		if (pageManager != null) {
			pageManager.setMeasurer(measurer, null);
			pageManager.setMaxWidth(getMaxFreeWidth());
			// One line a page is what makes this a single-line bar.
			pageManager.setMaxLines(1);
			// The word gap equals the separator width used when placing items, so line breaks
			// match positions.
			pageManager.setWordGap(itemSeparatorWidth);

			// The first page comes from layout(); later ones from getNextLine in prepareNextLine.
			showCandidates(pageManager.layout());
			linePager.prepareNextLine();
			// Releasing after the look-ahead makes pageCount include the next page.
			linePager.releaseLine();
			// Items are built for page 0 only; other pages get theirs when shown.
			candidateViews = linePager.collectPageItems();

			// getFirst throws on an empty LinkedList, so the link is set only when page 0 has
			// items.
			if (heightLinkEnabled && !candidateViews.isEmpty()) {
				heightLinker.setHeightLineButton((SizedItem) candidateViews.getFirst());
				heightLinker.setButtonHeightLine((SizedItem) candidateViews.getFirst());
			}
		}

		// Page 0 is shown again, so the scroll returns to the origin.
		container.scrollTo(0, 0);
		container.invalidate();
	}

	/**
	 * Shows the default candidates in place of the page manager's.
	 */
	public final void clearCandidates() {
		// Replaces any page manager set before; setPageManager is needed to show other candidates
		// again.
		pageManager = new DefaultCandidates();
		reload();
	}

	/**
	 * The index counts the candidates of the shown page; null when there is no such candidate.
	 */
	public final SizedItem getCandidateView(int index) {
		if (index < 0 || index >= candidateViews.size()) {
			return null;
		}
		return (SizedItem) candidateViews.get(index);
	}

	/**
	 * The bar keeps its own copy; later changes to the caller's list are not seen. Only String
	 * elements can be laid out.
	 */
	public final void setDefaultCandidate(List candidates) {
		defaultCandidates.clear();
		defaultCandidates.addAll(candidates);
	}

	public final void setPageManager(LineBreaker manager) {
		pageManager = manager;
	}

	public final void setCompact(boolean compact) {
		this.compact = compact;
	}

	public final void setWidth(int width) {
		mWidth = clampNonNegative(width);
	}

	public final void setHeight(int height) {
		mHeight = clampNonNegative(height);
	}

	public final void setHorContentPadding(int padding) {
		horContentPadding = clampNonNegative(padding);
	}

	public final void setVerContentPadding(int padding) {
		verContentPadding = clampNonNegative(padding);
	}

	public final void setItemSeparatorWidth(int width) {
		itemSeparatorWidth = clampNonNegative(width);
	}

	public final void setItemSeparatorDrawable(DrawableLoader loader) {
		itemSeparatorDrawable = loader;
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
		setMeasuredDimension(mWidth, mHeight);
		container.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		container.layout(0, 0, mWidth, mHeight);
	}

	/**
	 * Walks the pages: the items of a page are built when it is shown, at its horizontal offset.
	 */
	final class LinePager {
		/**
		 * Compact items take their text width; otherwise the line's width is shared out evenly.
		 */
		final LinkedList collectPageItems() {
			final LinkedList items = new LinkedList();
			if (currentPage < 0 || currentPage >= pages.size()) {
				return items;
			}
			final LineGroup line = (LineGroup) pages.get(currentPage);
			final int count = line.getLineSize(0);
			// Free width less the gaps, split evenly with the remainder dropped. Example: 280 px,
			// separator 4, 5 items gives (280 - 16) / 5 = 52, with 4 px left over.
			final int shared = count > 0
					? clampNonNegative(getMaxFreeWidth() - itemSeparatorWidth * (count - 1)) / count : 0;
			final int height = clampNonNegative(mHeight - verContentPadding * 2);
			// Pages sit side by side one view width apart; page n starts at n * mWidth plus the
			// padding.
			int x = currentPage * mWidth + horContentPadding;
			for (int i = 0; i < count; i++) {
				final TextItem text = line.getItem(0, i);
				final SourceTextItem item = new SourceTextItem(candItemBgIconSet, null, text, 1, 1);
				item.setHorContentPadding(candItemHorContentPadding);
				item.setVerContentPadding(candItemVerContentPadding);
				item.setColorProvider(candItemTextColorSet);
				item.setPaint(candItemTextPaint);
				item.setMinTextSize(candItemFontSize);
				// Key codes count the items of this page from 0.
				item.setKeyCode(i);

				// A compact item takes its text width, which can be more or less than the shared
				// width.
				final int width = compact ? measureTextWidth(text.text) : shared;
				item.measure(width, height);
				item.setPosition(x, verContentPadding);
				x += width + itemSeparatorWidth;
				items.add(item);
			}
			return items;
		}

		/**
		 * Keeps one page laid out beyond the one after the current page, so the next page is
		 * known before it is reached.
		 */
		final void prepareNextLine() {
			// Lays out one more line while fewer than two exist past the current page, and only
			// while the page manager has more.
			if (currentPage + 2 >= pages.size() && pageManager != null && pageManager.hasNextLine()) {
				showCandidates(pageManager.getNextLine());
			}
		}

		/**
		 * Makes every laid-out line count as a page.
		 */
		final void releaseLine() {
			pageCount = pages.size();
		}
	}

	/**
	 * Lays out the default candidates, in their order.
	 */
	private final class DefaultCandidates extends LineBreaker {
		private int index = 0;

		@Override
		protected boolean prepare() {
			// Each layout starts again from the first default candidate; none means nothing to lay
			// out.
			index = 0;
			return !defaultCandidates.isEmpty();
		}

		@Override
		protected TextItem nextItem() {
			// Past the last candidate there is no item.
			return index < defaultCandidates.size() ? new TextItem((String) defaultCandidates.get(index)) : null;
		}

		@Override
		protected boolean hasMoreItems() {
			// Moves to the next candidate first, then tests. With 3 candidates it gives true at
			// index 1 and 2, false at 3.
			return ++index < defaultCandidates.size();
		}
	}
}
