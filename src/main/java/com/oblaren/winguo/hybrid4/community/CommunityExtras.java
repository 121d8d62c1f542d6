package com.oblaren.winguo.hybrid4.community;

/**
 * The extras the Launcher opens the community screen with; they are the screen's own tab extra.
 */
public class CommunityExtras {
	/**
	 * These are aliases, so the launcher and the community screen always use the same key and
	 * values.
	 */
	public static final String EXTRA_PAGE = CommunityIntentKeys.EXTRA_TAB;
	public static final String PAGE_MY_SHARES = CommunityIntentKeys.TAB_MINE;
	public static final String PAGE_THEMES = CommunityIntentKeys.TAB_RANKING;
}
