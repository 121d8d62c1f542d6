/*
 * Dispatches clicks from WorkspaceEditMenu's shared listener by view id. Each tab id switches to
 * its panel, and id 102457, which addWidgetItem gives the widget add entry, calls
 * listener.onPanelShown when a listener is set; other ids do nothing.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    
    final WorkspaceEditMenu menu;
    
    MenuClickListener(WorkspaceEditMenu menu){
	this.menu = menu;
    }
    
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.workspace_edit_menu_shortcut_tab:
	    menu.showShortcutPanel();
	    break;
	case R.id.workspace_edit_menu_widget_tab:
	    menu.showWidgetPanel();
	    break;
	case R.id.workspace_edit_menu_page_effect_tab:
	    menu.showPageEffectPanel();
	    break;
	// 小部件列表末尾的“添加”项
	case 102457:
	    if (menu.listener != null) {
		menu.listener.onPanelShown();
	    }
	    break;
	default:
	    break;
	}
    }
}
