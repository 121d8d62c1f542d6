/*
 * Search result of type 4 for one item of external audio media, identified by its id under
 * MediaStore's external audio content Uri. PackageActions builds the click Intent once in the
 * constructor from the id, the title, the Uri, the searchable info and the keyword. getIntentUri
 * turns that Intent into a string, and trash releases the cached icon.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.app.SearchableInfo;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.oblaren.gfc.WGSearchGAO.search2.PackageActions;
import com.oblaren.gfc.cache.CachedBitmap;

public final class MediaResult extends SearchResult {
	private final String mediaId;
	private final String mediaTitle;
	private final Uri contentUri;
	private final Intent mIntent;
	private CachedBitmap mIconHolder;

	public MediaResult(String mediaid, String title, CachedBitmap ch,
			SearchableInfo searchInfo, String keyword) {
		super(4);
		this.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		this.mediaId = mediaid;
		this.mediaTitle = title;
		this.mIconHolder = ch;
		// The id and title fields are assigned above because this call reads them; calling it
		// earlier would pass nulls.
		this.mIntent = PackageActions.buildSearchIntent(mediaId, mediaTitle,
				contentUri, searchInfo, keyword);
	}

	public final String getIntentUri() {
		return this.mIntent.toUri(0);
	}

	public final String getMediaIdValue() {
		return this.mediaId;
	}

	public final Uri getMediaUri() {
		// Appends the id as a path segment, so id 42 gives the external audio content Uri followed
		// by /42.
		return Uri.withAppendedPath(contentUri, mediaId);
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
