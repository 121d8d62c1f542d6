/*
 * Turns a long press on a row into a floating snapshot that follows the finger up and down, and
 * turns a mostly sideways fling into a removal. While snapshot is non-null the list intercepts
 * every touch and tracks touchY on moves. On release it finds the row under the finger and drops
 * there; on cancel it drops back at the starting row, which reports nothing. Positions given to
 * the callback and to the snapshot provider leave out header rows.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaren.winguo.hybrid4.R;

/**
 * A list whose rows are reordered by a long press and a drag, and removed by a sideways fling.
 * A dropped row is reported with onItemMoved, a flung one with remove.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

	private CityReorderCallback dragSortListener;
	private final ListItemSnapshot snapshotProvider;
	private final GestureDetector flingDetector;
	private boolean dragEnabled;
	private boolean removeEnabled;

	/**
	 * Non-null only while a drag is in progress. It decides interception, touch handling and
	 * drawing, and it blocks a second long press or a fling.
	 */
	private View snapshot;
	private int dragFrom = -1;
	/**
	 * The vertical centre, in list coordinates, at which the snapshot is drawn; it starts at the
	 * pressed row's centre.
	 */
	private int touchY;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
		dragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
		removeEnabled = a.getBoolean(R.styleable.DragSortListView_remove_enabled, false);
		snapshotProvider = new ListItemSnapshot(this);
		snapshotProvider.setBackgroundColor(a.getColor(R.styleable.DragSortListView_float_background_color, 0));
		a.recycle();
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return flingRemove(e1, velocityX, velocityY);
			}
		});
		setOnItemLongClickListener(this);
	}

	public void setDragSortListener(CityReorderCallback listener) {
		dragSortListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (!dragEnabled || snapshot != null) {
			return false;
		}
		View shadow = snapshotProvider.createSnapshot(position - getHeaderViewsCount());
		if (shadow == null) {
			return false;
		}
		snapshot = shadow;
		// Measured and laid out at the pressed row's size so that dispatchDraw paints it at the
		// same size.
		snapshot.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY));
		snapshot.layout(0, 0, view.getWidth(), view.getHeight());
		dragFrom = position - getHeaderViewsCount();
		touchY = view.getTop() + view.getHeight() / 2;
		snapshotProvider.onDragStart(snapshot, new Point(view.getWidth() / 2, touchY), new Point(view.getWidth() / 2, touchY));
		invalidate();
		return true;
	}

	private boolean flingRemove(MotionEvent down, float velocityX, float velocityY) {
		// A fling counts only when horizontal speed is more than twice the vertical. For example,
		// 900 px/s across with 400 down qualifies, but 900 with 500 does not.
		if (!removeEnabled || snapshot != null || down == null || Math.abs(velocityX) <= 2 * Math.abs(velocityY)) {
			return false;
		}
		int position = pointToPosition((int) down.getX(), (int) down.getY()) - getHeaderViewsCount();
		// Skips flings that start on a header, a footer or outside any row; there pointToPosition
		// gives -1, which becomes negative or out of range after the header offset.
		if (position < 0 || position >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return false;
		}
		if (dragSortListener != null) {
			dragSortListener.remove(position);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return snapshot != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (snapshot == null) {
			// A non-short-circuit | so the list's own scrolling still gets every event when the
			// detector consumes it.
			return flingDetector.onTouchEvent(ev) | super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touchY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchY = (int) ev.getY();
			drop(dropPosition());
			break;
		case MotionEvent.ACTION_CANCEL:
			drop(dragFrom);
			break;
		}
		return true;
	}

	/**
	 * The row under the finger; above the first row is 0, below the last is the last.
	 */
	private int dropPosition() {
		int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// With 5 rows and the finger below the last one, pointToPosition misses and the result is
		// 4; above the first visible child the result is 0. With no rows, count - 1 is -1, which
		// drop ignores.
		int position = pointToPosition(getWidth() / 2, touchY) - getHeaderViewsCount();
		if (position < 0 || position >= count) {
			View first = getChildAt(0);
			position = first != null && touchY < first.getTop() ? 0 : count - 1;
		}
		return position;
	}

	private void drop(int to) {
		// The drag state is cleared before the callback runs, so the list is idle by then. A drop
		// onto the starting row, or to -1, reports nothing.
		View shadow = snapshot;
		int from = dragFrom;
		snapshot = null;
		dragFrom = -1;
		snapshotProvider.releaseSnapshot(shadow);
		invalidate();
		if (to != from && to >= 0 && dragSortListener != null) {
			dragSortListener.onItemMoved(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the snapshot floats above them.
		super.dispatchDraw(canvas);
		if (snapshot != null) {
			canvas.save();
			canvas.translate(0, touchY - snapshot.getHeight() / 2);
			snapshot.draw(canvas);
			canvas.restore();
		}
	}
}
