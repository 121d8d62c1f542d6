/*
 * Startup work for a FolderController. It adds owner.tagCache to the host, calls init on the
 * MessageCountMonitor if LauncherAppState returns one, and then adds theme shortcuts. isCanceled
 * is checked before each step, so a cancel stops the work at the next boundary.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.utils.MessageCountMonitor;

final class StartupTask extends FolderTask {

    final FolderController owner;

    StartupTask(FolderController ref) {
        super(ref);
        owner = ref;
    }

    @Override
    public void run() {
        try {
            if (isCanceled()) {
                return;
            }
            owner.host.addItem(owner.tagCache);
            if (isCanceled()) {
                return;
            }
            MessageCountMonitor monitor = LauncherAppState.getInstance().getNewSmsAndMissedCallListener();
            if (monitor != null) {
                monitor.init();
            }
            if (isCanceled()) {
                return;
            }
            owner.localAppManager.addThemeShortcuts(owner.mContext);
        } catch (Exception e) {
            e.printStackTrace();
            owner.sendFailure(-3);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            owner.sendFailure(-4);
        }
    }
}
