/*
 * Callbacks for accepting a view overlapping another and showing or closing an overlap effect.
 */
package com.oblaren.launchersupport.obj;

import android.view.View;

public interface OverlapListener {
	boolean onAcceptOverlapping(View overlappingView);
	void onShowOverlappingEffect(View overlappedView);
	void onCloseOverlappingEffect();
}
