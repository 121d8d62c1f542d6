/*
 * Static helpers for finding fonts. scanPackageFonts walks another package's assets and
 * scanDirectory walks a filesystem tree. Each candidate is accepted only if Typeface can actually
 * load it (isAssetFont, isFontFile). createPackageTypeface loads one asset font from a package
 * through the same package-context route.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class FontUtils {
	public static void scanPackageFonts(Context context, ApplicationInfo packageInfo, String path, List list, String rejectPrefix) {
		String pn = packageInfo.packageName;
		try {
			// A package context for pn exposes that app's AssetManager. An unknown package or an
			// IOException is logged and ends this scan, keeping entries already added.
			Context aimContext = context.createPackageContext(pn, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			if (aimContext == null) {
				return;
			}

			AssetManager am = aimContext.getAssets();
			if (am == null) {
				return;
			}

			// An empty path lists the asset root. Recursion goes only from the root into an entry
			// named fonts, so at most two levels are read.
			String files[] = am.list(path);
			if (files == null || files.length == 0) {
				return;
			}

			// When a reject path is set, the fonts subfolder is skipped whole if it holds exactly
			// one entry.
			if (rejectPrefix != null
					&& path.length() > 0 && files.length == 1) {
				return;
			}

			for (int i = 0; i < files.length; i++) {
				String file = files[i];
				if (file.length() == 0) {
					continue;
				}

				String assetPath;
				if (path.length() == 0) {
					assetPath = file;
				} else {
					StringBuffer sb1 = new StringBuffer(path);
					sb1.append(File.separator).append(file);
					assetPath = sb1.toString();
				}

				// Assets accept .ttf or .TTF endings. The name drops the four-character extension
				// and appends the app label, so Demo.ttf in an app labelled Reader becomes Demo
				// [Reader].
				if ((file.endsWith(".ttf") || file.endsWith(".TTF"))
						&& isAssetFont(assetPath, am)) {
					if (rejectPrefix == null || !rejectPrefix.equals(assetPath)) {
						FontItem fi = new FontItem(FontSourceType.ASSRT);
						fi.packageName = pn;
						fi.mPath = assetPath;
						PackageManager manager = context.getPackageManager();
						StringBuffer sb = new StringBuffer(file.substring(0, file.length() - 4));
						sb.append(" [").append(manager.getApplicationLabel(packageInfo).toString()).append("]");
						fi.mName = sb.toString();
						list.add(fi);
					}
				}

				if (path.length() > 0 || !file.equals("fonts")) {
					continue;
				}

				scanPackageFonts(context, packageInfo, assetPath, list, rejectPrefix);
			}

		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
	}

	/**
	 * Breadth-first walk of every subdirectory using a queue. Found fonts become FILE items named
	 * like Foo [sdcard] for prefix sdcard, or the bare file name when labelPrefix is null.
	 */
	public static void scanDirectory(String path, List list, String labelPrefix) {
		if (path == null || path.length() == 0) {
			return;
		}

		File dir = new File(path);
		if (!dir.isDirectory()) {
			return;
		}

		LinkedList directories = new LinkedList();

		for (;;) {
			if (!dir.isDirectory()) {
				break;
			}

			File files[] = dir.listFiles();
			// A directory that cannot be listed ends the whole walk, leaving queued directories
			// unvisited.
			if (files == null) {
				break;
			}

			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					directories.add(file);
				} else {
					// Only a lowercase .ttf ending is accepted here.
					if (!file.getName().endsWith(".ttf")) {
						continue;
					}
					if (!isFontFile(file.getAbsolutePath())) {
						continue;
					}

					String fullPath = file.getAbsolutePath();
					FontItem item = new FontItem();
					item.mPath = fullPath;
					String name = file.getName();
					if (labelPrefix != null) {
						StringBuffer sb = new StringBuffer(name.substring(0, name.length() - 4));
						sb.append(" [").append(labelPrefix).append("]");
						item.mName = sb.toString();
					} else {
						item.mName = name;
					}

					list.add(item);
				}
			}

			dir = (File) directories.poll();
			if (dir == null) {
				break;
			}
		}
	}

	/**
	 * Check whether the file is a font file.
	 */
	public static boolean isFontFile(String path) {
		// Validates by building a Typeface; any exception or a null result counts as not a font.
		try {
			Typeface tf = Typeface.createFromFile(path);
			if (tf != null) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Check whether the asset is a font file.
	 */
	public static boolean isAssetFont(String path, AssetManager am) {
		if (am == null) {
			return false;
		}

		try {
			Typeface tf = Typeface.createFromAsset(am, path);
			if (tf != null) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Load a font asset of the given package as typeface.
	 */
	public static Typeface createPackageTypeface(Context context, String path, String pn) {
		try {
			// Same package-context route as scanPackageFonts; an unknown package yields null.
			Context aimContext = context.createPackageContext(pn, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			if (aimContext == null) {
				return null;
			}

			AssetManager am = aimContext.getAssets();
			if (am == null) {
				return null;
			}

			return Typeface.createFromAsset(am, path);
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}

		return null;
	}

}
