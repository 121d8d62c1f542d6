/*
 * Contract for a host that binds views through a collector, handles actions on views, and says
 * which views are removable or draggable.
 */
package com.oblaren.launchersupport.ctie;

import android.view.View;

import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.base.ViewCollector;

public interface CtieHost extends PreferenceListener {
	void bind(ViewCollector viewCollector);
	boolean onViewAction(View view, boolean update);
	
	boolean isRemovable(View view);
	boolean isDraggable(View view);
}
