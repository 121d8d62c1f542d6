/*
 * Implements one menu cell: an icon above a title, with normal and selected looks and an optional
 * update badge. After the children draw, dispatchDraw checks the item's flags in the order wallet,
 * add, settings. For each set flag it asks the version checker about the matching updates, and it
 * paints the shared badge at most once. The setters need the child views bound in onFinishInflate,
 * so the item must be inflated from its layout.
 */
package com.oblaren.winguo.hybrid4.community;

import com.oblaren.winguo.hybrid4.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.sdk.VersionChecker;

public class MenuSettingPanelItem extends RelativeLayout {
	private ImageView iconView;
	public TextView titleView;

	private int iconResId = 0;
	private int selectedIconResId = 0;
	private String title = "";

	private boolean drawNewWallet = false;
	private boolean drawNewAdd = false;
	private boolean drawNewSetting = false;
	private Drawable promptDrawable = null;

	public MenuSettingPanelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * An exception from the version checker counts as no update, as in the other checks.
	 */
	private boolean checkDesktopSettings(VersionChecker versionChecker) {
		boolean result = false;

		try {
			result = versionChecker.hasGroupUpdate("desktop_settings");
		} catch (Exception e) {
		}

		return result;
	}

	private boolean checkWallet(VersionChecker versionChecker) {
		boolean result = false;

		try {
			result = versionChecker.hasUpdate("wallet");
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns true when any of the three groups reports an update. If a call throws, groups
	 * already read keep their answer and the rest count as false.
	 */
	private boolean checkWidgetShortcutEffect(VersionChecker versionChecker) {
		boolean hasUpdate = false;

		boolean w = false;
		boolean s = false;
		boolean pe = false;

		try {
			w = versionChecker.hasGroupUpdate("widget");
			s = versionChecker.hasGroupUpdate("shortcut");
			pe = versionChecker.hasGroupUpdate("page_effect");
		} catch (Exception e) {
		}

		hasUpdate = w || s || pe;

		return hasUpdate;
	}

	/**
	 * Both sides of the badge scale with the measured width, so it keeps one shape: for width 200
	 * it spans x 108 to 162 and reaches 44 pixels below the icon's top. Any exception while
	 * drawing is swallowed.
	 */
	private void drawPrompt(Canvas canvas) {
		try {
			if (promptDrawable != null) {
				int drawPosX = 0;
				int drawPosY = 0;

				int width = getMeasuredWidth();
				int height = getMeasuredHeight();

				final double paddingLeft = 0.54;

				drawPosX = (int) (width * paddingLeft);
				drawPosY = iconView.getTop();

				final double itemWidth = 0.27;
				final double itemHeight = 0.22;

				final int left = drawPosX;
				final int top = drawPosY;
				final int right = left + (int) (width * itemWidth);
				final int bottom = top + (int) (width * itemHeight);
				Rect bounds = new Rect(left, top, right, bottom);

				promptDrawable.setBounds(bounds);
				promptDrawable.draw(canvas);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// This holds the icon's visibility: a hidden or gone icon means no badge is drawn.
		int count = iconView.getVisibility();

		if (count != View.VISIBLE)
			return;

		VersionChecker versionChecker = VersionChecker.getInstance(mContext);

		// Checks stop at the first one that draws, so an item with several flags still shows one
		// badge.
		if (drawNewWallet) {
			// Wallet.
			boolean hasUpdate = checkWallet(versionChecker);

			if (hasUpdate) {
				drawPrompt(canvas);
				return;
			}
		}

		if (drawNewAdd) {
			// Widget, Shortcut, Page effect.
			boolean hasUpdate = checkWidgetShortcutEffect(versionChecker);

			if (hasUpdate) {
				drawPrompt(canvas);
				return;
			}
		}

		if (drawNewSetting) {
			// Desktop settings.
			boolean hasUpdate = checkDesktopSettings(versionChecker);

			if (hasUpdate) {
				drawPrompt(canvas);
			}
		}
	}

	public ImageView getBg() {
		return null;
	}

	/**
	 * Binds the child views by id. Every setter below dereferences them, so calling a setter
	 * before inflation finishes throws.
	 */
	@Override
	protected void onFinishInflate() {
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.text);
	}

	/**
	 * This also resets the selected icon to the same id, so setIconSelected has an effect only
	 * when called after setIcon.
	 */
	public void setIcon(int iconResId) {
		this.iconResId = iconResId;
		selectedIconResId = iconResId;

		iconView.setImageResource(this.iconResId);
	}

	public void setIconSelected(int selectedIconResId) {
		this.selectedIconResId = selectedIconResId;
	}
	
	public void setIsDrawNewAdd(boolean result) {
		drawNewAdd = result;
	}
	
	public void setIsDrawNewSetting(boolean result) {
		drawNewSetting = result;
	}
	
	public void setIsDrawNewWallet(boolean result) {
		drawNewWallet = result;
	}
	
	public void setPromptDrawable(Drawable drawable) {
		promptDrawable = drawable;
	}

	/**
	 * Changes only the icon and the title colour. The selected icon equals the normal one unless
	 * setIconSelected was called after setIcon.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected == true) {
			iconView.setImageResource(selectedIconResId);
			titleView.setTextColor(0xFF750000); 
		} else {
			iconView.setImageResource(iconResId);
			titleView.setTextColor(0xFFFFFFFF); 
		}
	}
	public void setTitle(String title) {
		this.title = title;
		titleView.setText(this.title);
	}
	public void setTitleId(int id) {
		titleView.setText(id);
	}
}
