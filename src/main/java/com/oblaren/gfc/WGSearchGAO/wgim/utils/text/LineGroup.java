package com.oblaren.gfc.WGSearchGAO.wgim.utils.text;

import java.util.ArrayList;
import java.util.List;

public final class LineGroup implements TextLines {

	/**
	 * 上一组。
	 */
	private final LineGroup prev;

	/**
	 * 下一组。
	 */
	private LineGroup next;

	/**
	 * 排序号。
	 */
	private final int order;

	private final ArrayList lines = new ArrayList();

	/**
	 * 构造器。
	 *
	 * @param group 上一个文本分行工具
	 */
	public LineGroup(final LineGroup group) {

		prev = group;
		order = (prev != null) ? 
			(prev.getOrder() + 1) : 1;
	}

	/**
	 * 设置下一个文本排版工具。
	 * @param np 文本分行工具
	 */
	public final void setNext(final LineGroup np) {
		next = np;
	}

	/**
	 * 获取指定文字项所在行的元素数量。
	 *
	 * @param lineIndex 行号
	 * @return >0 元素数量，-1为非法值
	 */
	@Override
	public final int getLineSize(final int lineIndex) {

		try {
			return ((List) lines.get(lineIndex)).size();
		} catch(Exception ex) {
		}
		return -1;
	}

	/**
	 * 清空字符串。
	 */
	public final void clear() {

		for(int i = 0; i < lines.size(); i++) {
			//ArrayLists.
			final List line = (List) lines.get(i);
			line.clear();
		}
		lines.clear();
	}

	/**
	 * 获取下一组。
	 *
	 * @return 文本分行工具
	 */
	public final LineGroup getNext() {
		return next;
	}

	/**
	 * 增加一行文字。
	 */
	public final void addLine(final List list) {

		try {
			lines.add(list);
		} catch(Exception ex) {
		}
	}

	/**
	 * 获取已排版好的文字行的数量。
	 *
	 * @return int
	 */
	@Override
	public final int getLineCount() {
		return lines.size();
	}

	/**
	 * 获取当前组的排序号。
	 *
	 * @return the given line's order-id 
	 */
	public final int getOrder() {
		return order;
	}

	/**
	 * 获取指定行、指定下标的文字元素。
	 *
	 * @param lineIndex int
	 * @param itemIndex int
	 * @return TextItem
	 */
	@Override
	public final TextItem getItem(final int lineIndex, final int itemIndex) {

		try {
			final List line = (List) lines.get(lineIndex);
			final TextItem item = (TextItem) line.get(itemIndex);
			return item;
		} catch(Exception ex) {
		}
		return null;
	}

	/**
	 * 获取指定行、指定下标的字符串。
	 *
	 * @param lineIndex int
	 * @param itemIndex int
	 * @return String
	 */
	@Override
	public final String getText(final int lineIndex, final int itemIndex) {
		
		try {
			final List line = (List) lines.get(lineIndex);
			final TextItem item = (TextItem) line.get(itemIndex);
			return item.text;
		} catch(Exception ex) {
		}
		return null;
	}
}
