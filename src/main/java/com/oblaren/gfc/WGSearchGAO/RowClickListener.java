/*
 * Reads the ViewHolder tagged on the clicked row, collapses the row if its layout is showing or
 * else asks the adapter to open that position, then refreshes the panel.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;

// Handles expanding/collapsing of given result row.
class RowClickListener implements View.OnClickListener {
    final ResultListAdapter owner;

    RowClickListener(ResultListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a ViewHolder as its tag.
        ViewHolder row = (ViewHolder) v.getTag();

        if (row.rowLayout.getVisibility() == View.VISIBLE)
            owner.hideView(row.rowLayout, row.position);
        else
            owner.openItemAt(row.position);

        // Refresh the panel.
        owner.panel.refreshResults();
    }
}
