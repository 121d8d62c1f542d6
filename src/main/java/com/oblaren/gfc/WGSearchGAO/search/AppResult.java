/*
 * Search result of type 1 that launches a stored Intent and shows either a plain drawable or a
 * cached composite icon. getIcon prefers the plain drawable, and trash releases both before the
 * base clean-up runs.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.CachedBitmap;

public final class AppResult extends SearchResult {
	private final String mUri;
	private final Intent mIntent;
	public Drawable oriIcon;
	public CachedBitmap compoundIcon;

	public AppResult(String uri, Intent intent, Drawable orignialIcon,
			CachedBitmap compoundIcon) {
		super(1);
		this.mUri = uri;
		this.mIntent = intent;
		this.oriIcon = orignialIcon;
		this.compoundIcon = compoundIcon;
	}

	public Drawable getIcon() {
		// Falls back to the cached bitmap's drawable only when oriIcon is null; if both are null,
		// the result has no icon.
		return this.oriIcon != null ? this.oriIcon
				: (this.compoundIcon != null ? this.compoundIcon.getDrawable()
						: null);
	}

	public Intent getIntent() {
		return this.mIntent;
	}

	public String getUri() {
		return this.mUri;
	}

	public void trash() {
		if (this.oriIcon != null) {
			this.oriIcon.setCallback(null);
			this.oriIcon = null;
		}

		if (this.compoundIcon != null) {
			this.compoundIcon.trash();
			this.compoundIcon = null;
		}

		super.trash();
	}
}
