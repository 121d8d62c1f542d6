/*
 * Supplies a drag shadow for a ListView row by copying the row's drawing cache into a bitmap shown
 * in a reused ImageView. createSnapshot builds the bitmap and sets up the view, and
 * releaseSnapshot, given that view, clears its image and recycles the bitmap from the latest
 * createSnapshot. The background colour is applied at the next createSnapshot.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListItemSnapshot implements DragShadowProvider {
	private ListView listView;

	private Bitmap snapshotBitmap;
	private ImageView snapshotView;

	private int backgroundColor = 0;

	public ListItemSnapshot(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void onDragStart(View view, Point center, Point touch) {
		// do nothing
	}

	@Override
	public void releaseSnapshot(View view) {
		ImageView snapshot = (ImageView) view;
		snapshot.setImageDrawable(null);
		snapshotBitmap.recycle();
		snapshotBitmap = null;
	}

	@Override
	public View createSnapshot(int position) {
		int positionInList = positionToPositionInList(position);

		// Adapter position becomes a child index by adding the header count and subtracting the
		// first visible position; e.g. 1 header, position 4 and first visible 2 give child 3. A
		// row scrolled off screen has no child, so null is returned.
		View selectedView = listView.getChildAt(positionInList
				- listView.getFirstVisiblePosition());
		if (selectedView == null) {
			// Nothing here
			return null;
		}

		// The pressed state is cleared so it does not appear in the copied image.
		selectedView.setPressed(false);
		selectedView.setDrawingCacheEnabled(true);

		// Copied because the drawing cache is disabled, and so released, on the next line.
		snapshotBitmap = Bitmap.createBitmap(selectedView.getDrawingCache());
		selectedView.setDrawingCacheEnabled(false);

		if (snapshotView == null) {
			snapshotView = new ImageView(listView.getContext());
		}
		snapshotView.setBackgroundColor(backgroundColor);
		snapshotView.setPadding(0, 0, 0, 0);
		snapshotView.setImageBitmap(snapshotBitmap);
		snapshotView.setLayoutParams(new ViewGroup.LayoutParams(selectedView
				.getMeasuredWidth(), selectedView.getMeasuredHeight()));

		return snapshotView;
	}

	private int positionToPositionInList(int position) {
		return listView.getHeaderViewsCount() + position;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
