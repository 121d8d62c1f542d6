/*
 * Groups one online grid cell's cover, title, download count, badge, action button and progress
 * bar, together with the adapter that owns the cell.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of one online theme cell. */
class ItemViewHolder {
	final ThemeGridAdapter adapter;
	WGImageView coverImage;
	TextView titleText;
	TextView countText;
	TextView badge;
	TextView actionButton;
	ProgressBar progressBar;

	ItemViewHolder(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}
}
