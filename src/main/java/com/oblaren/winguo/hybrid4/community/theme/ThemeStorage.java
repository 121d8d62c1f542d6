package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;

import com.oblaren.gfc.util.storage.ConnectivityUtils;

/** Where theme folders (MetaInfo.xml, cached previews) live: the external storage root. */
class ThemeStorage {
	static String getRootPath(Context context) {
		// The root depends only on ConnectivityUtils, not on context.
		return new ConnectivityUtils().getRootPath();
	}
}
