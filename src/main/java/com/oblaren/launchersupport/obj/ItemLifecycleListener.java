/*
 * Callbacks for an item being attached to or detached from a binder, trashed or destroyed.
 */
package com.oblaren.launchersupport.obj;

public interface ItemLifecycleListener {
	void onAttachedToBinder();
	void onDetachedFromBinder();
	void onTrash();
	void onDestroy();
}
