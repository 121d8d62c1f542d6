package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.utils.ServerSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The themes model. Local themes are the built-in default plus the installed theme packages
 * (packages named under THEME_PACKAGE_PREFIX); the online list comes from the theme server at
 * ServerSettings' base address. Applying goes back to the Launcher through the screen's result and
 * the switch broadcast, uninstalling through the system's delete screen, downloading through
 * ThemeUtils.downloadTheme.
 */
public class ThemeManager {
	/** Where downloaded theme packages are saved, below the external storage root. */
	public static final String DOWNLOAD_PATH = "/WinguoDownload/theme";
	/**
	 * A package counts as a theme only when its name starts with this, dot included.
	 */
	public static final String THEME_PACKAGE_PREFIX = "com.oblaren.winguo.theme.";
	/** Path of the online list on the theme server. */
	public static final String ONLINE_LIST_PATH = "/theme/list";

	/**
	 * Built on first use; destroy drops it, so the next getInstance builds a fresh one.
	 */
	private static ThemeManager instance = null;

	private final ArrayList<ThemeInfo2> localThemes = new ArrayList<ThemeInfo2>();
	/**
	 * Static, unlike localThemes: it survives destroy and is shared with findTheme. The loader
	 * thread writes it, so every access locks on the list itself.
	 */
	private static final ArrayList<OnlineThemeEntity> onlineThemes = new ArrayList<OnlineThemeEntity>();

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * Only the local list is cleared; the last online list stays for findTheme.
	 */
	public void destroy() {
		localThemes.clear();
		instance = null;
	}

