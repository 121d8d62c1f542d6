/*
 * Click handler for the folder box cell that heads the shortcut list; it calls onPanelHidden on
 * the menu's listener when one is set.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class FolderBoxClickListener implements View.OnClickListener {
    
    final WorkspaceEditMenu woe;
    
    FolderBoxClickListener(WorkspaceEditMenu woe){
	this.woe = woe;
    }
    
    @Override
    public void onClick(View folderBoxView) {
	if (woe.listener != null) {
	    woe.listener.onPanelHidden();
	}
    }
}
