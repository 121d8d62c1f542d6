/*
 * Background thread that asks the recommendation server for one serial's config and turns a ctie
 * response into items that are stored in the manager's shared map and announced by broadcast. A
 * response whose status is not 0 is retried, for up to three requests in all; the first status-0
 * response is handled and ends the thread. For ctie configs, "remove" only broadcasts, while "add"
 * and "refresh" fetch each item through RecmdManager.fetchItem, store the resulting list under
 * mLock and broadcast. Any exception, including a failed cast or a missing tag inside an item, is
 * printed and ends the task.
 */
package com.oblaren.launchersupport.recmd;

import android.content.Intent;

import com.oblaren.gfc.recmd.RecmdRequester;
import com.oblaren.gfc.recmd.RecmdResponse;
import com.oblaren.gfc.recmd.config.CategoryConfig;
import com.oblaren.gfc.recmd.config.CommonConfig;
import com.oblaren.gfc.recmd.config.CtieConfig;
import com.oblaren.gfc.recmd.config.DesktopConfig;
import com.oblaren.gfc.recmd.config.HotKeywordsConfig;
import com.oblaren.gfc.recmd.config.NotificationConfig;
import com.oblaren.gfc.recmd.config.PosterConfig;
import com.oblaren.gfc.push.layout.ShortcutItem;
import com.oblaren.gfc.log.Logger;

import java.util.LinkedList;

final class FetchTask extends Thread {
	final RecmdManager manager;
	
	private final String serial;
	private final String query;
	
	public FetchTask(RecmdManager manager, String mSerial, String mQuery) {
		this.manager = manager;
		
		serial = mSerial;
		query = mQuery;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		try {
			int i = 0;
			// i counts requests, so the loop exits quietly after the third non-zero status.
			do {
				RecmdResponse config = RecmdRequester.request(manager.mContext, serial, query);
				if (config.STATUS == 0) {
					String type;
					
					switch (config.STATUS) {
					case 261:
						Logger.error("GBRecmd", "SERIAL NOT FOUND");
						break;
					case 262:
						Logger.error("GBRecmd", "SERIAL FILTERED");
						break;
					case 263:
						Logger.error("GBRecmd", "UNKNOWN ERROR");
						break;
					case 0:
						type = config.TYPE;
						if (type.equals("common")) {
							CommonConfig config_common = (CommonConfig) config;
						} else if (type.equals("category")) {
							CategoryConfig mConfig_category= (CategoryConfig) config;
						} else if (type.equals("desktop")) {
							DesktopConfig config_desktop = (DesktopConfig) config;
						} else if (type.equals("hotkeywords")) {
							HotKeywordsConfig config_hot_keywords = (HotKeywordsConfig) config;
						} else if (type.equals("ctie")) {
							CtieConfig config_ctie = (CtieConfig) config;
								
							String action = config_ctie.operation;
							
							// A null operation throws here and is caught below.
							if (action.equals("remove")) {
								Intent intent = new Intent();
								intent.setAction("RecmdConfig.ACTION_CTIE_ITEMS_REMOVED");
								intent.putExtra("serial", config_ctie.SERIAL);
								
								manager.mContext.sendBroadcast(intent);
								
							} else if (action.equals("add")) {
								// Only items that downloaded and were built get added, so this
								// list may be shorter than config_ctie.items, or empty.
								LinkedList addedList = new LinkedList();
								for (int j = 0; j < config_ctie.items.size(); j++) {
									ShortcutItem item = (ShortcutItem) config_ctie.items.get(j);
									RecmdManager.fetchItem(manager.mContext, config_ctie.SERIAL, item, addedList);
								}
								
								// An empty result stores nothing and sends no broadcast, which
								// leaves any earlier list for this serial in place.
								if (!addedList.isEmpty()) {
									// This serial also sets the persisted startup flag that
									// isStartupReceived reads.
									if (config_ctie.SERIAL.equals("winguo_liteos_first_install")) {
										manager.markStartupReceived();
									}
									
									// Writes take mLock because this thread, MyShopTask and
									// readers through getItems all use the same HashMap.
									synchronized (manager.mLock) {
										manager.ctieItems.put(config_ctie.SERIAL, addedList);
									}
									
									Intent intent = new Intent();
									intent.setAction("RecmdConfig.ACTION_CTIE_ITEMS_ADDED");
									intent.putExtra("serial", config_ctie.SERIAL);
									
									manager.mContext.sendBroadcast(intent);
								}
							} else if (action.equals("refresh")) {
								LinkedList refreshedList = new LinkedList();
								for (int j = 0; j < config_ctie.items.size(); j++) {
									ShortcutItem item = (ShortcutItem) config_ctie.items.get(j);
									RecmdManager.fetchItem(manager.mContext, config_ctie.SERIAL, item, refreshedList);
								}
								
								if (!refreshedList.isEmpty()) {
									synchronized (manager.mLock) {
										// put replaces the whole previous list for the serial; old
										// and new items are not merged.
										manager.ctieItems.put(config_ctie.SERIAL, refreshedList);
									}
									
									Intent intent = new Intent();
									intent.setAction("RecmdConfig.ACTION_CTIE_ITEMS_UPDATED");
									intent.putExtra("serial", config_ctie.SERIAL);
									
									manager.mContext.sendBroadcast(intent);
								}
							}
						} else if (config.TYPE.equals("poster")) {
							PosterConfig mConfig_poster = (PosterConfig) config;
						} else if (config.TYPE.equals("notification")) {
							NotificationConfig mConfig_notification = (NotificationConfig) config;
						}
						break;
					default:
						Logger.error("GBRecmd", "ERRORCODE:" + config.STATUS);
						return;
					}
					return;
				}
				i++;
			} while (i < 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
