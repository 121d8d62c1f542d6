/*
 * Turns a long press on a folder icon into a drag. After the guard checks, it applies a tap effect
 * to the icon's drawable, renders a shadow cache and starts the drag through the launcher
 * environment. It then records the dragged item, its origin cell and its view on the folder view.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.IconView3;
import com.oblaren.launchersupport.utils.ShadowCache;
import com.oblaren.winguo.hybrid4.R;

class IconLongClickListener implements View.OnLongClickListener {
    final FolderOpenView folderView;
    
    IconLongClickListener(FolderOpenView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Ignore long clicks while suppressed, without a launcher environment or while the host is active
        if (folderView.inputLocked) return true;

        if (folderView.mLauncherEnv == null) {
            return true;
        }
        if (folderView.folderHost.isActive()) {
            return true;
        }
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) tag;
            // Returning false outside touch mode leaves the long press unconsumed, for example
            // when it comes from key input.
            if (!v.isInTouchMode()) {
                return false;
            }
            
            if (v instanceof IconView3) {
                Drawable icon = ((IconView3) v).getIcon();
                if (icon != null) {
                    folderView.mLauncherEnv.getIconHelper().applyTapEffect(icon, false);
                }
            }
            
            ShadowCache sc = new ShadowCache();
            sc.renderShadowCache(v, new Canvas(), 0);

            // Start the drag
            folderView.mLauncherEnv.startDrag(folderView.folderHost, v);

            // Drag origin is recorded after startDrag; the relayout callback later reads dragOriginCell.
            folderView.pendingItemInfo = item;
            folderView.dragOriginCell[0] = item.cellX;
            folderView.dragOriginCell[1] = item.cellY;
            folderView.dragItem = v;
            // Shows the container background on the scroll view for the drag;
            // CloseAnimationListener clears it again.
            folderView.scrollView.setBackgroundResource(R.drawable.hybrid4_folder_container_bg);
        }
        
        // Returning true consumes the long press, including each ignored case above, so no click
        // follows.
        return true;
    }
    
}
