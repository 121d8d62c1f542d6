package com.oblaren.winguo.hybrid4.community.walletview;

/**
 * The feed page the community screen builds; it is not one of the pager's five tabs.
 */
public class FeedFragment extends BaseFragment {
}
