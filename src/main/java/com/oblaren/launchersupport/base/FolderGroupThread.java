/*
 * Worker thread that groups the collected views with groupViews on itself. It then queues
 * addFolders on the owner's mRBus, posts one progress tick, and queues refreshScreens, so new
 * folders are built only through the bus.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class FolderGroupThread extends Thread {

    final LayoutUpdater owner;

    final LinkedList items;

    FolderGroupThread(LayoutUpdater ref, LinkedList arg) {
        owner = ref;
        items = arg;
    }

    @Override
    public final void run() {
        LinkedList groups = owner.groupViews(items);
        owner.owner.mRBus.enqueueSerial(new ApplyFoldersRunnable(this, groups));
        owner.modeController.postProgress();
        owner.owner.mRBus.enqueueSerial(new FinishFolderRunnable(this));
    }

}
