/*
 * The contract for a folder's view container. It acts as a drop target and an item interaction
 * listener, and it exposes the folder's closed and open views, label, items and state. Binding is
 * bracketed by beginBind, which takes the expected item count, and endBind, which takes a save
 * flag.
 */
package com.oblaren.launchersupport.folder;

import android.view.View;

import com.oblaren.launchersupport.base.ViewCollector2;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.obj.ItemInteractionListener;

import java.util.LinkedList;

public interface FolderContainer extends DropCallbacks, ItemInteractionListener {
	String getFolderLabel();

	View getFolderObjView();
	View getFolderOpenView();
	boolean canDrop(View v);
	void removeView(View v);

	void setFolderLabel(String label);

	void setItemFilter(ViewCollector2 filter);
	void beginBind(int itemCount);

	void refresh2();

	void showFolder();
	void hideFolder();
	void animateOpen();
	void animateClose();
	boolean canAcceptDrop();
	LinkedList getItems();
	boolean isEmpty();
	boolean isOpened();
	void endBind(boolean save);
}
