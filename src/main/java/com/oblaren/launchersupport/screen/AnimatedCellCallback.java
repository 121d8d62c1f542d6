/*
 * Animates grid items to the cells chosen by a rearrangement and tracks which views are mid-slide.
 * For each move, notifyMoves starts 200 ms x and y slides and adds the view to the screen's
 * pendingViews, which isMovable checks; the end of the x slide removes it again. Only the last
 * move's y slide triggers the screen's startAnimators. Views the cell layout still marks pending
 * get a looping wobble animator, stored in the screen's animators map rather than started here.
 */
package com.oblaren.launchersupport.screen;

import android.graphics.Rect;
import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.OverlapListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.LinkedList;

class AnimatedCellCallback implements CellGridListener {

	final Screen3 screen;

	AnimatedCellCallback(Screen3 screen) {
		this.screen = screen;
	}

	@Override
	public boolean isMovable(View v) {
		// A view can be pushed aside only while it is not already sliding.
		return v instanceof OverlapListener && !screen.pendingViews.contains(v);
	}

	@Override
	public void fillCellRect(GridCell cell, Rect r) {
		// One cell's rectangle, anchored at the icon position and sized by spanWidth and
		// spanHeight for a single cell.
		ScreenLayout sl = screen.mLauncherEnv.getScreenLayoutSpec();
		int left = sl.iconLeft(cell.x);
		int top = sl.iconTop(cell.y);
		int right = left + sl.spanWidth(1);
		int bottom = top + sl.spanHeight(1);
		r.set(left, top, right, bottom);
	}

	@Override
	public void notifyMoves(LinkedList moves) {
		screen.clearOverlapping();
		if (moves == null) {
			return;
		}
		int loop = 0;
		for (Object obj : moves) {
			++loop;
			final MoveRecord m = (MoveRecord) obj;
			ScreenLayout sl = screen.mLauncherEnv.getScreenLayoutSpec();
			View v = m.view;
			ItemInfo itemInfo = (ItemInfo) v.getTag();
			// Cell-type items are positioned by their content box (cell left plus side padding),
			// and others by the raw cell corner.
			int fromX = Screen3.isCellType(itemInfo) ? sl
					.contentLeft(m.fromRange.left) : sl.cellLeft(m.fromRange.left);
			int fromY = Screen3.isCellType(itemInfo) ? sl.cellY(m.fromRange.top) : sl
					.cellTop(m.fromRange.top);
			int toX = Screen3.isCellType(itemInfo) ? sl.contentLeft(m.toRange.left) : sl
					.cellLeft(m.toRange.left);
			int toY = Screen3.isCellType(itemInfo) ? sl.cellY(m.toRange.top) : sl
					.cellTop(m.toRange.top);
			ObjectAnimator anmX = null;
			ObjectAnimator anmY = null;

			// Seeding an empty animator gives the cancel below a target, so a wobble stored by an
			// earlier call stops before the new slide.
			if (!screen.animators.containsKey(v)) {
				screen.animators.put(v, new ObjectAnimator());
			}

			((ObjectAnimator) screen.animators.get(v)).cancel();

			{
				anmX = new ObjectAnimator();
				anmX.setPropertyName("x");
				anmX.setTarget(m.view);
				anmX.setFloatValues(fromX, toX);
				anmX.setDuration(200);
				anmX.addListener(new DragRemoveListener(this));
			}

			{
				anmY = new ObjectAnimator();
				anmY.setPropertyName("y");
				anmY.setTarget(m.view);
				anmY.setFloatValues(fromY, toY);
				anmY.setDuration(200);

				// loop is incremented before this check, so it equals the size only for the final
				// record.
				if (loop == moves.size()) {
					anmY.addListener(new RelayoutEndListener(this));
				}
			}

			screen.pendingViews.addLast(v);
			anmX.start();
			anmY.start();

			if (screen.cellLayout.isPending(m.view)) {
				ObjectAnimator objAnmNew = new ObjectAnimator();


				screen.animators.put(v, objAnmNew);

				// The wobble runs along whichever axis the move changed, 3 px either side of the
				// target; for example, toX 120 gives 117, 123, 117.
				if (fromX != toX) {
					objAnmNew.setPropertyName("x");
					objAnmNew.setTarget(m.view);
					objAnmNew.setFloatValues(toX - 3, toX + 3, toX - 3);
					objAnmNew.setDuration(520);
					objAnmNew.setRepeatCount(ValueAnimator.INFINITE);
					objAnmNew.setStartDelay(150);

				} else {
					objAnmNew.setPropertyName("y");
					objAnmNew.setTarget(m.view);
					objAnmNew.setFloatValues(toY - 3, toY + 3, toY - 3);
					objAnmNew.setDuration(520);
					objAnmNew.setRepeatCount(ValueAnimator.INFINITE);
					objAnmNew.setStartDelay(150);

				}

			}
		}
	}
}
