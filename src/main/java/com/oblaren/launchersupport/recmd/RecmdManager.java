/*
 * Hub of the recommendation feature. It registers a push listener, starts fetch and shop threads,
 * and keeps ctieItems, a map from serial to a LinkedList of CTieItem that those threads fill and
 * getItems reads, with every access under mLock. Server messages become account-notification or
 * product-update broadcasts. A flag in private preferences records that items for the startup
 * serial arrived. startRecmd enables push, and trash detaches it by clearing the listener.
 */
package com.oblaren.launchersupport.recmd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblaren.gfc.http.HttpHelper;
import com.oblaren.gfc.f.push.CustomMessageListener;
import com.oblaren.gfc.f.push.PushManager;
import com.oblaren.gfc.recmd.MessageParser;
import com.oblaren.gfc.push.layout.ShortcutItem;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.launchersupport.ctie.CTieItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class RecmdManager {	
	final Context mContext;
	
	final Object mLock = new Object();
	final HashMap ctieItems = new HashMap();
	
	private final CustomMessageListener listener = new CtieListener(this);
	private final SharedPreferences prefs;
		
	public RecmdManager(Context context) {
		// The application context is kept so that long-running worker threads do not hold on to
		// the caller's context.
		mContext = context.getApplicationContext();
		prefs = mContext.getSharedPreferences("RecmdManager", Context.MODE_PRIVATE);
		
		PushManager.initPush(mContext);
		PushManager.setListener(listener);
	}
		
	/**
	 * Turns each byte into two lowercase hex digits, masking with 0xFF so negative bytes map to
	 * 128..255; for example, 0x0A gives "a", which is padded to "0a", and -1 gives "ff".
	 */
	private static final String toHex(byte[] bytes) {
		String hex = "";
        String item = "";

        for (int i = 0; i < bytes.length; i++) {
            item = Integer.toHexString(bytes[i] & 0xFF);

            if (item.length() == 1) {
                hex = hex + "0";
            }

            hex = hex + item;
        }

        return hex;
	}
		
	@SuppressWarnings("unchecked")
	static final void fetchItem(Context context, String serial, ShortcutItem item, LinkedList list) {
		if (ConnectivityUtils.isSdCardAvailable()) {
            final ConnectivityUtils cUtils = new ConnectivityUtils();
            cUtils.createDirectory(".winguoRecmdData");
            
			String url = RecmdUrls.getImageUrl() + RecmdUtils.buildQuery(context, item.component);
			
			String ext = ".png";
			
			String cacheKey = sha1(url);
			
			String filePath = cUtils.buildPath(".winguoRecmdData", cacheKey + ext);
			if (filePath == null) {
				return;
			}
			
			for (int i = 0; i < 3; i++) {
				if (HttpHelper.downloadFile(context, url, filePath)) {
					break;
				}
				if (i == 2) {
					return;
				}					
			}
			
			CTieItem ctieItem = new CTieItem();
			ctieItem.recmdSerial = serial;
			ctieItem.source = "recmd";
			ctieItem.action = item.action;
			ctieItem.spanX   = item.spanX;
			ctieItem.spanY   = item.spanY;
			ctieItem.iconPath = filePath;
			
			if (ctieItem.action.equals("browse")) {
				ctieItem.uri = RecmdUrls.getRedirectUrl() + RecmdUtils.buildQuery(context, item.uri);
			} else if (ctieItem.action.equals("tel")) {
				ctieItem.uri = item.uri;
				ctieItem.description = item.description;
			} else if (ctieItem.action.equals("note")) {
				ctieItem.uri = item.uri;
				ctieItem.description = item.description;
			} else if (ctieItem.action.equals("app")) {
				ctieItem.uri = RecmdUrls.getAppUrl() + RecmdUtils.buildQuery(context, item.uri);
				
				// matchTag returns the whole match with its markers, so the substrings cut them
				// off: "<PN com.x /PN>" loses 3 leading and 4 trailing chars to give " com.x ",
				// trimmed to "com.x". A missing tag yields null, and a non-numeric SOFID fails
				// parseInt; either exception leaves this method without adding the item.
				String pkgName = RecmdUtils.matchTag(item.description, "<PN(.+?)/PN>");
				String descr  = RecmdUtils.matchTag(item.description, "<DESCR(.+?)/DESCR>");
				String title  = RecmdUtils.matchTag(item.description, "<TITLE(.+?)/TITLE>");
				String softId = RecmdUtils.matchTag(item.description, "<SOFID(.+?)/SOFID>");
				
				ctieItem.downloadUrl = RecmdUrls.getAppUrl() + RecmdUtils.buildQuery(context, item.uri);
				ctieItem.pkgName  = pkgName.substring(3, pkgName.length() - 4).trim();
				ctieItem.description   = descr.substring(6, descr.length() - 7).trim();
				ctieItem.title    = title.substring(6, title.length() - 7).trim();
				ctieItem.softId = Integer.parseInt(softId.substring(6, softId.length() - 7).trim());
			} else {
				ctieItem.uri = item.uri;
				ctieItem.description = item.description;
			}
				
			list.add(ctieItem);
		}
	}

	/**
	 * Reads the TYPE tag and broadcasts. NOR messages of subtype balance or currency send the
	 * subtype and the message text, CHECKUPDATE sends a product-update broadcast, and any other
	 * type is ignored.
	 */
	final void handleServerMessage(String message) {
		String typeTag = MessageParser.findTag(message, "<TYPE(.+?)/TYPE>");
		
		// The offsets strip the tag markers: "<TYPE NOR /TYPE>" loses 5 chars in front and 6
		// behind, giving "NOR" after trim. NORTYPE and NORMSG use 8/9 and 7/8 in the same way.
		String type = typeTag.substring(5, typeTag.length() - 6).trim();
		if (type.equals("NOR")) {
			String norTypeTag = MessageParser.findTag(message, "<NORTYPE(.+?)/NORTYPE>");
			String subtype = norTypeTag.substring(8, norTypeTag.length() - 9).trim();
			
			if (subtype.equals("balance") || subtype.equals("currency")) {
				String norMsgTag = MessageParser.findTag(message, "<NORMSG(.+?)/NORMSG>");
				String msg = norMsgTag.substring(7, norMsgTag.length() - 8).trim();
					
				Intent intent = new Intent("RecmdConfig.ACTION_ACCOUNT_NORTIFICATION_UPDATED");
				intent.putExtra("nor_type", subtype);
				intent.putExtra("nor_msg", msg);
						
				mContext.sendBroadcast(intent);
			}
		} else if (type.equals("CHECKUPDATE")) {
			/* version update message */
			Intent intent = new Intent("RecmdConfig.ACTION_PRODUCT_UPDATED");
			mContext.sendBroadcast(intent);
		}
	}
	
	final void markStartupReceived() {
		prefs.edit().putBoolean("KEY_STARTUP_CTIE_RECVED", true).apply();
	}

	/**
	 * Cache key for a URL, as 40 lowercase hex chars; it is null for a null or empty URL, or when
	 * the SHA1 digest is unavailable. getBytes uses the platform default charset.
	 */
	static final String sha1(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}

		byte[] urlData = url.getBytes();
		String result = null;

		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA1");
			sha1.update(urlData);

			byte[] sha1Data = sha1.digest();
			result = toHex(sha1Data);
		} catch (NoSuchAlgorithmException e) {
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public final void downloadMyShop(String url) {
		try {
			if (null == url || url.length() <= 0 || !url.contains("http://") || !url.contains("m.shop.example")) {
				return;
			}

			int beginIndex = url.indexOf("//");
			if (beginIndex == -1) return;
			beginIndex += 2;
			
			int endIndex = url.indexOf(".");
			if (endIndex == -1) return;
			
			String shopId = url.substring(beginIndex, endIndex);
			if (null == shopId || shopId.length() <= 0) {
				return;
			}

			new MyShopTask(this, shopId, url).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public final LinkedList getItems(String serial) {
        synchronized (mLock) {
            /* fetch ctie items */
            final LinkedList items = (LinkedList) ctieItems.get(serial);
            if (items != null) {
                /* copy elements */
                final LinkedList copy = new LinkedList();
                final Iterator it = items.iterator();
                while (it.hasNext()) {
                    final CTieItem item = (CTieItem) it.next();
                    copy.add(item);
                }
                return copy;
            }
        }

		return null;
	}

	public final void startRecmd() {
		PushManager.enablePush(mContext);
	}

	public final boolean isStartupReceived() {
		return prefs.getBoolean("KEY_STARTUP_CTIE_RECVED", false);
	}

	public final void requestRecmd(final String serial, final String requestMsg) {
		new FetchTask(this, serial, requestMsg).start();
	}

	public final void trash() {
		PushManager.setListener(null);
	}
}
