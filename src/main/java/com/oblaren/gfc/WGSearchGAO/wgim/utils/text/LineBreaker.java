/*
 * Lays out text items into lines no wider than maxWidth, with up to maxLines lines in each
 * LineGroup, and builds the groups lazily. A subclass supplies the items: layout() clears old
 * results and calls prepare, then nextItem and hasMoreItems feed buildLine one item at a time.
 * Built groups form a linked list from firstLine to lastLine. getNextLine follows existing links
 * and builds a new group only at the end of the list while items remain. A measurer, a width and a
 * line count must be set first, since nothing is laid out until all three are valid.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.text;

import java.util.ArrayList;
import java.util.List;

public abstract class LineBreaker {

	private TextMeasurer measurer;

	private LineGroup currentLine, firstLine, lastLine;

	private Object measureParam;

	private boolean hasMore;

	/**
	 * maxWidth and maxLines start at -1, so canLayout fails until setMaxWidth and setMaxLines
	 * receive positive values.
	 */
	private int maxWidth = -1;
	private int wordGap = 0;
	private int maxLines = -1;
	/**
	 * Ends a line after this many items even when width remains.
	 */
	private int maxItemsPerLine = 8;

	protected LineBreaker() {
	}

	private final boolean canLayout() {

		return (maxWidth > 0 
			&& maxLines > 0
			&& measurer != null
			);
	}

	private final LineGroup buildLine() {

		if(!hasMore) {
			return null;
		}

		if(!canLayout()) {
			return null;
		}

		LineGroup curLine = new LineGroup(lastLine);

		for(int i = 0; i < maxLines; i++) {

			int remain = maxWidth;
			int itemId = 0;

			final List line = new ArrayList();
			boolean next;

			do {
				next = false;

				final TextItem item = nextItem();
				if(item == null) {
					// A null item drops the group being built without linking it, and null is
					// returned.
					return null;
				}

				int width = measurer.measure(item.text, measureParam);
				if(!line.isEmpty()) {
					width += wordGap;
				}

				boolean added = false;
				// An item fits when remain covers its width plus the gap before it. With maxWidth
				// 100, wordGap 4 and items 40, 40 and 30 wide, remain goes to 60, then 16, and the
				// third item's 34 ends the line.
				if(remain >= width) {
					remain -= width;
					added = true;
				} else if(line.isEmpty()) {
					// 行首项即使超宽也放入本行。
					next = true;
					added = true;
				} else {
					next = true;
				}

				if(added) {
					line.add(item);
					++itemId;

					// Refreshed only after an add, so hasMore tells whether any items remain
					// beyond those already placed.
					hasMore = hasMoreItems();
					if(itemId == maxItemsPerLine) {
						next = true;
					}
				}
			} while(!next && hasMore);

			curLine.addLine(line);

			/*
			 * 没有更多的文字项时，不能继续排下一行了。
			 */
			if(!hasMore) {
				break;
			}
		}

		assert(curLine.getLineCount() > 0);

		if(firstLine == null) {
			firstLine = curLine;
		}

		if(lastLine != null){
			lastLine.setNext(curLine);
		}

		lastLine = curLine;	
		currentLine = curLine;
		return curLine;
	}

	protected abstract boolean prepare();

	protected abstract TextItem nextItem();

	protected abstract boolean hasMoreItems();

	/**
	 * 设置文字量测工具。
	 *
	 * @param m 文字量测工具
	 */
	public final void setMeasurer(final TextMeasurer m, final Object param) {
		measurer = m;
		measureParam = param;
	}

	/**
	 * 设置文本排版引擎的最大宽度。
	 *
	 * @param mw 文字排版宽度
	 */
	public final void setMaxWidth(final int mw) {

		// Non-positive values are ignored, so the earlier value is kept.
		if(mw > 0) {
			maxWidth = mw;
		}
	}

	/**
	 * 设置文字排版引擎支持的最大文字行的数量
	 *
	 * @param nl 最大行数
	 */
	public final void setMaxLines(final int nl) {

		if(nl > 0) {
			maxLines = nl;
		}
	}

	/**
	 * 设置排版文字块的间隔（每个字的间隔）
	 *
	 * @param wg 排版词间距
	 */
	public final void setWordGap(final int wg) {

		if(wg > 0) {
			wordGap = wg;
		}
	}

	/**
	 * 清除已经排版好的所有行。
	 */
	public final void clear() {

		if(firstLine != null) {

			LineGroup line = firstLine;
			LineGroup nline;

			while(line != null) {
				nline = line.getNext();
				line.clear();
				line.setNext(null);
				line = nline;
			}
		}

		currentLine = null;
		lastLine = null;
		firstLine = null;

		hasMore = false;
	}

	/**
	 * 获取当前的文字排列行。
	 *
	 * @return LineGroup
	 */
	public final LineGroup getCurrentLine()
	{
		return currentLine;
	}

	/**
	 * 获取排版好的第一行文本。
	 *
	 * @return LineGroup
	 */
	public final LineGroup getFirstLine()
	{
		if(firstLine == null) {
			return null;
		}

		currentLine = firstLine;
		return currentLine;
	}

	/**
	 * 获取下一个排版行，必要时继续排版。
	 *
	 * @return 排版行的对象
	 */
	public final LineGroup getNextLine()
	{
		if(currentLine == null) {
			return null;
		}

		final LineGroup next = currentLine.getNext();
		if(next != null) {
			currentLine = next;
			return currentLine;
		} else if(hasMore) {
			return buildLine();
		}
		return null;
	}

	/**
	 * 清除已有结果并重新开始排版。
	 *
	 * @return 排版好的第一组行，无法排版时为 null
	 */
	public final LineGroup layout() {

		// Clearing first discards every earlier group and resets hasMore, so a new layout never
		// mixes old lines with new ones.
		clear();

		if(!canLayout()) {
			return null;
		}

		hasMore = prepare();

		if(hasMore) {
			return buildLine();
		}
		return null;
	}

	/**
	 * 是否有文字排版行。
	 *
	 * @return boolean
	 */
	public final boolean hasNextLine()
	{
		if(currentLine == null) {
			return false;
		} else if(currentLine.getNext() != null) {
			return true;
		} else if(!hasMore || !canLayout()) {
			return false;
		} else if(hasMore) {
			return true;
		}
		return false;
	}
}
