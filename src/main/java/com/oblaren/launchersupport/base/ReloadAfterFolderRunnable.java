/*
 * Runnable that FolderApplyThread queues after its addFolderContents step to run refreshScreens.
 */
package com.oblaren.launchersupport.base;

class ReloadAfterFolderRunnable implements Runnable {

    final FolderApplyThread updater;

    ReloadAfterFolderRunnable(FolderApplyThread ref) {
        updater = ref;
    }

    @Override
    public final void run() {
        updater.owner.refreshScreens();
    }

}
