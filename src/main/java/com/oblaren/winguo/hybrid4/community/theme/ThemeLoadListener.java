package com.oblaren.winguo.hybrid4.community.theme;

/** Called when the online list's header is pulled to refresh. */
public interface ThemeLoadListener {
	/**
	 * view is the PullToRefreshView whose header was pulled.
	 */
	public void onHeaderRefresh(PullToRefreshView view);
}
