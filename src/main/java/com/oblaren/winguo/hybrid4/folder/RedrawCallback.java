/*
 * Timer callback that closes the folder view with its animation when it fires, unless the view's
 * input is locked, as it is during the open and close animations.
 */
package com.oblaren.winguo.hybrid4.folder;

class RedrawCallback implements DelayedCallback {
    final FolderOpenView folderView;

    RedrawCallback(FolderOpenView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public void onFired(DelayedTimer timer) {
        if (!folderView.inputLocked) {
            folderView.animateClose();
        }
    }
}
