/*
 * Forwards view added and removed events to a WGIMControllerView by calling its addView or
 * removeView.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;

class ControllerViewListener implements ViewChangeListener {
	final WGIMControllerView controllerView;
	
	ControllerViewListener(WGIMControllerView cv) {
		super();
		this.controllerView = cv;
	}
	
	public void onViewAdded(View view) {
		controllerView.addView(view);
	}
	public void onViewRemoved(View view) {
		controllerView.removeView(view);
	}
}