	/** Lists the default theme and every installed theme package to the listener. */
	public void loadLocalThemes(Context context, ThemeListListener listener) {
		// Rebuilt from scratch: the listener gets the default first, then packages in the package
		// manager's order.
		localThemes.clear();
		ThemeInfo2 info = new ThemeInfo2();
		info.isDefault = true;
		info.themeName = "default";
		info.path = "default";
		info.displayName = context.getString(R.string.hybrid4_thememgr_default_theme_name);
		info.about = context.getString(R.string.hybrid4_thememgr_default_theme_info_about);
		localThemes.add(info);
		listener.onThemeInfo(info.themeName, info);

		for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
			ThemeInfo2 theme = createThemeInfo(context, packageInfo);
			if (theme != null) {
				localThemes.add(theme);
				listener.onThemeInfo(theme.themeName, theme);
			}
		}
		// Called once after every theme has been reported, so the current theme is matched against
		// the full list.
		listener.checkCurrentTheme();
	}

	/** A package was installed or replaced: it joins the list when it is a theme. */
	public void addThemePackage(Context context, String packageName, ThemeListListener listener) {
		// Drops any older entry first, so a replaced package appears once; the listener is not
		// told of that removal.
		removeThemePackage(packageName, null);
		try {
			ThemeInfo2 theme = createThemeInfo(context, context.getPackageManager().getPackageInfo(packageName, 0));
			if (theme != null) {
				localThemes.add(theme);
				listener.onThemeInfo(theme.themeName, theme);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public void removeThemePackage(String packageName, ThemeListListener listener) {
		ThemeInfo2 theme = findThemeByFile(packageName);
		// The default theme is never removed, even when its path matches.
		if (theme != null && !theme.isDefault) {
			localThemes.remove(theme);
			if (listener != null) {
				listener.removeTheme(packageName);
			}
		}
	}

	private ThemeInfo2 createThemeInfo(Context context, PackageInfo packageInfo) {
		// Packages outside THEME_PACKAGE_PREFIX give null and are skipped by the callers.
		if (packageInfo == null || !packageInfo.packageName.startsWith(THEME_PACKAGE_PREFIX)) {
			return null;
		}
		ThemeInfo2 theme = new ThemeInfo2();
		theme.type = ThemeInfo.TYPE_CUSTOM;
		theme.themeName = packageInfo.packageName;
		theme.path = packageInfo.packageName;
		theme.order = packageInfo.versionCode;
		theme.previewFace = "hybrid3_theme_face";
		// The package name is kept when there is no applicationInfo to read a label from.
		theme.displayName = packageInfo.packageName;
		if (packageInfo.applicationInfo != null) {
			theme.displayName = String.valueOf(packageInfo.applicationInfo.loadLabel(context.getPackageManager()));
		}
		return theme;
	}

	public ThemeInfo2 findThemeByName(String themeName) {
		for (ThemeInfo2 theme : localThemes) {
			if (theme.themeName.equals(themeName)) {
				return theme;
			}
		}
		return null;
	}

	public ThemeInfo2 findThemeByFile(String path) {
		for (ThemeInfo2 theme : localThemes) {
			// For package themes path is the package name, so this finds a theme by its package.
			if (theme.path.equals(path)) {
				return theme;
			}
		}
		return null;
	}

	/** Installed theme packages, shown on the local tab's badge. */
	public int getBadgeCount() {
		// Counts everything but the default, so 0 means no theme packages are installed.
		int count = 0;
		for (ThemeInfo2 theme : localThemes) {
			if (!theme.isDefault) {
				count++;
			}
		}
		return count;
	}

	/** An online theme of the last online list, by name. */
	public static OnlineThemeEntity findTheme(Context context, String themeName) {
		// Locked because the loader thread clears and refills this list.
		synchronized (onlineThemes) {
			for (OnlineThemeEntity entity : onlineThemes) {
				if (entity.themeName.equals(themeName)) {
					return entity;
				}
			}
		}
		return null;
	}

	/**
	 * Fetches the online list on a worker thread and hands it to the listener (showThemes, or
	 * onError when the server cannot be read).
	 */
	public void loadOnlineThemes(Context context, final ThemeLoadListener2 listener) {
		// Only this call runs on the caller's thread; onError, showThemes and setLoading(false)
		// come from the worker, so listeners must move UI work to the main thread.
		listener.setLoading(true);
		new Thread("OnlineThemes") {
			@Override
			public void run() {
				ArrayList<OnlineThemeEntity> themes = null;
				try {
					themes = parseOnlineThemes(read(ServerSettings.getBaseUrl() + ONLINE_LIST_PATH));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null covers both a non-200 response and a failed read or parse; the previous
				// online list is kept then.
				if (themes == null) {
					listener.onError();
				} else {
					synchronized (onlineThemes) {
						// Cleared and refilled under one lock, so findTheme never sees a
						// half-built list.
						onlineThemes.clear();
						onlineThemes.addAll(themes);
					}
					listener.showThemes(themes);
				}
				// Runs after either outcome, so the loading state ends on success and on error.
				listener.setLoading(false);
			}
		}.start();
	}

	private static String read(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// 10 s each for connecting and reading; a timeout throws and ends in onError.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any other status gives null, which parseOnlineThemes passes on as null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}
			input.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return output.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The list is {"themes":[{packageName, title, url, thumbUrl, previews[], author, about, size,
	 * update, versionCode, downloads, isNew}, ...]}.
	 */
	static ArrayList<OnlineThemeEntity> parseOnlineThemes(String json) throws Exception {
		if (json == null) {
			return null;
		}
		// Bad JSON or a missing themes array throws, which the loader reports as an error.
		JSONArray array = new JSONObject(json).getJSONArray("themes");
		ArrayList<OnlineThemeEntity> themes = new ArrayList<OnlineThemeEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			OnlineThemeEntity entity = new OnlineThemeEntity();
			entity.type = ThemeInfo.TYPE_CUSTOM;
			// packageName and url are required: a single item without them fails the whole list.
			entity.packageName = item.getString("packageName");
			entity.themeName = entity.packageName;
			// title falls back to the package name and also fills displayName and name.
			entity.title = item.optString("title", entity.packageName);
			entity.displayName = entity.title;
			entity.name = entity.title;
			entity.url = item.getString("url");
			// Without thumbUrl, previewFace is left null as well.
			entity.thumbUrl = item.optString("thumbUrl", null);
			JSONArray previews = item.optJSONArray("previews");
			// Missing previews give an empty array, never null: no key means length 0.
			entity.previews = new String[previews == null ? 0 : previews.length()];
			for (int p = 0; p < entity.previews.length; p++) {
				entity.previews[p] = previews.getString(p);
			}
			entity.previewUrls = entity.previews;
			entity.previewFace = entity.thumbUrl;
			entity.author = item.optString("author", "");
			entity.about = item.optString("about", "");
			entity.size = item.optString("size", "");
			entity.update = item.optString("update", "");
			entity.updateDate = entity.update;
			// Missing numbers default to 0 and isNew to false; state stays 0 here.
			entity.versionCode = item.optInt("versionCode", 0);
			entity.downloads = item.optInt("downloads", 0);
			entity.isNew = item.optBoolean("isNew", false);
			themes.add(entity);
		}
		return themes;
	}
}
