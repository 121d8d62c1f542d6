package com.oblaren.gfc.WGSearchGAO.wgim.utils.text;

public interface TextLines {

	/**
	 * 获取指定文字项所在行的元素数量。
	 *
	 * @param lineIndex 行号
	 * @return >0 元素数量，-1为非法值
	 */
	public int getLineSize(int lineIndex);

	/**
	 * 获取已排版好的文字行的数量。
	 *
	 * @return int
	 */
	public int getLineCount();

	/**
	 * 获取指定行、指定下标的文字元素。
	 *
	 * @param lineIndex int
	 * @param itemIndex int
	 * @return TextItem
	 */
	public TextItem getItem(int lineIndex, int itemIndex);

	/**
	 * 获取指定行、指定下标的字符串。
	 *
	 * @param lineIndex int
	 * @param itemIndex int
	 * @return String
	 */
	public String getText(int lineIndex, int itemIndex);
}
