/*
 * Callbacks a folder view sends to its owner as the folder opens, settles and closes, and when an
 * item is selected.
 */
package com.oblaren.winguo.hybrid4.folder;

import com.oblaren.launchersupport.folder.FolderContainer;

public interface FolderStateListener {

    public void onItemSelected(FolderContainer fConts);
    public void onOpenStart();
    public void onOpenEnd();
    public void onCloseStart();
    public void onCloseEnd();
    public void onOpenSettled();

}
