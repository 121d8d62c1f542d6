/*
 * When a list item is picked, closes the sort dialog and, after 250 ms, sends message 0 with that
 * item to the bounce view's handler.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;
import android.widget.AdapterView;

class TileBounceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TileBounceView bounceView;
    TileBounceItemClickListener(TileBounceView view) {
        bounceView = view;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        bounceView.sortDialog.dismiss();
        bounceView.mHandler.sendMessageDelayed( bounceView.mHandler.obtainMessage( 0, parent.getItemAtPosition( position ) ), 250 );
    }
}
