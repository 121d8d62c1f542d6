/*
 * Keeps the shortcut list's scroll arrows in step with its content. The MenuSpace reports whether
 * more items lie above or below, and each call shows the matching arrow or makes it INVISIBLE,
 * which, unlike GONE, keeps the arrow's layout space.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;
import android.widget.ImageView;

class ShortcutMenuMoreListener implements MenuMoreContentListener {
    
    final WorkspaceEditMenu woe;
    final ImageView topArrow;
    final ImageView bottomArrow;
    
    ShortcutMenuMoreListener(WorkspaceEditMenu woe, ImageView topArrow, ImageView bottomArrow){
	this.woe = woe;
	this.topArrow = topArrow;
	this.bottomArrow = bottomArrow;
    }
    
    @Override
    public void onMoreContentAbove(boolean hasMore) {
	if (hasMore) {
	    topArrow.setVisibility(View.VISIBLE);
	} else {
	    topArrow.setVisibility(View.INVISIBLE);
	}
    }

    @Override
    public void onMoreContentBelow(boolean hasMore) {
        if (hasMore) {
            bottomArrow.setVisibility(View.VISIBLE);
        } else {
            bottomArrow.setVisibility(View.INVISIBLE);
        }
    }
}
