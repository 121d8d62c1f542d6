/*
 * Holder for one account center row's label, value, title, subtitle and icon views, tied to its
 * activity.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.widget.ImageView;
import android.widget.TextView;

class CenterViewHolder {
    TextView labelView;
    TextView valueView;

    final AccountCenterActivity activity;

    TextView subtitleView;
    TextView titleView;

    ImageView iconView;

    CenterViewHolder(AccountCenterActivity activity) {
        this.activity = activity;
    }
}
