/*
 * Process-wide singleton owning the font list mData. Construction fills it with five system
 * entries, then adds the entries cached in fonts.json in the app's files directory. start() runs a
 * FontScanTask on a new thread, which rebuilds mData and rewrites that file. The task reads and
 * writes listener, cancelled, running, mData and mContext directly, so they are package-private;
 * cancel() and isRunning() communicate with it through the two flags.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontManager {
	private static FontManager instance;

	/**
	 * Loading listener.
	 */
	FontLoadListener listener;

	boolean cancelled = false;
	boolean running = false;

	final ArrayList mData;

	Context mContext;

	static String[] systemFontNames = {
		"DEFAULT",
		"DEFALU_BOLD",
		"SANS_SERIF",
		"SERIF",
		"MONOSPACE" };


	private FontManager(Context context) {
		mData = new ArrayList();
		mContext = context;

		addSystemFonts();
		loadFontsFromFile();
	}

	/**
	 * The first caller's context is kept in the static instance; later contexts are ignored.
	 */
	public static FontManager getInstance(Context context) {
		if (instance == null) {
			instance = new FontManager(context);
		}

		return instance;
	}

	/**
	 * Writes one JSON object per item with keys type, name, path and package. The enum name is
	 * stored so loadFontsFromFile can rebuild it with valueOf.
	 */
	final void saveFonts(List fonts) {
		File fontFile = new File(mContext.getFilesDir(), "fonts.json");
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = fonts.iterator(); iterator.hasNext();) {
			FontItem item = (FontItem)iterator.next();
			String type = item.fontType.name();
			String name = item.mName;
			// A null package is stored as an empty string, so it reloads as an empty string rather
			// than null.
			String pn = (item.packageName == null) ? "" : item.packageName;
			String path = item.mPath;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("type", type);
				jsonObject.put("name", name);
				jsonObject.put("path", path);
				jsonObject.put("package", pn);
				jsonArray.put(jsonObject);
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}

		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(fontFile);
			fileWriter.write(jsonArray.toString());
			fileWriter.flush();
		} catch (IOException ioexception1) {
			ioexception1.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException ioexception2) {
					ioexception2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each system entry uses the bare name as its path: SERIF becomes name SERIF [system] and path
	 * SERIF, which matches what FontListAdapter selects.
	 */
	final void addSystemFonts() {
		for (int i = 0; i < systemFontNames.length; i++) {
			FontItem item = new FontItem(FontSourceType.NONE);

			StringBuffer sb = new StringBuffer(systemFontNames[i]);
			sb.append(" [").append("system]");

			item.mName = sb.toString();
			item.mPath = systemFontNames[i];

			mData.add(item);
		}
	}

	/**
	 * Returns the name of the first entry with the same type and path; FILE entries need nothing
	 * more, while others must also have package pn.
	 */
	public String findFontName(FontSourceType type, String path, String pn) {
		if (mData == null || mData.size() == 0) {
			return null;
		}

		for (Iterator iterator = mData.iterator(); iterator.hasNext();) {
			FontItem item = (FontItem)iterator.next();
			if (item.fontType == type && path.equals(item.mPath)) {
				if (type == FontSourceType.FILE) {
					return item.mName;
				}

				if (pn.equals(item.packageName)) {
					return item.mName;
				}
			}
		}

		return null;
	}

	public void setListener(FontLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Only raises the flag. At the task's next check, if one remains, it stops before touching
	 * mData and does not call onScanFinished.
	 */
	public void cancel() {
		cancelled = true;
	}

	public List getScanResults() {
		return mData;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Lines are joined without separators. A missing or empty file leaves only the system entries,
	 * and text that is not a JSON array is logged and adds nothing.
	 */
	public void loadFontsFromFile() {
		File fontFile = new File(mContext.getFilesDir(), "fonts.json");
		StringBuffer fonts = new StringBuffer();
		BufferedReader fontReader = null;
		try {
			fontReader = new BufferedReader(new FileReader(fontFile));
			for (String s = fontReader.readLine(); s != null; s = fontReader
					.readLine()) {
				fonts.append(s);
			}
		} catch (FileNotFoundException filenotfoundexception) {
			filenotfoundexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} finally {
			if (fontReader != null) {
				try {
					fontReader.close();
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}
			}

		}

		String s = fonts.toString();
		if (s.length() == 0) {
			return;
		}

		try {
			JSONArray jsonArray = new JSONArray(s);
			int n = jsonArray.length();
			for (int i = 0; i < n; i++) {
				JSONObject o = jsonArray.optJSONObject(i);
				if (o == null) {
					continue;
				}

				String type = o.optString("type");
				String name = o.optString("name");
				String path = o.optString("path");

				if (type == null || name == null || path == null) {
					continue;
				}

				String packageName = o.optString("package");
				FontItem item = new FontItem(FontSourceType.valueOf(type));
				item.mName = name;
				item.mPath = path;
				item.packageName = packageName;

				mData.add(item);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	/**
	 * Synchronized, so a second call returns while running is set; the task clears running when it
	 * ends.
	 */
	public synchronized void start() {
		if (running) {
			return;
		}

		cancelled = false;
		running = true;

		Thread task = new Thread(new FontScanTask(this));
		task.start();
	}
}
