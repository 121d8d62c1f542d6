/*
 * Runnable that passes grouped (name, views) pairs to addFolders on the LayoutUpdater held by the
 * given FolderGroupThread.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class ApplyFoldersRunnable implements Runnable {

    final FolderGroupThread updater;

    final LinkedList groups;

    ApplyFoldersRunnable(FolderGroupThread ref, LinkedList input) {
        updater = ref;
        groups = input;
    }

    @Override
    public final void run() {
        updater.owner.addFolders(groups);
    }

}
