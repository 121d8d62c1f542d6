/*
 * Runs when a toolbar popup menu closes and puts the anchor icon back to its normal drawable,
 * taken from TOOLSBAR_RES_IDS at the cell index. This replaces the image that showPopMenu set
 * while the menu was open; anchors that are not ImageViews are left unchanged.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

class ToolsWindowDismissListener implements PopupWindow.OnDismissListener {

    final WGLifeplatform41 owner;
    final View anchorView;
    final int index;
    
    ToolsWindowDismissListener(WGLifeplatform41 owner, View anchorView, int index) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.index = index;
    }

    @Override
    public void onDismiss() {
        if (anchorView instanceof ImageView) {
            ((ImageView) anchorView).setImageResource(WGLifeplatform41.TOOLSBAR_RES_IDS[index]);
        }
    }
    
}
