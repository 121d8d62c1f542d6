/*
 * ViewGroup tile that shows a single IconView2 for a local app entry, looked up by the tile data's
 * uri. It centres the child in one grid cell, and it refreshes the icon and label on app updates
 * and preference changes. A click launches the app's intent, or shows a toast when the app is
 * unavailable. On trash it deletes the tile data and releases everything; after innerDestroy the
 * env, entry and notice are null, so onMeasure and onLayout must not run again.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblaren.gfc.common.res.ResUtils;
import com.oblaren.launchersupport.core.PreferenceChange;
import com.oblaren.launchersupport.core.PreferenceListener;
import com.oblaren.launchersupport.ctie.CTieData;
import com.oblaren.launchersupport.ctie.CTieTrashable;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.screen.CellLayoutSpec;
import com.oblaren.launchersupport.utils.IconNotice;
import com.oblaren.launchersupport.utils.IconView2;

public final class LocalAppCTieView extends ViewGroup implements 
		View.OnClickListener, PreferenceListener, CTieTrashable {

	private LauncherEnv2 mLauncherEnv = null;

	private IconView2   mIconView;
	private IconNotice  mIconNotice;
	private LocalAppEntry mAppEntry;

	public LocalAppCTieView(LauncherEnv2 launcherEnv, CTieData tieData) {
		super(launcherEnv.getLauncherContext());

		mLauncherEnv  = launcherEnv;
		// The entry is fetched with getEntry rather than bindEntry, and innerDestroy does not
		// unbind it.
		mAppEntry = launcherEnv.getLocalAppManager().getEntry(tieData.uri);
		
		// Create icon view.
		mIconView = new IconView2(launcherEnv);
		// The notice is attached to the child icon view with the tile's uri and is trashed in
		// innerDestroy.
		mIconNotice = new IconNotice(mIconView, tieData.uri);
		mIconView.setBackgroundDrawable(null);
		mIconView.setIcon(mAppEntry.getIcon()); // Initialize using new one.
		mIconView.setLabel(mAppEntry.getLabel());
		addView(mIconView);
				
		// Initialize in the end.
		setTag(tieData);
		// A ViewGroup skips its own drawing by default; this turns drawing back on for the group.
		setWillNotDraw(false);
		setBackgroundDrawable(null);
		setAlwaysDrawnWithCacheEnabled(false);
		setWillNotCacheDrawing(false);
		setDrawingCacheEnabled(false);

		// Handle click.
		setOnClickListener(this);
	}
	
	protected void innerDestroy() {
		// Destroy.
		mAppEntry = null;
		mIconNotice.trash();
		mIconNotice = null;
		// The child's own teardown runs before removeAllViews detaches it from this group.
		mIconView.innerDestroy();
        
		removeAllViews();
		
        setTag(null);
		
		mLauncherEnv = null;
	}
	
	public final void onAppUpdated() {
		if (mAppEntry != null) {
			mIconView.setIcon(mAppEntry.getIcon());
			mIconView.setLabel(mAppEntry.getLabel());
			mIconView.invalidate();
		}
	}
	
	public void onBindToTile() {
	}
	
	@Override
	public final void onClick(View v) {
		CTieData tieData = (CTieData) getTag();
		// Any of these being null means the tile was destroyed, so a late click does nothing.
		if (mLauncherEnv != null && tieData != null && mAppEntry != null) {
			if (mAppEntry.isAvailable()) {
				// The launch is reported with the tile id and title, not an item id.
				mLauncherEnv.startIntent(mAppEntry.activityIntent, tieData.tieId, tieData.title);
			} else {
				// Show warning.
				Context context = getContext();
				String warningMsg = ResUtils.getString(context, 
						"launcher_support_icon_toast_warning_unavailable");
				Toast.makeText(context, warningMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	@Override
	public final void onDestroy() {
		innerDestroy();
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		final CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();
    	
    	final int width, height;
		// Worked example: icon area 48, gap 4 and label 16 give 68; in a 100-pixel-tall tile, top
		// is (100 - 68) / 2 = 16, which is then raised by the icon Y offset. Horizontally the
		// child is centred by its measured width.
		width  = spec.getIconAreaHeight() + spec.getLabelGap() + spec.getLabelHeight(); // Calculated by icon/label.
		height = width;

		int left = (getMeasuredWidth() - mIconView.getMeasuredWidth()) / 2;
		int top = (getMeasuredHeight() - height) / 2;
		top -= spec.getIconOffsetY();
		
		mIconView.layout(left, top, 
				left + mIconView.getMeasuredWidth(), 
				top  + mIconView.getMeasuredHeight());
	}
   
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sizes this group from the given specs; the child then gets exactly one cell's
		// width and height, whatever size the tile has.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	final CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();
    	
		int width = spec.getSpanWidth(1); // Always use one-block icon-view.
		int height = spec.getSpanHeight(1);
		mIconView.measure(MeasureSpec.makeMeasureSpec(width,  MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(height, 
				MeasureSpec.EXACTLY));
	}

	@Override
	public final void onPreferenceChanged(PreferenceChange preferenceChange) {
		if (mAppEntry != null) {
			// Only an icon change needs a fresh drawable from the entry; all changes are still
			// passed on to the child.
			if (preferenceChange.iconChanged) {
				// Refresh icon.
				mIconView.setIcon(mAppEntry.getIcon()); // Icon must be updated.
			}

			mIconView.onPreferenceChanged(preferenceChange);

			// These changes alter the spec values read in onMeasure and onLayout, so a new layout
			// pass is requested.
			if (preferenceChange.labelSizeChanged || preferenceChange.iconSizeChanged
					|| preferenceChange.gridChanged
					|| preferenceChange.labelVisibilityChanged) {
				requestLayout();
			}
		}
	}

	@Override
	public final void onTrash() {
		CTieData tieData = (CTieData) getTag();
		// The tag must still be set; a call after innerDestroy would throw here.
		tieData.delete(getContext());
		innerDestroy();
	}
	
	public void onUnbindFromTile() {
	}
	
}
