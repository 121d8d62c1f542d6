package com.oblaren.gfc.GBAccount.util;

import android.content.Context;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;

/**
 * Downloads a picture (the user's avatar); null on failure.
 */
public final class ImageLoader2 {

	public static byte[] load(Context context, String url) {
		// Returns only when the download ends, so call it off the main thread.
		return HttpExecutor.fetchBytes(context, new HttpRequest(url, 10000));
	}
}
