/*
 * Runnable that the hotseat posts 150 ms after a drag move. It reads the hotseat's shared drag
 * state (gapFrom, gapTo, dragRect, draggedView) and then does one of two things. It either shows a
 * merge effect on the icon under the drag, or it commits the gap and shifts the icons with
 * translationX to open an empty cell. It sets relayoutReady first, so the next drag move can post
 * it again.
 */
package com.oblaren.winguo.hybrid4.hotseat;

import android.graphics.Rect;
import android.view.View;

import com.oblaren.launchersupport.obj.OverlapListener;
import com.nineoldandroids.view.ViewHelper;

/** 拖拽悬停时延迟执行的重排与重叠检测任务。 */
class HotseatRelayoutTask implements Runnable {

	final LauncherHotseat2 hotseat;

	HotseatRelayoutTask(LauncherHotseat2 hotseat) {
		this.hotseat = hotseat;
	}

	/**
	 * Offers child as a merge target. When child accepts and is a new target, the
	 * closeOverlapEffect call still acts on the previous overlappingView, because that field is
	 * replaced only afterwards.
	 */
	private void applyOverlap(View child) {
		if (child == null) { 
			return;
		} 

		if (!(child instanceof OverlapListener)) {
			return;
		}

		OverlapListener listener = (OverlapListener) child;
		boolean accepted = listener.onAcceptOverlapping(hotseat.draggedView);

		// 如果非合并态，则合拢。
		if (!accepted) {
			hotseat.closeOverlapEffect();
		} else if (hotseat.overlappingView != child) {
			// 只有在第一次试图合并拖拽项时，才会显示合并效果。

			listener.onShowOverlappingEffect(hotseat.draggedView);

			hotseat.closeOverlapEffect();
			hotseat.overlappingView = child;
		}
	}

	@Override
	public void run() {
		hotseat.relayoutReady = true;

		if (hotseat.getChildCount() == 0) { 
			return; 
		}

		// The first child's measured width is used as the icon width for every cell below.
		int temp = hotseat.getChildAt(0).getMeasuredWidth(); 
		final int childCount = hotseat.getChildCount();

		// 已满时只检查与目标图标的重叠，不做偏移。
		if (childCount >= hotseat.maxChildren) {
			// gapTo is capped at maxChildren - 1 by onDragLayout.
			View child = hotseat.getChildAt(hotseat.gapTo);

			int[] location = new int[2];
			child.getLocationOnScreen(location);

			int x = location[0];
			int y = location[1];

			Rect rect = new Rect(x, y, x + temp, y + child.getMeasuredHeight()); 

			if (Rect.intersects(hotseat.dragRect, rect)) {
				applyOverlap(child);
			}

			return;
		}

		// While there is still room, the spec gets one more cell than there are children, so a gap
		// cell exists.
		if (childCount + 1 != hotseat.columnCount) {
			hotseat.columnCount = childCount + 1;
			hotseat.setHotseatCol(hotseat.columnCount);
		}

		if (hotseat.gapFrom != hotseat.gapTo) {

			// The merge zone reaches 30% of an icon past the target cell. For example, with a
			// width of 100 and cellLeft(gapTo) of 200 when moving left, a drag whose left edge is
			// at 170 or more merges with child gapTo instead of shifting.
			int leftRightOverlap = (int) (0.3f * temp);

			if (hotseat.gapTo < hotseat.gapFrom) {
				int left = hotseat.hotseatLayoutSpec.getCellLeft(hotseat.gapTo);
				int borderLeft = left - leftRightOverlap;
				if (hotseat.dragRect.left >= borderLeft ) {
					applyOverlap(hotseat.getChildAt(hotseat.gapTo));

					return; 
				}

				// 小于边界值，进入整体偏移。消除合并痕迹。
				hotseat.closeOverlapEffect();

				hotseat.gapFrom = hotseat.gapTo;

			} else {
				// When moving right, child gapTo - 1 sits in cell gapTo while the gap is open, so
				// the right edge of that cell plus the margin is the border.
				int left = temp + hotseat.hotseatLayoutSpec.getCellLeft(hotseat.gapTo);

				int borderLeft = left + leftRightOverlap;
				if (hotseat.dragRect.right <= borderLeft) {
					applyOverlap(hotseat.getChildAt(hotseat.gapTo - 1));
					return; 
				}

				// 超出边界值，进入整体偏移。消除合并痕迹。
				hotseat.closeOverlapEffect();

				hotseat.gapFrom = hotseat.gapTo;
			}
		} else {
			hotseat.closeOverlapEffect();
		}

		// 归位。
		for (int i = 0; i < hotseat.gapFrom && i < childCount; ++i) {
			View temp2 = hotseat.getChildAt(i);

			int delta = hotseat.hotseatLayoutSpec.getCellLeft(i) - temp2.getLeft();

			ViewHelper.setTranslationX(temp2, delta);
		}

		// 拨离。
		for (int i = hotseat.gapFrom; i < childCount; ++i) {
			View temp2 = hotseat.getChildAt(i);

			int delta = hotseat.hotseatLayoutSpec.getCellLeft(i + 1) - temp2.getLeft();
			ViewHelper.setTranslationX(temp2, delta);
		}
	}
}
