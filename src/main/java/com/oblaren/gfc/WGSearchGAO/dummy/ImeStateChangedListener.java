/*
 * Receives input shown, hidden and re-measured events from the root view.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.view.View;

public interface ImeStateChangedListener {
	void onInputHidden(View input);

	void onInputShown(View input);

	void onInputChanged(View input);
}
