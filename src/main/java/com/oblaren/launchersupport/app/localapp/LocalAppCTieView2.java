/*
 * Shows one local app as a tile icon. The constructor looks up a LocalAppEntry2 by the item's uri
 * through the launcher's LocalAppManager, copies its icon and label into a nested IconView3
 * subclass, and sets a missed-call or unread-SMS badge. Measurement and layout size that single
 * child from the screen layout spec. Clicks launch the entry's activity intent, or show a toast
 * when the app is unavailable. Preference and badge callbacks are forwarded to the child. onTrash
 * and onDestroy run innerDestroy, which clears the entry, children, tag and environment, so a
 * later onClick returns early.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.Trashable;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.MessageCountMonitor;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;

public final class LocalAppCTieView2 extends ViewGroup
	implements
    Trashable,
    View.OnClickListener,
    PreferenceListener {
	/**
	 * Nulled by innerDestroy; onClick treats null as torn down and does nothing.
	 */
	private LauncherEnv3 mLauncherEnv = null;
    private MyIconView mIconView;
    
    /**
     * Only looked up here, never created; it stays null when there is no manager or no entry,
     * which makes clicks, app updates and preference changes do nothing.
     */
    private LocalAppEntry2 mAppEntry;
    
    private final String mUri;
    
    public LocalAppCTieView2(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
    	super(launcherEnv.getContext());
    	
    	mUri = ctieItem.uri;
        mLauncherEnv = launcherEnv;
        
        mIconView = new MyIconView(this, launcherEnv);
        addView(mIconView);
        
        // query app entry from LocalAppManager
        LocalAppManager mgr = launcherEnv.getLocalAppManager();
        // With no manager or no entry, the child keeps whatever icon and label IconView3 starts
        // with.
        if (mgr != null) {
	        mAppEntry = mgr.getEntry(mUri);
	        if (mAppEntry != null) {
	        	mIconView.setIcon(mAppEntry.getIcon());
	         	mIconView.setLabel(mAppEntry.getLabel());
	        }
        }

        // initNotice reads mUri and mIconView, so it must run after both are assigned.
        initNotice();
		
		// The CTieItem is kept as the view tag; onClick and onTrash read it back with a cast, and
		// innerDestroy clears it.
		setTag(ctieItem);
		
        setWillNotDraw(false);
        setBackgroundDrawable(null);
        setAlwaysDrawnWithCacheEnabled(false);
        setWillNotCacheDrawing(false);
        setDrawingCacheEnabled(false);

        setOnClickListener(this);
    }
    
    /**
     * Only the dial and SMS entries get a badge, matched by comparing the uri with the manager's
     * keys. A count of 0 leaves the badge off; 3 missed calls shows "3".
     */
    private final void initNotice() {
    	LauncherAppState appState = LauncherAppState.getInstance();
        MessageCountMonitor mm = appState.getNewSmsAndMissedCallListener();
        
        if (mUri.equals(LocalAppManager.getDialComponentKey())) {
            int count = mm.getMissedCallCount();
    		if (count > 0) {
    			mIconView.setDrawNotice(true);
    			mIconView.setNoticeStr(String.valueOf(count));
    		}
        } else if (mUri.equals(LocalAppManager.getSmsComponentKey())) {
            int count = mm.getUnreadSmsCount();
    		if (count > 0) {
    			mIconView.setDrawNotice(true);
    			mIconView.setNoticeStr(String.valueOf(count));
    		}
        }
    }
    
    /**
     * The child is destroyed before it is detached, and mLauncherEnv is cleared last.
     */
    protected void innerDestroy() {
    	mAppEntry = null;
    	
    	mIconView.innerDestroy();
    	removeAllViews();
    	
    	setTag(null);
    	
    	mLauncherEnv = null;
    }
    
    /**
     * Reads the same entry object held since construction, so it picks up any icon or label the
     * entry has reloaded; it does nothing if no entry was found.
     */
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
    public final void onClick(View view) {
    	CTieItem ctieItem = (CTieItem)getTag();
        LauncherEnv3 launcherEnv = mLauncherEnv;
        if (launcherEnv == null || ctieItem == null || mAppEntry == null) {
        	return;
        }
        
        // An entry counts as available only while it holds resolve info; otherwise a localized
        // toast is shown instead of starting its intent.
        if (mAppEntry.isAvailable()) {
	        launcherEnv.startIntent(mAppEntry.activityIntent);
        } else {
        	Context context = getContext();
        	Toast.makeText(context, ResourceUtils.getString3(context, "launcher_support_icon_toast_warning_unavailable"), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onDestroy() {
		innerDestroy();
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres the child horizontally, e.g. a 200-pixel-wide cell and a 120-pixel icon give
        // offsetX 40. Vertically it centres the content height and then subtracts the content top,
        // e.g. height 300, content 240 and top 20 give 30 - 20 = 10.
        ScreenLayout screenLayout = mLauncherEnv.getScreenLayoutSpec();
        int contentHeight = screenLayout.getContentHeight();
        
    	int offsetX = (getMeasuredWidth() - mIconView.getMeasuredWidth()) / 2;
    	int offsetY = (getMeasuredHeight() - contentHeight) / 2 - screenLayout.getContentTop();
    	mIconView.layout(offsetX, offsetY, offsetX + mIconView.getMeasuredWidth(), offsetY + mIconView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the parent's specs; the child is then forced to
        // exactly the icon content width and a height of getContentEnd.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ScreenLayout screenLayout = mLauncherEnv.getScreenLayoutSpec();
        
    	mIconView.measure(
    			MeasureSpec.makeMeasureSpec(screenLayout.getIconContentWidth(), MeasureSpec.EXACTLY),
    			MeasureSpec.makeMeasureSpec(screenLayout.getContentEnd(), MeasureSpec.EXACTLY)
    			);
    }
    
    /**
     * A null or empty string clears the badge, and any other string is shown unchanged.
     */
    public final void onNoticeStrUpdated(String notice) {
        if (mIconView != null) {
			if (notice != null && notice.length() > 0) {
				mIconView.setDrawNotice(true);
				mIconView.setNoticeStr(notice);
			} else {
				mIconView.setDrawNotice(false);
				mIconView.setNoticeStr(null);
			}
			mIconView.invalidate();
        }
    }
    
    @Override
    public final void onPreferenceChanged(PreferenceFlags flags) {
    	if (mAppEntry == null || mIconView == null) {
    		return;
    	}
    	
    	// Flag 1 re-copies the entry's current icon before the child handles the flags;
    	// needsUpdate additionally triggers a relayout and a redraw.
    	if (flags.hasFlag1()) {
    		mIconView.setIcon(mAppEntry.getIcon());
    	}
    	mIconView.onPreferenceChanged(flags);

    	if (flags.needsUpdate()) {
    		requestLayout();
    		invalidate();
    	}
    }

    @Override
    public final void onPrepareChangePreference(PreferenceFlags flags) {
    	if (mIconView != null) {
    		mIconView.onPrepareChangePreference(flags);
    	}
    }

	/**
	 * The stored record is deleted before teardown, because innerDestroy clears the tag that holds
	 * the item.
	 */
	@Override
	public final void onTrash() {
		((CTieItem)getTag()).deleteFromDb(getContext());
		innerDestroy();
	}
	
	public void onUnbindFromTile() {
	}

	static final class MyIconView extends IconView3 {
	
		final LocalAppCTieView2 outer;

		/**
		 * Captured once from the screen layout at construction and returned by getIconSizeSpec.
		 */
		private final IconLayout iconSizeSpec;
	
		public MyIconView(LocalAppCTieView2 owner, LauncherEnv3 launcherEnv) {
			super(launcherEnv);
			outer = owner;

			iconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
	    }
	
		@Override
		protected IconLayout getIconSizeSpec() {
			return iconSizeSpec;
		}
	}
}
