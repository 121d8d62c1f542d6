/*
 * Routes a tap in the action menu of an expanded media result row to the owning adapter. The row
 * is collapsed first, the tapped position picks open, set or remove, and the result panel is
 * refreshed afterwards for any position.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.oblaren.gfc.WGSearchGAO.search.MediaResult;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final ResultListAdapter owner;
    final ViewHolder row;
    final SearchResult item;

    ActionItemClickListener(ResultListAdapter owner, ViewHolder row, SearchResult item) {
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

        // Position 1 requires the item to be a MediaResult; its media URI is handed to the
        // adapter's audio picker.
        case 1:
            // Set.
            Uri mediaUri = ((MediaResult) item).getMediaUri();
            owner.launchAudioPicker(mediaUri);
            break;

        case 2:
            // Remove.
            owner.promptRemove(item);
            break;

        default:
            break;
        }

        owner.panel.refreshResults();
    }
}
