package com.oblaren.winguo.hybrid4.utils;

import android.graphics.drawable.Drawable;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;

/**
 * A desktop icon standing for a search result (a contact or a song): its icon and label, the size
 * of one desktop cell.
 */
public final class DemoIconView extends IconView3 {
	private final IconLayout iconSizeSpec;

	public DemoIconView(LauncherEnv3 launcherEnv, Drawable icon, String label) {
		super(launcherEnv);
		// Read once here and returned for every later getIconSizeSpec call.
		iconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
		setIcon(icon);
		setLabel(label);
	}

	@Override
	protected IconLayout getIconSizeSpec() {
		return iconSizeSpec;
	}

	public void setupLayout() {
		ScreenLayout spec = getLauncherEnv().getScreenLayoutSpec();
		int width = spec.widthForCells(1), height = spec.heightForCells(1);
		// Exact specs force exactly one desktop cell whatever the content asks; the view sits at
		// its own origin.
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		layout(0, 0, width, height);
	}
}
