/*
 * Handles folder state callbacks for the launcher. When a folder opens, it hides the workspace and
 * pauses handwriting. When an item is selected, it restores the workspace, detaches the open
 * folder view, refreshes the folder's own view and resumes handwriting. The other callbacks do
 * nothing.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.winguo.hybrid4.folder.FolderStateListener;
import com.oblaren.winguo.hybrid4.folder.Refreshable;

@SuppressWarnings("rawtypes")
class FolderViewListener implements FolderStateListener {

	final Launcher launcher;

	FolderViewListener(Launcher host) {
		launcher = host;
	}

	@Override
	public void onItemSelected(FolderContainer folder) {
		// Nothing is restored once the launcher is destroyed or while its app controller is not
		// yet set.
		if (launcher.mIsDestroyed || launcher.appController == null) {
			return;
		}

		final View folderView = folder.getFolderObjView();
		launcher.workspaceContainer.setVisibility(View.VISIBLE);
		// The open view is detached from the drag layer and the drag controller here, but the
		// launcher field keeps pointing at it until after handwriting resumes below.
		launcher.dragLayer.removeView(launcher.folderOpenView);
		launcher.dragController.setFolderOpenView(null);
		// A folder view that is not Refreshable, and any empty folder, is skipped.
		if (folderView instanceof Refreshable && !folder.isEmpty()) {
			((Refreshable) folderView).refresh();
		}

		// =>HandwritingSupport.resume()
		if (launcher.handwritingSupport != null) {
			launcher.handwritingSupport.resume();
		}

		launcher.folderOpenView = null;

		// Only folders that can accept a drop are dismissed through the app controller.
		if (folder.canAcceptDrop()) {
			launcher.appController.dismissFolder(folder);
		}
	}

	@Override
	public void onOpenStart() {
		if (launcher.mIsDestroyed) {
			return;
		}

		// This is undone in onItemSelected, which makes the workspace visible again.
		launcher.workspaceContainer.setVisibility(View.INVISIBLE);

		// =>HandwritingSupport.pause()
		if (launcher.handwritingSupport != null) {
			launcher.handwritingSupport.pause();
		}
	}

	@Override
	public void onOpenEnd() {
		// Do nothing
	}

	@Override
	public void onCloseStart() {
		// Do nothing
	}

	@Override
	public void onCloseEnd() {
		// Do nothing
	}

	@Override
	public void onOpenSettled() {
		// Do nothing
	}

}
