/*
 * Search result of type 2 for one contact id. The view-contact Intent is built once in the
 * constructor through ContactActions, while the contact Uri is rebuilt from the id on every call.
 * The icon comes from a cached bitmap, which trash releases before the base clean-up.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;
import com.oblaren.gfc.cache.CachedBitmap;

public final class ContactResult extends SearchResult {
	private final String mContactID;
	private final Intent mIntent;
	private CachedBitmap mIconHolder;

	public ContactResult(String contactId, CachedBitmap iconHolder) {
		super(2);
		this.mContactID = contactId;
		this.mIntent = ContactActions.createViewContactIntent(contactId);
		this.mIconHolder = iconHolder;
	}

	public final String getContactId() {
		return this.mContactID;
	}

	public final Uri getContactUri() {
		return ContactActions
				.getContactUri(this.mContactID);
	}

	public final String getContactUriString() {
		// Goes through getContactUri each time, so every call builds a new Uri from the id.
		return getContactUri().toString();
	}

	@Override
	public Drawable getIcon() {
		return (this.mIconHolder != null ? this.mIconHolder.getDrawable() : null);
	}

	@Override
	public Intent getIntent() {
		return mIntent;
	}

	public void trash() {
		if (this.mIconHolder != null) {
			this.mIconHolder.trash();
			this.mIconHolder = null;
		}

		super.trash();
	}
}
