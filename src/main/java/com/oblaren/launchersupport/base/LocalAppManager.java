/*
 * Keeps a map of app entries keyed by flattened component name, guarded by mLock, and sorts them
 * into folders written to a FolderResult. loadLauncherApps and addThemeShortcuts fill the map from
 * PackageManager queries. categorize sends entries in batches to a remote classify service and
 * passes whatever it cannot place, together with unavailable entries, to fillResults, which sorts
 * them with local label filters. trash empties the map and marks the manager destroyed, after
 * which getOrCreateEntry returns null and remove does nothing.
 */
package com.oblaren.launchersupport.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.PostRequest;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;
import com.oblaren.launchersupport.utils.AppLaunchUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalAppManager {
	/**
	 * Set only by trash and never cleared; afterwards getOrCreateEntry returns null and remove
	 * does nothing.
	 */
	private boolean destroyed;
	/**
	 * Flattened component name to LocalAppEntry2; every access in this class holds mLock.
	 */
	private final HashMap entries;
	/**
	 * Spec extra key, such as PREDEFINED_APP_KEY_CAMERA, to the component key of the app first
	 * matched to that spec.
	 */
	private final HashMap shortcutComponents;
	private final Object mLock = new Object();
	/**
	 * Keys of the default dial, contacts and messaging entries created by addThemeShortcuts,
	 * handed out oldest first by pollPendingKey.
	 */
	private LinkedList pendingKeys;

	/**
	 * Static, so set by whichever instance last created the matching default entry, and null until
	 * then.
	 */
	private static String smsComponentKey;
	private static String dialComponentKey;
	private static String contactComponentKey;

	public LocalAppManager() {
		this.entries = new HashMap();
		this.shortcutComponents = new HashMap();
		this.pendingKeys = new LinkedList();
	}

	/**
	 * Posts the first limit entries to the classify service and applies its answer. Each response
	 * item names an entry key with classid and categoryid; a match sets catalog and tag, is passed
	 * to the dispatcher and leaves the pending map. Returns true only after the whole response is
	 * read, and then adds every key the response left out to excluded; an empty or missing
	 * response, an unknown key, a missing field or any exception returns false without touching
	 * excluded.
	 */
	private static final boolean classifyBatch(Context context, int limit, LocalAppEntry2[] batch, HashSet excluded,
			CategoryAssigner dispatcher) {
		boolean successFlag = false;

		try {
			HashMap entryMap = new HashMap();
			JSONArray requestArray = new JSONArray();

			int idx = 0;
			while (idx < limit) {
				LocalAppEntry2 entry = batch[idx];
				String packageName = entry.resolveInfo.activityInfo.applicationInfo.packageName;
				String appLabel = entry.label;
				String uri = entry.uri;
				// Keyed by uri so response items can be matched back to their entries.
				entryMap.put(uri, entry);
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("key", uri);
				jsonItem.put("pn", packageName);
				jsonItem.put("an", appLabel);
				requestArray.put(jsonItem);
				idx++;
			}

			// The server base is read from a system property, with a built-in default.
			PostRequest httpRequest = new PostRequest(System.getProperty("com.oblaren.launchersupport.classify.server", "http://127.0.0.1")
					+ "/api.php?r=statistics/api/appclassify",
					10000);
			// The JSON text is URL-encoded as UTF-8 before being sent as the data field.
			httpRequest.addField("data", URLEncoder.encode(requestArray.toString(), "UTF-8"));
			String response = HttpExecutor.fetchText(context, httpRequest);

			if (response != null && response.length() != 0) {
				JSONArray responseArray = new JSONArray(response);
				int responseLen = responseArray.length();

				idx = 0;
				while (true) {
					if (idx >= responseLen) {
						// Example: with keys a, b and c sent and only a and b answered, c is added
						// to excluded.
						Iterator iterator = entryMap.keySet().iterator();
						while (iterator.hasNext()) {
							String unresolvedKey = (String) iterator.next();
							excluded.add(unresolvedKey);
						}

						successFlag = true;
						break;
					}

					JSONObject entryJson = responseArray.getJSONObject(idx);
					String entryKey = entryJson.getString("key");
					String classId = entryJson.getString("classid");
					String catId = entryJson.getString("categoryid");

					if (entryKey == null || classId == null || catId == null) {
						break;
					}

					LocalAppEntry2 matchedEntry = (LocalAppEntry2) entryMap.get(entryKey);
					// A key that was not in this batch, or was already answered and removed, stops
					// the loop and the batch counts as failed.
					if (matchedEntry == null) {
						break;
					}

					matchedEntry.catalog = catId;
					matchedEntry.tag = classId;
					dispatcher.assign(catId, classId, matchedEntry.uri);
					entryMap.remove(entryKey);
					idx++;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return successFlag;
	}

	/**
	 * Merges one resolved activity into entries under its flattened component key. A new key is
	 * recorded in newKeys; a known key goes into excluded instead. Either way the resolve info,
	 * component, launch intent and label are refreshed.
	 */
	private final void addResolveInfo(PackageManager packageManager, ResolveInfo resolveInfo,
			HashSet excluded, LinkedList newKeys) {
		synchronized (mLock) {
			String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			String activityName = resolveInfo.activityInfo.name;
			ComponentName component = new ComponentName(packageName, activityName);
			String cachedKey = component.flattenToString();

			LocalAppEntry2 entry = (LocalAppEntry2) entries.get(cachedKey);
			if (entry == null) {
				entry = new LocalAppEntry2(cachedKey);
				entries.put(cachedKey, entry);
				newKeys.add(cachedKey);
			} else {
				excluded.add(cachedKey);
			}

			entry.resolveInfo = resolveInfo;
			entry.componenName = component;
			entry.activityIntent = AppLaunchUtils.createLaunchIntent(component);
			entry.label = resolveInfo.loadLabel(packageManager).toString();
		}
	}

	/**
	 * Fills both lists with the same thirteen filter instances in two orders. filterChain decides
	 * which filter claims an entry, since fillResults stops at the first match; priorityChain
	 * decides the order in which each filter's folder is written to the result.
	 */
	private static final void registerFilters(Context context,
			LinkedList filterChain,
			LinkedList priorityChain) {
		CameraFilter internetFilter = new CameraFilter(context);
		SettingsFilter mapFilter = new SettingsFilter(context);
		MusicFilter financeFilter = new MusicFilter(context);
		CalendarFilter playerFilter = new CalendarFilter(context);
		MailFilter marketFilter = new MailFilter(context);
		DesktopLabelFilter desktopFilter = new DesktopLabelFilter(context);
		ThemeFilter2 toolsFilter = new ThemeFilter2(context);
		BrowserFilter officeFilter = new BrowserFilter(context);
		ThemeFilter sysFilter = new ThemeFilter(context);
		ChatLabelFilter chatFilter = new ChatLabelFilter(context);
		VideoFilter readerFilter = new VideoFilter(context);
		ClockFilter lifeFilter = new ClockFilter(context);
		UnclassifiedFilter otherFilter = new UnclassifiedFilter();

		filterChain.add(internetFilter);
		filterChain.add(mapFilter);
		filterChain.add(financeFilter);
		filterChain.add(playerFilter);
		filterChain.add(marketFilter);
		filterChain.add(desktopFilter);
		filterChain.add(toolsFilter);
		filterChain.add(officeFilter);
		filterChain.add(sysFilter);
		filterChain.add(chatFilter);
		filterChain.add(readerFilter);
		filterChain.add(lifeFilter);
		filterChain.add(otherFilter);

		priorityChain.add(sysFilter);
		priorityChain.add(toolsFilter);
		priorityChain.add(desktopFilter);
		priorityChain.add(internetFilter);
		priorityChain.add(mapFilter);
		priorityChain.add(financeFilter);
		priorityChain.add(playerFilter);
		priorityChain.add(marketFilter);
		priorityChain.add(officeFilter);
		priorityChain.add(chatFilter);
		priorityChain.add(readerFilter);
		priorityChain.add(lifeFilter);
		priorityChain.add(otherFilter);
	}

	public static final String getSmsComponentKey() {
		return smsComponentKey;
	}

	public static final String getDialComponentKey() {
		return dialComponentKey;
	}

	/**
	 * Merges the launcher activities of one package into entries and returns how many were
	 * resolved, 0 if the query returns null. A null packageName leaves the intent unrestricted, so
	 * all launcher activities are merged.
	 */
	public final int loadLauncherApps(Context context, String packageName, HashSet excluded, LinkedList newKeys) {
		int resolveCount = 0;
		PackageManager packageManager = context.getPackageManager();
		Intent launchIntent = new Intent("android.intent.action.MAIN", null);
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		launchIntent.setPackage(packageName);
		List resolveInfoList = packageManager.queryIntentActivities(launchIntent, 0);

		if (resolveInfoList != null) {
			Iterator iterator = resolveInfoList.iterator();
			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				addResolveInfo(packageManager, info, excluded, newKeys);
			}

			resolveCount = resolveInfoList.size();
		}

		return resolveCount;
	}

	/**
	 * Folders every known key not in excluded using only the local filters.
	 */
	public final FolderResult buildFolderResult(Context context, HashSet excluded) {
		FolderResult outQueue = new FolderResult();
		fillResults(context, keysExcluding(excluded), outQueue);
		return outQueue;
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it without holding mLock.
	 */
	public final LinkedList keysExcluding(HashSet excluded) {
		synchronized (mLock) {
			LinkedList resultList = new LinkedList();
			Iterator iterator = entries.keySet().iterator();
			while (iterator.hasNext()) {
				String currentKey = (String) iterator.next();
				if (!excluded.contains(currentKey)) {
					resultList.add(currentKey);
				}
			}
			return resultList;
		}
	}

	/**
	 * Sends available entries for keys to the classify service in batches of up to 20. Unavailable
	 * entries and every entry of a failed batch or unanswered key go to excludedKeys, which are
	 * foldered locally by fillResults; the service's assignments are appended last through the
	 * dispatcher. The HTTP calls run while mLock is held, so other locked methods wait for them.
	 */
	public final void categorize(Context context, LinkedList keys, FolderResult outQueue) {
		PackageManager packageManager = context.getPackageManager();
		HashSet excludedKeys = new HashSet();
		CategoryAssigner dispatcher = new CategoryAssigner();

		synchronized (mLock) {
			int totalKeys = keys.size();
			int batchCount = 0;
			int processed = 0;
			LocalAppEntry2[] batch = new LocalAppEntry2[20];

			Iterator iterator = keys.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				String key = (String) iterator.next();
				// Counted even when the key has no entry, so the final flush at processed ==
				// totalKeys still happens.
				processed++;
				LocalAppEntry2 entry = (LocalAppEntry2) entries.get(key);

				if (entry != null) {
					if (entry.isAvailable()) {
						// The label is part of the request, so it is loaded here if still missing.
						if (entry.label == null) {
							entry.label = entry.resolveInfo.loadLabel(packageManager).toString();
						}

						batch[batchCount] = entry;
						batchCount++;
					} else {
						excludedKeys.add(key);
					}
				}

				// Example: 45 available keys are sent as batches of 20, 20 and 5.
				if (batchCount == 20 || processed == totalKeys) {
					if (!classifyBatch(context, batchCount, batch, excludedKeys, dispatcher)) {
						// A failed batch is foldered locally as a whole.
						int fallbackIdx = 0;
						while (fallbackIdx < batchCount) {
							LocalAppEntry2 failedEntry = batch[fallbackIdx];
							excludedKeys.add(failedEntry.uri);
							fallbackIdx++;
						}
					}

					// Slots are overwritten by the next batch, and classifyBatch only reads the
					// first batchCount of them.
					batchCount = 0;
				}
			}
		}

		// Copied into a list because fillResults takes a LinkedList.
		if (!excludedKeys.isEmpty()) {
			LinkedList unresolvedKeys = new LinkedList();
			Iterator iterator = excludedKeys.iterator();
			while (iterator.hasNext()) {
				String unresolvedKey = (String) iterator.next();
				unresolvedKeys.add(unresolvedKey);
			}

			fillResults(context, unresolvedKeys, outQueue);
		}

		dispatcher.fillQueue(outQueue);
	}

	/**
	 * Adds entries for the default dial, contacts and messaging apps and for every launcher
	 * activity of other packages that is not yet known, tagging them with theme icon names. Each
	 * spec is given to at most one app: the first new activity whose package contains the spec's
	 * uri or whose class name contains its clsName. Entries created here carry no label;
	 * categorize and fillResults load it when needed.
	 */
	public final void addThemeShortcuts(Context context) {
		String wallapeerPkg = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		Intent launcherIntent = new Intent("android.intent.action.MAIN");
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfoList = packageManager.queryIntentActivities(launcherIntent, 0);

		// Nothing is added, not even the default entries, when no launcher activity resolves.
		if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
			LinkedList shortcutList = new LinkedList();
			ShortcutSpec cameraSpec = new ShortcutSpec("camera", "camera", "winguo_theme_icon_camera", "PREDEFINED_APP_KEY_CAMERA");
			shortcutList.add(cameraSpec);

			ShortcutSpec settingSpec = new ShortcutSpec("settings", null, "winguo_theme_icon_settings", "PREDEFINED_APP_KEY_SETTINGS");
			shortcutList.add(settingSpec);

			ShortcutSpec musicSpec = new ShortcutSpec("music", null, "winguo_theme_icon_music");
			shortcutList.add(musicSpec);

			ShortcutSpec clockSpec = new ShortcutSpec("clock", null, "winguo_theme_icon_clock", "PREDEFINED_APP_KEY_CLOCK");
			shortcutList.add(clockSpec);

			ShortcutSpec calendarSpec = new ShortcutSpec("calendar", null, "winguo_theme_icon_calendar");
			shortcutList.add(calendarSpec);

			ShortcutSpec calculatorSpec = new ShortcutSpec("calculator", null, "winguo_theme_icon_calculator", "PREDEFINED_APP_KEY_CALC");
			shortcutList.add(calculatorSpec);

			ShortcutSpec mailSpec = new ShortcutSpec("mail", null, "winguo_theme_icon_mail");
			shortcutList.add(mailSpec);

			ShortcutSpec browserSpec = new ShortcutSpec("browser", null, "winguo_theme_icon_browser");
			shortcutList.add(browserSpec);

			ShortcutSpec albumSpec = new ShortcutSpec("album", "gallery", "winguo_theme_icon_album", "PREDEFINED_APP_KEY_ALBUM");
			shortcutList.add(albumSpec);

			ShortcutSpec gmailSpec = new ShortcutSpec("com.google.android.gm", "gmail", "winguo_theme_icon_gmail");
			shortcutList.add(gmailSpec);

			ShortcutSpec fmSpec = new ShortcutSpec("fm", "FMRadio", "winguo_theme_icon_fm");
			shortcutList.add(fmSpec);

			ShortcutSpec videoSpec = new ShortcutSpec("videoplayer", null, "winguo_theme_icon_video");
			shortcutList.add(videoSpec);

			ShortcutSpec googlePlaySpec = new ShortcutSpec("com.android.vending", null, "winguo_theme_icon_googleplay");
			shortcutList.add(googlePlaySpec);

			ShortcutSpec qqSpec = new ShortcutSpec("tencent.mobileqq", null, "winguo_theme_icon_qq", "PREDEFINED_APP_KEY_QQ");
			shortcutList.add(qqSpec);

			ShortcutSpec mmSpec = new ShortcutSpec("com.tencent.mm", null, "winguo_theme_icon_mm", "PREDEFINED_APP_KEY_MM");
			shortcutList.add(mmSpec);

			synchronized (mLock) {
				Intent dialIntent = AppLaunchUtils.createDialIntent();
				ComponentName dialComponent = AppLaunchUtils.resolveDefaultComponent(packageManager, dialIntent);
				String dialKey;

				if (dialComponent != null) {
					dialKey = dialComponent.flattenToString();
					// A default app already in entries keeps its entry and neither sets
					// dialComponentKey nor joins pendingKeys.
					if (!entries.containsKey(dialKey)) {
						dialComponentKey = dialKey;
						LocalAppEntry2 dialEntry = new LocalAppEntry2(dialComponentKey);
						dialEntry.componenName = dialComponent;
						dialEntry.resolveInfo = packageManager.resolveActivity(AppLaunchUtils.createLaunchIntent(dialComponent), 0);
						dialEntry.activityIntent = dialIntent;
						dialEntry.themeIconResName = "winguo_theme_icon_dial";
						entries.put(dialComponentKey, dialEntry);
						pendingKeys.add(dialComponentKey);
					}
				}

				Intent contactIntent = AppLaunchUtils.createContactsIntent();
				ComponentName contactsComponent = AppLaunchUtils.resolveDefaultComponent(packageManager, contactIntent);
				if (contactsComponent != null) {
					String contactsKey = contactsComponent.flattenToString();
					if (!entries.containsKey(contactsKey)) {
						contactComponentKey = contactsKey;
						LocalAppEntry2 contactEntry = new LocalAppEntry2(contactComponentKey);
						contactEntry.componenName = contactsComponent;
						contactEntry.resolveInfo = packageManager.resolveActivity(AppLaunchUtils.createLaunchIntent(contactsComponent), 0);
						contactEntry.activityIntent = contactIntent;
						contactEntry.themeIconResName = "winguo_theme_icon_contact";
						entries.put(contactComponentKey, contactEntry);
						pendingKeys.add(contactComponentKey);
					}
				}

				Intent smsIntent = AppLaunchUtils.createMessagingIntent();
				ComponentName smsComponent = AppLaunchUtils.resolveDefaultComponent(packageManager, smsIntent);
				if (smsComponent != null) {
					String smsKey = smsComponent.flattenToString();
					if (!entries.containsKey(smsKey)) {
						smsComponentKey = smsKey;
						LocalAppEntry2 smsEntry = new LocalAppEntry2(smsComponentKey);
						smsEntry.componenName = smsComponent;
						smsEntry.resolveInfo = packageManager.resolveActivity(AppLaunchUtils.createLaunchIntent(smsComponent), 0);
						smsEntry.activityIntent = smsIntent;
						smsEntry.themeIconResName = "winguo_theme_icon_sms";
						entries.put(smsComponentKey, smsEntry);
						pendingKeys.add(smsComponentKey);
					}
				}

				Iterator resolveIterator = resolveInfoList.iterator();
				while (resolveIterator.hasNext()) {
					ResolveInfo resolveInfo = (ResolveInfo) resolveIterator.next();
					String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;

					// This app's own launcher activities are skipped.
					if (!pkgName.equals(wallapeerPkg)) {
						String activityName = resolveInfo.activityInfo.name;
						ComponentName component = new ComponentName(pkgName, activityName);
						String componentKey = component.flattenToString();

						// Known entries are left as they are, so they get no theme icon here.
						if (!entries.containsKey(componentKey)) {
							LocalAppEntry2 entry = new LocalAppEntry2(componentKey);
							entry.resolveInfo = resolveInfo;
							entry.componenName = component;
							entry.activityIntent = AppLaunchUtils.createLaunchIntent(component);
							Iterator shortcutIterator = shortcutList.iterator();

							while (shortcutIterator.hasNext()) {
								ShortcutSpec spec = (ShortcutSpec) shortcutIterator.next();
								boolean matches = (spec.uri != null && pkgName != null && pkgName.contains(spec.uri))
										|| (spec.clsName != null && activityName != null
												&& activityName.contains(spec.clsName));

								if (matches) {
									entry.themeIconResName = spec.iconResName;
									// Removing the spec ends its use; the break right after keeps
									// the iterator from being advanced over the changed list.
									shortcutList.remove(spec);
									if (spec.extra != null) {
										shortcutComponents.put(spec.extra, componentKey);
									}
									break;
								}
							}

							entries.put(componentKey, entry);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs keys through fresh filters, so no match carries over from an earlier call. Each
	 * available entry goes to the first filter in folderRules that accepts it, unavailable entries
	 * are collected for a separate folder, and keys with no entry are dropped. Folders are then
	 * written in orderedRules order, skipping filters whose pair is null, and the unavailable
	 * folder comes last.
	 */
	public final void fillResults(Context context, LinkedList keys, FolderResult outQueue) {
		LinkedList folderRules = new LinkedList();
		LinkedList orderedRules = new LinkedList();
		registerFilters(context, folderRules, orderedRules);

		LinkedList fallbackKeys = new LinkedList();
		PackageManager packageManager = context.getPackageManager();

		synchronized (mLock) {
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				LocalAppEntry2 entry = (LocalAppEntry2) entries.get(key);

				if (entry != null) {
					if (entry.isAvailable()) {
						if (entry.label == null) {
							entry.label = entry.resolveInfo.loadLabel(packageManager).toString();
						}

						Iterator filterIter = folderRules.iterator();
						while (filterIter.hasNext()) {
							LabelFilter rule = (LabelFilter) filterIter.next();
							if (rule.addIfMatches(key, entry)) {
								break;
							}
						}
					} else {
						fallbackKeys.add(key);
					}
				}
			}
		}

		while (!orderedRules.isEmpty()) {
			LabelFilter refillRule = (LabelFilter) orderedRules.removeFirst();
			Pair folderPair = refillRule.getMatchedPair();
			if (folderPair != null) {
				outQueue.add(folderPair);
			}
		}

		if (!fallbackKeys.isEmpty()) {
			outQueue.add("launcher_support_folder_label_unavailable", fallbackKeys);
		}
	}

	/**
	 * Returns the component key recorded for a spec extra key, or null if no app matched it.
	 */
	public final String getShortcutComponent(String name) {
		return (String) shortcutComponents.get(name);
	}

	/**
	 * Returns the entry for name, creating an empty one if needed; null once trash has run.
	 */
	public final LocalAppEntry2 getOrCreateEntry(String name) {
		synchronized (mLock) {
			LocalAppEntry2 entry;

			if (destroyed) {
				entry = null;
			} else {
				entry = (LocalAppEntry2) entries.get(name);
				if (entry == null) {
					entry = new LocalAppEntry2(name);
					entries.put(name, entry);
				}
			}

			return entry;
		}
	}

	public final void ensureEntry(String key) {
		synchronized (mLock) {
			if (!destroyed && (LocalAppEntry2) entries.get(key) == null) {
				// a missing entry is left as it is
			}
		}
	}

	/**
	 * May return null for an unknown key; unlike getOrCreateEntry it still answers after trash,
	 * from the emptied map.
	 */
	public final LocalAppEntry2 getEntry(String key) {
		synchronized (mLock) {
			return (LocalAppEntry2) entries.get(key);
		}
	}

	/**
	 * Returns and removes the oldest pending key, or null when none is left.
	 */
	public final String pollPendingKey() {
		return pendingKeys.isEmpty() ? null : (String) pendingKeys.removeFirst();
	}

	/**
	 * Lists only keys whose entry reports itself available.
	 */
	public final ArrayList getAvailableKeys() {
		synchronized (mLock) {
			ArrayList availableKeys = new ArrayList(entries.size());
			Iterator iterator = entries.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (((LocalAppEntry2) entries.get(key)).isAvailable()) {
					availableKeys.add(key);
				}
			}

			return availableKeys;
		}
	}

	/**
	 * Drops and trashes every entry whose component belongs to pkgName. Keys are collected first
	 * and removed in a second pass, because removing from entries while iterating its key set
	 * would throw ConcurrentModificationException.
	 */
	public final void remove(String pkgName) {
		synchronized (mLock) {
			if (!destroyed) {
				LinkedList removeList = new LinkedList();
				Iterator iterator = entries.keySet().iterator();

				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					ComponentName comp = ComponentName.unflattenFromString(key);
					if (pkgName.equals(comp.getPackageName())) {
						removeList.add(key);
					}
				}

				iterator = removeList.iterator();
				while (iterator.hasNext()) {
					String removeKey = (String) iterator.next();
					LocalAppEntry2 removeEntry = (LocalAppEntry2) entries.get(removeKey);
					removeEntry.trash();
					entries.remove(removeKey);
				}

				removeList.clear();
			}
		}
	}

	/**
	 * Trashes every entry, empties the map and sets destroyed for good, since nothing resets it.
	 */
	public final void trash() {
		synchronized (mLock) {
			Iterator iterator = entries.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				LocalAppEntry2 entry = (LocalAppEntry2) entries.get(key);
				entry.trash();
			}

			entries.clear();
			destroyed = true;
		}
	}
}
