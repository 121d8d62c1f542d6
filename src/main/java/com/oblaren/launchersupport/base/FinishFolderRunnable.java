/*
 * Runnable that calls refreshScreens on the LayoutUpdater of its FolderGroupThread, closing the
 * folder-grouping path.
 */
package com.oblaren.launchersupport.base;

class FinishFolderRunnable implements Runnable {

    final FolderGroupThread updater;

    FinishFolderRunnable(FolderGroupThread ref) {
        updater = ref;
    }

    @Override
    public final void run() {
        updater.owner.refreshScreens();
    }

}
