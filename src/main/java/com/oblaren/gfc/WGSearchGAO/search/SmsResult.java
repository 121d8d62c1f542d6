package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;

public final class SmsResult extends SearchResult {
	private Drawable mIcon;

	public SmsResult(Drawable icon) {
		super(2);
		this.mIcon = icon;
	}

	public Drawable getIcon() {
		return this.mIcon;
	}

	/**
	 * Builds the insert-contact intent from the secondary text on each call; that text is null if
	 * no secondary was set.
	 */
	public Intent getIntent() {
		return ContactActions.createInsertContactIntent(getSecondaryText());
	}

	@Override
	public void trash() {
		if (this.mIcon != null) {
			this.mIcon.setCallback(null);
			this.mIcon = null;
		}
		super.trash();
	}
}
