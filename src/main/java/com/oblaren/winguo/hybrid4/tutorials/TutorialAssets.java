/*
 * Builds asset paths for tutorial content and picks which tutorials-<lang> asset folder to read.
 * findTutorialDir prefers the device language when it is supported, then tries the other supported
 * languages, and falls back to en. hasAssetDir tests a folder by listing its files. joinPath joins
 * the segments with the platform separator.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class TutorialAssets {
	public static String pathOf(String x, String s) {
		return joinPath(x, s, null);
	}
    
	/**
	 * The language argument is the sub-folder looked up inside each tutorials-<lang> folder, and
	 * it is also appended to the result. Example: locale zh with files under tutorials-zh/x
	 * returns tutorials-zh/x; locale fr is treated as en.
	 */
	public static String findTutorialDir(Context context, String language) {
		boolean hasTutorialsFolder = false;
		String dir = language;
		
		String configLanguage = context.getResources().getConfiguration().locale.getLanguage();
		if (supportedLanguages.indexOf(configLanguage) == -1) {
			configLanguage = "en";
		}
		
		ArrayList dirs = new ArrayList(8);
		Iterator it = supportedLanguages.iterator();
		
		// The first pass only probes the device language; each language passed over, or probed
		// without success, is saved for the second pass.
		while (it.hasNext() && !hasTutorialsFolder) {
			dir = (String) it.next();
			if (dir.equals(configLanguage)) {
				hasTutorialsFolder = hasAssetDir(context, dir, language);
			}
			if (!hasTutorialsFolder) {
				dirs.add(dir);
				dir = language;
			}
		}
		
		// The second pass probes the saved languages in list order, so a failed device language is
		// probed again before the rest.
		if (!hasTutorialsFolder) {
			it = dirs.iterator();
			while (it.hasNext() && !hasTutorialsFolder) {
				dir = (String) it.next();
				hasTutorialsFolder = hasAssetDir(context, dir, language);
			}
		}
		

		// When no folder has files, the result still points at tutorials-en.
		return pathOf("tutorials-" + (hasTutorialsFolder ? dir : "en"), language);
	}
	
	private static boolean hasAssetDir(Context context, String lang, String path) {
		boolean find = false;
		String fullPath = pathOf("tutorials-" + lang, path);
		try {
			// A missing folder, an empty listing or an IOException all count as not found.
			String[] files = context.getAssets().list(fullPath);
			if (files != null && files.length > 0) {
				find = true;
			}
		}
		catch (IOException ex) {}
		return find;
	}
	
	/**
	 * Null segments are skipped and segments after a non-null pathA get a leading separator;
	 * pathOf passes null for pathC, so pathOf("a", "b") gives a/b.
	 */
	public static String joinPath(String pathA, String pathB, String pathC) {
		StringBuilder sb = new StringBuilder();
		if (pathA != null) {
			sb.append(pathA);
		}
		if (pathB != null) {
			if (pathA == null) {
				sb.append(pathB);
			}
			else {
				sb.append(File.separatorChar).append(pathB);
			}
		}
		if (pathC != null) {
			if (pathA == null) {
				sb.append(pathC);
			}
			else {
				sb.append(File.separatorChar).append(pathC);
			}
		}
		return sb.toString();
	}
	
	private static ArrayList supportedLanguages;
	static {
		supportedLanguages = new ArrayList(8);
		supportedLanguages.add("en");
		supportedLanguages.add("zh");
	}
}
