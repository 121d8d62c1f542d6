/*
 * Handles a tap on a widget entry by passing the entry's WidgetInfo to the panel's listener. For
 * an inner widget whose parent holds a preview view in its tag, it also clears the widget's update
 * flag and removes that preview.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.widget.WidgetInfo;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;

class WidgetRemoveClickListener implements View.OnClickListener {
    final WorkspaceEditMenu panel;

    WidgetRemoveClickListener(WorkspaceEditMenu panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must be a WidgetInfo. The listener is called with no null check,
        // so panel.listener has to be set.
        final WidgetInfo wi = (WidgetInfo) v.getTag();
        panel.listener.onWidgetSelected((WidgetInfo) v.getTag());

        final ViewGroup vg = (ViewGroup) v.getParent();
        if (vg != null && wi instanceof InnerWidgetInfo) {
            Object tag1 = vg.getTag();
            if (tag1 != null) {
                InnerWidgetInfo info = (InnerWidgetInfo) wi;
                VersionChecker vc = VersionChecker.peekInstance();
                if (info.updateFlagKey != null) {
                    vc.clearUpdateFlag(info.updateFlagKey);
                }

                View preview = (View) tag1;
                if (preview != null) {
                    vg.removeView(preview);
                    // Clearing the parent's tag means a later tap finds no preview and skips both
                    // the flag clearing and the removal.
                    vg.setTag(null);
                }
            }
        }
    }
}
