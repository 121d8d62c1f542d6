/*
 * Search result of type 8 that opens a redirect URL in a viewer. getIntent builds a new VIEW
 * Intent from getUrl on each call. getUrl joins the configured base address, a fixed query string
 * and the stored content id.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class WebResult extends SearchResult {
	private Drawable mIcon;
	private String category;
	private String title;
	private String contentId;

	public WebResult(Drawable icon) {
		super(8);
		this.mIcon = icon;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public Drawable getIcon() {
		return this.mIcon;
	}

	public Intent getIntent() {
		Intent webIntent = new Intent();
		webIntent.setAction("android.intent.action.VIEW");
		// A start from outside an activity needs a new task.
		webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webIntent.setData(Uri.parse(getUrl()));
		return webIntent;
	}

	public String getUrl() {
		// The redirect server's base address is a setting (system property), this machine by default.
		StringBuffer sb = new StringBuffer(System.getProperty(
				"com.oblaren.gfc.WGSearchGAO.redirect.server", "http://127.0.0.1:8281/"));
		sb.append("api.php?r=partner/api/redirectwap");

		// The content id is appended as given; an unset id appears as the text null, because
		// StringBuffer.append writes a null String that way.
		sb.append("&contentid=").append(this.contentId);
		sb.append("&channel=").append("hybrid");
		sb.append("&key=YOUR_KEY");
		return sb.toString();
	}

	@Override
	public void trash() {
		// Detaches the icon from its callback before dropping it, as the other result types do.
		if (this.mIcon != null) {
			this.mIcon.setCallback(null);
			this.mIcon = null;
		}
		super.trash();
	}
}
