/*
 * Reacts to a tap on a page-effect item in the workspace edit menu by cancelling any scroll
 * preview in progress, moving the selection marker to the tapped icon and saving that effect. It
 * then posts the panel's pending show task at once and its pending hide task 600 ms later. All the
 * state it uses lives on the panel, which this listener reads and writes directly.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;

class PanelItemClickListener implements View.OnClickListener {
    final WorkspaceEditMenu panel;

    PanelItemClickListener(WorkspaceEditMenu panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // A nonzero offset means a scroll task has run, since those tasks set it to 1 or -1. Both
        // pending tasks are removed before the reset, so a queued one cannot move the workspace
        // again afterwards.
        if (panel.scrollOffset != 0) {
            panel.workspace.removeCallbacks(panel.pendingShowTask);
            panel.workspace.removeCallbacks(panel.pendingHideTask);
            panel.workspace.resetScroll();
            panel.scrollOffset = 0;
        }

        // Selection goes ahead only once an icon is already selected. The old icon's marker is
        // cleared before the new icon gets it.
        if (panel.selectedEffectIcon != null) {
            Object tag = v.getTag();
            // The clicked view's tag holds the icon ImageView, and that icon's own tag holds its
            // Integer index into pageEffectNames.
            if (tag != null && tag instanceof ImageView) {
                ImageView newIcon = (ImageView) tag;

                if (panel.selectedEffectIcon != null) {
                    panel.selectedEffectIcon.setImageDrawable(null);
                }
                newIcon.setImageResource(R.drawable.gb_aio4_menuscreenoverviewselect);
                panel.selectedEffectIcon = newIcon;

                // Save the selected page transaction effect
                int pos = (Integer) newIcon.getTag();
                String effectName = WorkspaceEditMenu.pageEffectNames[pos];
                panel.settings.setPageEffect(effectName);
            }
        }

        // With one child there is no other screen to scroll to, so a toast replaces the preview.
        // The effect chosen above is still saved.
        if (panel.workspace.getChildCount() <= 1) {
            // There is only one screen, no need to show the screens
            Toast.makeText(panel.mContext, ResourceUtils.getStringById(panel.getContext(), R.string.popup_workspace_overview_cannot_hide_effect_page), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // If more than one screen
            panel.workspace.post(panel.pendingShowTask);
            panel.workspace.postDelayed(panel.pendingHideTask, 600); // Delay 600ms to hide
        }
    }
}
