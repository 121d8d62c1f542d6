package com.oblaren.winguo.hybrid4.community.walletview;

import android.support.v4.app.Fragment;

/**
 * The community screen's tab pages: support fragments held by the screen's pager.
 */
public class BaseFragment extends Fragment {
}
