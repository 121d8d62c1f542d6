/*
 * Draws a launcher icon for the ItemInfo kept as the view tag, and shows a folder preview while
 * another view is dragged over it. When the view is attached to its binder, it picks the icon
 * layout and the first folder cell rect: hotseat specs for top-level items and screen specs for
 * the others. prepareNewDragging sets the same fields for the screen case. onShowOverlappingEffect
 * stores the label, switches to a folder label and hides the icon, and onDraw then paints the
 * folder box with this icon inside it. onCloseOverlappingEffect undoes these changes. Destruction
 * clears the specs and the tag and then marks the view destroyed.
 */
package com.oblaren.launchersupport.app;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.obj.OverlapListener;
import com.oblaren.launchersupport.obj.PrevIconProvider;
import com.oblaren.launchersupport.utils.CellStateUtils;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

public class AppIconView2 extends IconView3 implements 
ItemLifecycleListener, PrevIconProvider, OverlapListener {

	private static final String TAG = "AppIconView2";
	
	/**
	 * Set only at the end of innerDestroy, after the parent has run.
	 */
	private boolean mIsDestroyed;
	
	private boolean mIsOverLapping;
	/**
	 * Label captured when overlapping starts and restored when it ends.
	 */
	private String mOriLabel;
	
	/**
	 * This field and mFolderItemRect are set on attach or by prepareNewDragging and nulled on
	 * detach or destroy; onDraw skips the folder preview while either is null.
	 */
	private IconLayout mIconSizeSpec;
	private Rect mFolderItemRect;
	
	public AppIconView2(LauncherEnv3 env, ItemInfo itemInfo) {
		super(env);
		setTag(itemInfo);
	}

	/**
	 * Layout specification.
	 * @return The layout specification of AppIconView.
	 */
	@Override
	protected final IconLayout getIconSizeSpec() {
		return mIconSizeSpec;
	}
	
	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.obj.PrevIconProvider#getPrevIconInFolder()
	 */
	@Override
	public Drawable getPrevIconInFolder() {
		return getIcon();
	}
	
	/**
	 * Recycle it.
	 */
	@Override
	public void innerDestroy() {
		// The tag is cleared here, so anything that needs the ItemInfo must read it before
		// destruction.
		mIconSizeSpec = null;
		mFolderItemRect = null;
		
		setTag(null);
		
		super.innerDestroy();
		mIsDestroyed = true;
	}
	
	public final boolean isDestroyed() {
		return mIsDestroyed;
	}

	/**
	 * Indicate whether this view is overlapping.
	 * @return True if overlapping.
	 */
	public final boolean isOverLapping() {
		return mIsOverLapping;
	}

	/**
	 * Whether the other view may overlap this one depends only on CellStateUtils.isCellLocked for
	 * that view.
	 */
	@Override
	public final boolean onAcceptOverlapping(View view) {
		return CellStateUtils.isCellLocked(view);
	}
	
	@Override
	public void onAttachedToBinder() {
		// Does nothing when the tag or the environment is missing, which leaves any earlier specs
		// in place. Top-level items hide their label and use hotseat specs; the others show their
		// label and use screen specs.
		final ItemInfo itemInfo = (ItemInfo) getTag();
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (itemInfo != null && launcherEnv != null) {
			if (itemInfo.isTopLevel()) {
				setDrawLabel(false);
				mIconSizeSpec = launcherEnv.getHotseatLayoutSpec().getIconSizeSpec();
				mFolderItemRect = launcherEnv.getFolderLayoutSpec().getHotseatCells()[0];
			} else {
				setDrawLabel(true);
				mIconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
				mFolderItemRect = launcherEnv.getFolderLayoutSpec().getScreenCells()[0];
			}
		}
	}
	
	@Override
	public final void onCloseOverlappingEffect() {
		mIsOverLapping = false;
		// Restores the label saved by onShowOverlappingEffect.
		setLabel(mOriLabel);
		setDrawIcon(true);
		invalidate();
	}
	
	@Override
	public final void onDestroy() {
		innerDestroy();
	}
	
	@Override
	public void onDetachedFromBinder() {
		mIconSizeSpec = null;
		mFolderItemRect = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The folder box and the icon inside it are painted over the normal content, sized to the
		// first folder cell.
		super.onDraw(canvas);
		
		if (mIsOverLapping) {
			final LauncherEnv3 launcherEnv = getLauncherEnv();
			if (launcherEnv != null && mIconSizeSpec != null && mFolderItemRect != null) {
				launcherEnv.getIconHelper().drawFolderBox(canvas, mIconSizeSpec);
				final Drawable d = getPrevIconInFolder();
				if (d != null && ThemeIconDrawer.isDrawableUsable(d)) { 
					d.setBounds(mFolderItemRect);
					d.draw(canvas);
				}
			}
		}
	}
	
	@Override
	public final void onShowOverlappingEffect(View view) {
		// srcInfo is this view's item and dstInfo belongs to the view hovering over it; if any of
		// them or the environment is missing, no state changes.
		final ItemInfo srcInfo = (ItemInfo) getTag();
		final ItemInfo dstInfo = (ItemInfo) view.getTag();
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (srcInfo == null || dstInfo == null || launcherEnv == null) return;
		
		mIsOverLapping = true;
		mOriLabel = getOriLabel();
		
		// Matching non-empty tags name the folder: both tagged "games" publish "games" to the
		// environment and use it as the string resource name for the label. Any other case clears
		// the environment's tag and uses the default folder label.
		if (srcInfo.tag != null && srcInfo.tag.length() > 0 && 
				dstInfo.tag != null && srcInfo.tag.equals(dstInfo.tag)) {
			String tag = srcInfo.tag;
			launcherEnv.setOverlappingFolderTag(tag);
			setLabel(ResourceUtils.getString3(getContext(), tag));
		} else {
			launcherEnv.setOverlappingFolderTag(null);
			setLabel(ResourceUtils.getString3(getContext(), "launcher_support_folder_label_default"));
		}
		// The normal icon is hidden so that onDraw can draw it inside the folder box instead.
		setDrawIcon(false);
		invalidate();
	}
	
	/**
	 * The item's row is deleted before the view is destroyed, because destruction clears the tag.
	 */
	@Override
	public final void onTrash() {
		((ItemInfo) getTag()).deleteFromDb(getContext());
		innerDestroy();
	}
	
	/**
	 * Gives the view an exact one-cell screen size and screen-level icon specs without waiting for
	 * onAttachedToBinder.
	 */
	public final void prepareNewDragging() {
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			measure(MeasureSpec.makeMeasureSpec(launcherEnv.getScreenLayoutSpec().widthForCells(1), 
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(launcherEnv.getScreenLayoutSpec().heightForCells(1), 
							MeasureSpec.EXACTLY));
			layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			
			mIconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
			mFolderItemRect = launcherEnv.getFolderLayoutSpec().getScreenCells()[0];
		}
	}
}
