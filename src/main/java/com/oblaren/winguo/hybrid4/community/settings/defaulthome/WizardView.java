/*
 * Full-screen overlay added through the window manager as a system alert window that takes neither
 * focus nor touches, so input reaches the dialog beneath while the overlay outlines two areas.
 * Callers pass the areas in with setAppRect and setAlwaysRect; each rect holds a screen position
 * in left/top and a width and height in right/bottom. show does nothing until both rects are set.
 * It then updates the texts, shifts the rects up by the status bar once, lets the subclass lay out
 * the panels, adds the view and fades it in. hide removes the view only if it was added, so extra
 * calls do nothing.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import com.oblaren.winguo.hybrid4.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class WizardView extends FrameLayout {

	protected String alwaysName;
	protected Rect appRect, alwaysRect;

	protected LinearLayout appLayout, alwaysLayout;
	protected TextView appNameText, alwaysNameText;
	protected ImageView alwaysIcon, appIcon;

	/**
	 * Tracks whether the view is currently attached to the window manager; show sets it and hide
	 * clears it.
	 */
	private volatile boolean added;
	private WindowManager windowManager;
	private View mContentView;
	private WindowManager.LayoutParams windowParams;
	private AlphaAnimation fadeIn;

	private boolean shown;
	/**
	 * Cleared by setAlwaysRect so that new rects are shifted for the status bar once, not on every
	 * show.
	 */
	private boolean rectOffsetApplied;

	public WizardView(Context context) {
		super(context);
		rectOffsetApplied = false;
		windowParams = new WindowManager.LayoutParams();
		// The window manager and inflater come from the application context; the activity is
		// needed only in show, to read its visible frame.
		context = context.getApplicationContext();
		initWindowParams(context);
		inflateViews(context);

		/* alter animaitons */
		fadeIn = new AlphaAnimation(0.0f, 1f);
		// Fill-after keeps the panel fully opaque once the 1350 ms fade ends.
		fadeIn.setFillAfter(true);
		fadeIn.setDuration(1350);
		fadeIn.setInterpolator(new AccelerateInterpolator(2.5f));
	}

	private void initWindowParams(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.format = PixelFormat.TRANSPARENT;
		windowParams.gravity = Gravity.CENTER;
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Not focusable and not touchable, so key and touch input pass to the windows below.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	}

	private void inflateViews(final Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.hybrid4_defaulthome_guide_window, this);

		appLayout = (LinearLayout) findViewById(R.id.gb_set_default_home_panel_app);
		alwaysLayout = (LinearLayout) findViewById(R.id.gb_set_default_home_panel_always);

		appNameText = (TextView) findViewById(R.id.gb_set_default_home_panel_app_name);
		alwaysNameText = (TextView) findViewById(R.id.gb_set_default_home_panel_always_name);

		appIcon = (ImageView) findViewById(R.id.gb_set_default_home_panel_app_icon);
		alwaysIcon = (ImageView) findViewById(R.id.gb_set_default_home_panel_always_icon);

		mContentView = findViewById(R.id.gb_set_default_home_panel);
	}

	private void adjustRectsForStatusBar(Context context) {
		if (rectOffsetApplied == false) {
			Rect localRect = new Rect();
			// The context passed to show must be an Activity, or this cast fails.
			Activity activity = (Activity) context;
			final Window window = activity.getWindow();
			final View aView = window.getDecorView();
			aView.getWindowVisibleDisplayFrame(localRect);
			int statusBarHeight = localRect.top;
			// Example: a top of 900 with a visible frame starting at 50 becomes 850.
			alwaysRect.top -= statusBarHeight;
			appRect.top -= statusBarHeight;
			rectOffsetApplied = true;
		}
	}

	private boolean hasNoRects() {
		return (appRect == null || alwaysRect == null);
	}

	protected void positionView(int statusBarHeight, View view, Rect rect) {
		int[] tv2Locs = DefaultHomeHelper.getViewLocation(view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Example: rect.left 40 with the view currently at x 10 gives leftMargin 30.
		params.topMargin = rect.top - statusBarHeight;
		params.leftMargin = (rect.left - tv2Locs[0]);
	}

	public abstract void layoutWizard(Context context);

	public void show(Context context) {

		/** 如果没有位置信息，也不进行显示 */
		if (!hasNoRects()) {
			updateTexts();
			adjustRectsForStatusBar(context);
			layoutWizard(context);

			setVisibility(View.VISIBLE);
			// The params were changed in layoutWizard before this addView, so the first layout
			// uses them.
			windowManager.addView(this, windowParams);
			added = true;
			shown = true;
			mContentView.startAnimation(fadeIn);
		}
	}

	protected void layoutAlwaysPanel(int statusBarHeight) {
		final int alwaysWidth = alwaysRect.right;
		final int alwaysHeight = alwaysRect.bottom;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alwaysLayout.getLayoutParams();
		params.width = alwaysWidth;
		// Example: rect (40, 850, 300, 96) with offset 50 gives width 300, height 146 and
		// topMargin 800.
		params.height = alwaysHeight + statusBarHeight;
		params.topMargin = alwaysRect.top - statusBarHeight / 1;
		params.leftMargin = alwaysRect.left;
	}

	protected void layoutAppPanel(int statusBarHeight) {
		final int appHeight = appRect.bottom;
		final int appWidth = appRect.right;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appLayout.getLayoutParams();
		params.width = appWidth;
		params.height = appHeight + statusBarHeight;
		params.topMargin = appRect.top - statusBarHeight;
		params.leftMargin = appRect.left;
	}

	/**
	 * 
	 * override it if you have any Texts defined in your layout
	 */
	public abstract void updateTexts();

	public boolean hasBeenShown() {
		return shown;
	}

	public void hide() {
		if (added) {
			setVisibility(View.GONE);
			windowManager.removeView(this);
			added = false;
		}

	}

	public void setAlwaysName(String alwaysName) {
		this.alwaysName = alwaysName;
	}

	public void setAlwaysRect(Rect alwaysRect) {
		this.alwaysRect = alwaysRect;
		rectOffsetApplied = false;
	}

	public void setAppRect(Rect appRect) {
		this.appRect = appRect;
	}

}
