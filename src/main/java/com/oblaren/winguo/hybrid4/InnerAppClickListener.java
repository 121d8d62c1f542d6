package com.oblaren.winguo.hybrid4;

import android.view.View;

import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;

class InnerAppClickListener implements View.OnClickListener {
    final WorkspaceEditMenu panel;
    final View itemView;
    final InnerAppInfo appInfo;

    InnerAppClickListener(WorkspaceEditMenu panel, View itemView, InnerAppInfo appInfo) {
        this.panel = panel;
        this.itemView = itemView;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // The update badge is cleared and hidden only when an item view was supplied; the listener,
        // if set, is notified either way.
        if (itemView != null) {
            VersionChecker vc = VersionChecker.peekInstance();
            // Apps without an update flag key skip clearing it.
            if (appInfo.updateFlagKey != null) {
                vc.clearUpdateFlag(appInfo.updateFlagKey);
            }
            itemView.setVisibility(View.GONE);
        }

        if (panel.listener != null) {
            panel.listener.onAppSelected(appInfo);
        }
    }
}
