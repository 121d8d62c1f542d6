package com.oblaren.winguo.hybrid4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_CLOSE_SYSTEM_DIALOGS (the HOME key, the recent-apps list): an open folder closes and the
 * desktop leaves its edit mode, as BACK would.
 */
final class SystemDialogReceiver extends BroadcastReceiver {
    final Launcher launcher;

    SystemDialogReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks run independently, so one broadcast can close a folder and also leave edit
        // mode.
        if (launcher.folderOpenView != null) {
            launcher.folderOpenView.animateClose();
        }
        // The workspace is null before the launcher builds it. State 1 is edit mode.
        if (launcher.workspace != null && launcher.workspace.getState() == 1) {
            launcher.workspace.endDragMode();
        }
    }
}
