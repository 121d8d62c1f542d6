/*
 * Worker thread that groups the collected views with groupViews on itself. It then queues
 * addFolderContents on the owner's mRBus, posts one progress tick, and queues refreshScreens, so
 * the grouped results are applied only through the bus.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class FolderApplyThread extends Thread {

    final LayoutUpdater owner;

    final LinkedList items;

    FolderApplyThread(LayoutUpdater ref, LinkedList arg) {
        owner = ref;
        items = arg;
    }

    @Override
    public final void run() {
        LinkedList groups = owner.groupViews(items);
        owner.owner.mRBus.enqueueSerial(new ApplyFolderContentRunnable(this, groups));
        owner.modeController.postProgress();
        owner.owner.mRBus.enqueueSerial(new ReloadAfterFolderRunnable(this));
    }

}
