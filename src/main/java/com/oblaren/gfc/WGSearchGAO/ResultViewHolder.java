/*
 * Caches the title and detail text views of one result row so that binding skips repeated lookups.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.widget.TextView;

class ResultViewHolder {
    /*package*/ final ResultAdapter adapter;
    TextView titleView;
    TextView detailView;

    ResultViewHolder(ResultAdapter adapter) {
        this.adapter = adapter;
    }
}
