package com.oblaren.gfc.WGSearchGAO.wgim.utils.text;

/**
 * 文字量测工具，提供量测文字尺寸的方法。
 */
public interface TextMeasurer {

	/**
	 * 量测实际需要渲染文字的尺寸。
	 *
	 * @param s 文本
	 * @param param 量测参数
	 * @return 量测到的文本宽度
	 */
	public int measure(String s, Object param);
}
