/*
 * Base launcher icon view that keeps its ItemInfo as the view tag and adds overlap, trash and
 * destroy handling on top of IconView2. onShowOverlappingEffect saves the current label, shows the
 * default folder label and sets a flag. While that flag is set, onDraw hides the normal icon,
 * draws the overlapping background and puts this icon in the first folder slot.
 * onCloseOverlappingEffect clears the flag and restores the saved label. onTrash deletes the
 * tagged item and then tears the view down through innerDestroy, which subclasses extend before
 * calling up.
 */
package com.oblaren.launchersupport.app;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblaren.gfc.common.res.ResUtils;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.OverlapTarget;
import com.oblaren.launchersupport.obj.Overlappable;
import com.oblaren.launchersupport.obj.Trashable;
import com.oblaren.launchersupport.utils.IconView2;
import com.oblaren.launchersupport.utils.IconDrawingHelper;
import com.oblaren.launchersupport.utils.ViewUtils;

public class AppIconView extends IconView2 implements 
		Overlappable, Trashable, OverlapTarget {

	private static final String TAG = AppIconView.class.getSimpleName();

	/**
	 * Label saved when the overlap effect starts and restored when it closes; it is null until the
	 * first overlap.
	 */
	private String mOriLabel;
	private boolean mIsOverLapping = false;

	public AppIconView(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv);

		setTag(itemInfo);
	}

	@Override
	public final Drawable getPrevIconInFolder() {
		return getIcon();
	}
	
	@Override
	public void innerDestroy() {
		setTag(null);
		
		super.innerDestroy();
	}
	
	public final boolean isOverLapping() {
		return mIsOverLapping;
	}

	
	@Override
	public final boolean onAcceptOverlapping(View child) {
		return ViewUtils.canOverlap(child);
	}
	
	/**
	 * Returns false for every span, whatever spanX and spanY are.
	 */
	public final boolean onAcceptSpan(int spanX, int spanY) {
		return false;
	}
	
	@Override
	public void onBindToScreen(int screenId) {
	}

	@Override
	public final void onCloseOverlappingEffect() {
		mIsOverLapping = false;

		setLabel(mOriLabel);
		invalidate();
	}
	
	@Override
	public final void onDestroy() {
		innerDestroy();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Label visibility is read from the item on every draw, so a change to isLabelHidden shows
		// on the next redraw; with no tag, nothing is drawn at all.
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (itemInfo != null) {
			if (!itemInfo.isLabelHidden()) {
				setDrawLabel(true);
			} else {
				setDrawLabel(false);
			}
			
			if (mIsOverLapping) {
				// The base draw runs with its icon turned off so the label is still painted, and
				// the folder-style preview is then drawn over it.
				setDrawIcon(false);
				super.onDraw(canvas);
				
				final LauncherEnv2 launcherEnv = getLauncherEnv();
				final IconDrawingHelper iconDrawingHelper = launcherEnv.getIconDrawingHelper();
				iconDrawingHelper.drawOverlappingBackground(canvas);
				
				// Draw the overlapping image.
				final Drawable prevIcon = getPrevIconInFolder();
				if (prevIcon != null) {
					// Bounds index 0 places this icon where the first item of a folder icon would
					// sit.
					prevIcon.setBounds(iconDrawingHelper.getFolderIconBounds(0));
					prevIcon.draw(canvas);
				}
			} else {
				setDrawIcon(true);
				super.onDraw(canvas);
			}
		}
	}
	
	@Override
	public void onUnbindFromScreen() {
	}

	@Override
	public final void onShowOverlappingEffect(View child) {
		mIsOverLapping = true;
		// Saved before setLabel overwrites it, so onCloseOverlappingEffect can put it back.
		mOriLabel      = getOriLabel();
		setLabel(ResUtils.getString(getContext(),
				"launcher_support_folder_label_default"));

		// Force redraw.
		invalidate();
	}
	
	@Override
	public final void onTrash() {
		ItemInfo itemInfo = (ItemInfo) getTag();
		// Requires a live tag: after innerDestroy the tag is null and this dereference would
		// throw.
		itemInfo.delete(getContext());
		innerDestroy();
	}
	
}
