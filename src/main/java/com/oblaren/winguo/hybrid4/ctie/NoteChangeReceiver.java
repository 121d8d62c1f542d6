/*
 * Broadcast receiver tied to one note tile. When a note-changed broadcast carries the tile's item
 * id, it stores the new text as the item's description, saves the item and reloads the tile's
 * description.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.launchersupport.ctie.CTieItem;

class NoteChangeReceiver extends BroadcastReceiver {
    final NoteCTieView noteView;

    NoteChangeReceiver(NoteCTieView noteCTieView) {
        this.noteView = noteCTieView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        CTieItem ctieItem = (CTieItem) noteView.getTag();

        if (ctieItem != null) {
            // An intent without an id yields -1, which matches only an item whose id is -1.
            if (intent.getIntExtra("id", -1) == ctieItem.id
                    && action.equals(NoteEditActivity.ACTION_NOTE_CHANGED)) {

                ctieItem.description = intent.getStringExtra("text");
                ctieItem.save(context);

                noteView.loadDescription();
            }
        }
    }
}
