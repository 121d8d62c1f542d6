package com.oblaren.winguo.hybrid4.weather;

import android.graphics.Point;
import android.view.View;

/**
 * Makes the view that follows the finger while DragSortListView drags a row.
 */
interface DragShadowProvider {

	/**
	 * position leaves out header rows; returning null makes the long press start no drag.
	 */
	View createSnapshot(int position);

	void onDragStart(View view, Point center, Point touch);

	void releaseSnapshot(View view);
}
