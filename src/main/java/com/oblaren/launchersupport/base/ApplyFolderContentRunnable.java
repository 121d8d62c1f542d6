/*
 * Runnable that hands a list of grouped (name, views) pairs to addFolderContents on the
 * LayoutUpdater reached through the given FolderApplyThread.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class ApplyFolderContentRunnable implements Runnable {

    final FolderApplyThread updater;

    final LinkedList groups;

    ApplyFolderContentRunnable(FolderApplyThread ref, LinkedList input) {
        updater = ref;
        groups = input;
    }

    @Override
    public final void run() {
        updater.owner.addFolderContents(groups);
    }

}
