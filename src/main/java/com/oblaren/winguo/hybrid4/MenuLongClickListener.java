/*
 * Set on each shortcut icon by addShortcutItem. Returning false leaves the long press unhandled,
 * so Android still delivers the click on release.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class MenuLongClickListener implements View.OnLongClickListener {
    
    final WorkspaceEditMenu menu;
    
    MenuLongClickListener(WorkspaceEditMenu menu){
	this.menu = menu;
    }
    
    @Override
    public boolean onLongClick(View view) {
        // 长按不消费事件
        String tag = (String) view.getTag();
        return false;
    }
}
