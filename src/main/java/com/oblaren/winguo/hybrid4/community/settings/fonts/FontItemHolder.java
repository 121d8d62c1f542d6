/*
 * Holds the title and icon views of one font list row, plus its owning adapter.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.widget.ImageView;
import android.widget.TextView;

class FontItemHolder {

	final FontListAdapter owner;

	TextView titleView;

	ImageView iconView;

	FontItemHolder(FontListAdapter _owner) {
		owner = _owner;
	}

}
