/*
 * Helpers for building recommendation request URLs and for pulling tagged values out of message
 * text.
 */
package com.oblaren.launchersupport.recmd;

import android.content.Context;

import com.oblaren.gfc.analytics.StatsFacade;
import com.oblaren.gfc.log2.StatsRequestEncoder;
import com.oblaren.gfc.stats.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecmdUtils {	
	/**
	 * URL-encodes as UTF-8, and null gives "". If UTF-8 is reported unsupported, it falls back to
	 * keeping only ASCII letters, digits and '_', so "a b-c" becomes "abc".
	 */
	public static final String encode(String str) {
		String result = "";
		if (str == null) {
			str = "";
		} else {
			try {
				result = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				result = "";
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (((ch >= '0') && (ch <= '9'))
							|| ((ch >= 'a') && (ch <= 'z'))
							|| ((ch >= 'A') && (ch <= 'Z'))
							|| (ch == '_')) {
						result = result + ch;
					}
				}				
			}
		}
		return result;
	}
	
	/**
	 * Builds the id, device, package, channel and key parameters, with each value encoded, and
	 * returns that string as transformed by StatsRequestEncoder.encodeUrl. fetchItem appends the
	 * result after an endpoint ending in "&h=".
	 */
	public static final synchronized String buildQuery(Context context, String uri) {
		String hash = "";
		StringBuffer buffer = new StringBuffer();
		DeviceInfo info = StatsFacade.getTracker(context);
		buffer.append("&id=");
		buffer.append(encode(uri));
		buffer.append("&deviceid=");
		buffer.append(encode(info.getDeviceId()));
		buffer.append("&packagename=");
		buffer.append(encode(info.getPackageName()));
		buffer.append("&channelname=");
		buffer.append(encode(info.getChannel()));
		buffer.append("&key=");
		buffer.append("KEY_PLACEHOLDER");
		hash = StatsRequestEncoder.encodeUrl(buffer.toString());
		return hash;
	}
	
	public static final String matchTag(String content, String pattern) {		
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(content);
		// group(0) is the whole match, markers included, which is why callers cut fixed lengths
		// off both ends; no match gives null.
		return (m.find() && m.groupCount() > 0) ? m.group(0).trim() : null;
	}
}
