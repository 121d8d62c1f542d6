package com.oblaren.launchersupport.dragdrop;

import android.graphics.Rect;
import android.view.View;

/**
 * Target that responds to drag and drop events.
 */
public interface DropTarget {

	/**
	 * Whether the dragged view can be dropped on this location.
	 * @return True if the object being dragged can be dropped here.
	 */
	boolean accepts(View dragView);
	
	/**
	 * Drops the dragged view on this target.
	 */
	public void onRelease(final View dragView);
	
	/**
	 * Lays out the dragged view over this target.
	 */
	public void onDragLayout(Rect dragRect, int dragX, int dragY, int dragW,
			int dragH, View dragView, boolean useDefaultHitRect);
	
	/**
	 * Drag and drop operation finished, release the target.
	 */
	public void onFinish();

}
