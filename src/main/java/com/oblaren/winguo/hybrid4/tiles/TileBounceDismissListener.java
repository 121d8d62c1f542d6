/*
 * Clears the bounce view's reference to its sort dialog once that dialog is dismissed.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.content.DialogInterface;

class TileBounceDismissListener implements android.content.DialogInterface.OnDismissListener {
    final TileBounceView bounceView;
    
    TileBounceDismissListener(TileBounceView view) {
        bounceView = view;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        bounceView.sortDialog = null;
    }
}
