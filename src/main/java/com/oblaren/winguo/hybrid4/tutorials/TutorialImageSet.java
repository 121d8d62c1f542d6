package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * One numbered set of tutorial images, the folder "set" + number of the tutorial assets, in name
 * order: 1 to 3 the page icons, 4 the current-page indicators, 5 the done button (normal,
 * pressed), 6 the background. Images are decoded when asked for.
 */
final class TutorialImageSet {
	final int number;
	private String dir;
	private String[] names;

	TutorialImageSet(int number) {
		this.number = number;
	}

	/**
	 * Returns how many images the set holds.
	 */
	int load(Context context) {
		// The folder is looked up again on every load.
		dir = TutorialAssets.findTutorialDir(context, "set" + number);
		try {
			names = context.getAssets().list(dir);
		} catch (IOException e) {
			names = null;
		}
		// A missing folder or a failed listing gives an empty set, so every getDrawable returns
		// null instead of throwing.
		if (names == null) {
			names = new String[0];
		}
		// The image roles in the class comment follow this name order.
		Arrays.sort(names);
		return names.length;
	}

	Drawable getDrawable(int index, Context context) {
		// Null before load, after onTrash, or for an index outside the set.
		if (names == null || index < 0 || index >= names.length) {
			return null;
		}
		// Decoded again on each call; nothing is cached here.
		return TutorialUtils.loadAsset(context, dir + File.separatorChar + names[index]);
	}

	void onTrash() {
		// getDrawable returns null until load runs again.
		names = null;
	}

	/**
	 * The indicator of the pages other than the current one.
	 */
	static BitmapDrawable loadIndicatorDrawable(Activity activity) {
		return TutorialUtils.loadAsset(activity, TutorialAssets.findTutorialDir(activity, "indicator")
				+ File.separatorChar + "indicator.png");
	}
}
