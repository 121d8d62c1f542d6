/*
 * Base class for search results: a fixed type set by the subclass, optional primary and secondary
 * matched text, and abstract icon and Intent accessors. The text getters return null when no
 * MatchedText is set. trash does nothing here, so subclasses release their icons and then call it.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public abstract class SearchResult {
	/**
	 * 搜索结果类型
	 */
	private final int mType;
	/**
	 * 待显示的第一个字符串
	 */
	private MatchedText primary;
	/**
	 * 待显示的第二个字符串
	 */
	private MatchedText secondary;

	protected SearchResult(int type) {
		this.mType = type;
	}

	public final MatchedText getPrimary() {
		return primary;
	}

	public final String getPrimaryText() {
		return primary != null ? primary.getContent() : null;
	}

	public final MatchedText getSecondary() {
		return secondary;
	}

	public final String getSecondaryText() {
		return secondary != null ? secondary.getContent() : null;
	}

	/**
	 * 结果的类型
	 * 
	 * @return 返回类型
	 */
	public final int getType() {
		return mType;
	}

	/**
	 * 返回类型的图标
	 * 
	 * @return 返回图标
	 */
	public abstract Drawable getIcon();

	/**
	 * 返回点击后的intent
	 * 
	 * @return 返回intent
	 */
	public abstract Intent getIntent();

	public final void setPrimary(MatchedText primary) {
		this.primary = primary;
	}

	public final void setSecondary(MatchedText secondary) {
		this.secondary = secondary;
	}

	public void trash() {
	}
}
