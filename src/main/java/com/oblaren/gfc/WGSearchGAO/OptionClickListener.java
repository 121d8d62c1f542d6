/*
 * Handles taps in the two-entry option menu of an expanded result row: the row is collapsed,
 * position 0 opens the item and position 1 asks to remove it through the owning adapter, then the
 * result panel is refreshed.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;
import android.widget.AdapterView;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

class OptionClickListener implements AdapterView.OnItemClickListener {
    final ResultListAdapter owner;
    final ViewHolder row;
    final SearchResult item;

    OptionClickListener(ResultListAdapter owner, ViewHolder row, SearchResult item) {
        this.owner = owner;
        this.row = row;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        owner.hideView(row.rowLayout, row.position);

        switch (position) {
        case 0:
            // Open.
            owner.openItem(item);
            break;

        case 1:
            // Remove.
            owner.promptRemove(item);
            break;

        default:
            break;
        }

        owner.panel.refreshResults();
    }
}
