/*
 * Builds a download link that carries the promoted URL and the app version, then shortens it
 * through ShareHelper. On success it publishes the word and the short URL under ShareHelper.lock,
 * so getShareUrl prefers them. It runs off the calling thread because shortening makes blocking
 * HTTP requests.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.net.Uri;

final class PromotionUrlThread extends Thread {

	final String targetUrl;

	final Context context;

	final String word;

	PromotionUrlThread(String targetUrl, Context context, String word) {
		this.targetUrl = targetUrl;
		this.context = context;
		this.word = word;
	}

	@Override
	public final void run() {
		StringBuffer url = new StringBuffer();
		url.append(ServerSettings.getBaseUrl()).append("/download/desktopapp");
		// targetUrl is encoded as a single parameter value; shortenUrl encodes the whole URL afterward.
		url.append("?surl=").append(Uri.encode(targetUrl));
		url.append("&ver=").append(ShareHelper.getAppVersion(context));

		String shortenUrl = ShareHelper.shortenUrl(context, url.toString());
		// A null or non-link response leaves the earlier promotion values in place.
		if (shortenUrl != null && shortenUrl.contains("http")) {
			synchronized (ShareHelper.lock) {
				ShareHelper.promotionWord = word;
				ShareHelper.promotedShortUrl = shortenUrl;
			}
		}
	}
}
