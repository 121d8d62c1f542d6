/*
 * Builds the request URL with serial and query URL-encoded, fetches its text and turns the JSON
 * into a RecmdResponse subclass chosen by its type. Any failure leaves the plain response with
 * STATUS 263.
 */
package com.oblaren.gfc.recmd;

import android.content.Context;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.push.layout.ShortcutItem;
import com.oblaren.gfc.recmd.config.CategoryConfig;
import com.oblaren.gfc.recmd.config.CommonConfig;
import com.oblaren.gfc.recmd.config.CtieConfig;
import com.oblaren.gfc.recmd.config.DesktopConfig;
import com.oblaren.gfc.recmd.config.HotKeywordsConfig;
import com.oblaren.gfc.recmd.config.NotificationConfig;
import com.oblaren.gfc.recmd.config.PosterConfig;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the recommendation server for the config of a serial. Its address comes from the system
 * property "com.oblaren.gfc.recmd.server" (default: this machine); it answers JSON
 * {status, type, serial, operation, items: [{action, component, uri, description, spanX, spanY}]}.
 */
public final class RecmdRequester {

	@SuppressWarnings("unchecked")
	public static RecmdResponse request(Context context, String serial, String query) {
		RecmdResponse response = new RecmdResponse();
		try {
			String url = System.getProperty("com.oblaren.gfc.recmd.server", "http://127.0.0.1")
					+ "/recmd?serial=" + URLEncoder.encode(serial, "UTF-8")
					+ "&query=" + URLEncoder.encode(query, "UTF-8");
			String text = HttpExecutor.fetchText(context, new HttpRequest(url, 10000));
			// When no text comes back, the plain response with STATUS 263 is returned.
			if (text == null) {
				return response;
			}
			JSONObject json = new JSONObject(text);
			String type = json.optString("type");
			if (type.equals("ctie")) {
				CtieConfig ctie = new CtieConfig();
				ctie.operation = json.optString("operation");
				JSONArray items = json.optJSONArray("items");
				// A missing items array leaves the list empty. action defaults to an empty string,
				// the other text fields to null and both spans to -1.
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					ctie.items.add(new ShortcutItem(item.optString("action"), item.optString("component", null),
							item.optString("uri", null), item.optString("description", null),
							item.optInt("spanX", -1), item.optInt("spanY", -1)));
				}
				// Assigned only after every item has parsed: a non-object item throws first, so
				// the caller gets the plain response rather than a partial tile list.
				response = ctie;
			} else if (type.equals("common")) {
				response = new CommonConfig();
			} else if (type.equals("category")) {
				response = new CategoryConfig();
			} else if (type.equals("desktop")) {
				response = new DesktopConfig();
			} else if (type.equals("hotkeywords")) {
				response = new HotKeywordsConfig();
			} else if (type.equals("poster")) {
				response = new PosterConfig();
			} else if (type.equals("notification")) {
				response = new NotificationConfig();
			}
			// Set for every type, including an unknown or missing one, which keeps the plain
			// RecmdResponse. The serial falls back to the requested one and the status to 263.
			response.TYPE = type;
			response.SERIAL = json.optString("serial", serial);
			response.STATUS = json.optInt("status", 263);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
