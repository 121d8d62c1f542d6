/*
 * Handles taps in the tile menu dialog. It closes the dialog, then opens the sort dialog for the
 * shortcut item or, 250 ms later, sends message 1 for the folder item.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import com.oblaren.winguo.hybrid4.R;

class TileBounceMenuClickListener implements android.view.View.OnClickListener {
    final TileBounceView bounceView;

    TileBounceMenuClickListener(TileBounceView view) {
        bounceView = view;
    }

    @Override
    public void onClick(View view) {
        bounceView.tileMenuDialog.dismiss();
        switch (view.getId()) {
        // Taps on any other view only close the dialog.
        default:
          break;
  
        case R.id.tbdItemAddShortcut:
          bounceView.showSortDialog();
          break;
  
        case R.id.tbdItemAddFolder:
          bounceView.mHandler.sendEmptyMessageDelayed( 1, 250 );
          break;
        }
    }
}
