/*
 * Timer callback that, when it fires, reflows the folder's cells from the recorded drag origin
 * cell to the drop cell. It does nothing while input is locked.
 */
package com.oblaren.winguo.hybrid4.folder;

class RelayoutCallback implements DelayedCallback {
    final FolderOpenView folderView;

    RelayoutCallback(FolderOpenView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public void onFired(DelayedTimer timer) {
        if (!folderView.inputLocked) {
            folderView.reflowCells(folderView.dragOriginCell, folderView.dropCell);
        }
    }
}
