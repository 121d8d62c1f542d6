/*
 * Callbacks for views attaching to or detaching from a drop, cancellation, and active state.
 */
package com.oblaren.launchersupport.dragdrop;

import android.view.View;

public interface DropCallbacks {
	
	void onAttach(View v);
	
	void onDetach(View v);

	void onCancel();

	boolean isActive();
}
