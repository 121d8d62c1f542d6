/*
 * Static helpers for theme storage and installation. They build paths for downloaded theme APKs
 * and for per-theme folders holding MetaInfo.xml, keep those paths inside their base folders, and
 * start theme downloads. They also write theme metadata, load bitmaps from an installed theme
 * package and check whether a theme may be applied. Path getters return null for a blank name or
 * one that resolves outside its base folder, and the callers here stop at that null.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.oblaren.download.DownloadManager;
import com.oblaren.gfc.DownloadUtils.DownloadUtils;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityIntentKeys;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ThemeUtils {

	public static String joinPath(String path1, String path2) {
		// e.g. (/a, b) and (/a/, b) both give /a/b; a null part skips the slash logic and is
		// concatenated as is.
		if(path1 == null || path2 == null) { return path1 + path2; }
		if(!path1.endsWith("/")) {
			path1 += "/";
		}
		return path1 + path2;
	}
	
	/**
	 * Returns 0 if the lookup fails, so any non-default theme with a versionCode above 0 is then
	 * reported incompatible.
	 */
	private static int getVersionCode(Context c) {
		try {
			PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_PERMISSIONS);
			return pinfo.versionCode;
		} catch(Exception e) {
			return 0;
		}
	}
	
	public static String getMetaInfoPath(Context context, String themeName) {
		if(isBlank(themeName))
			return null;
		final String themeDir = getThemeDir(context);
		// e.g. theme name blue gives <themeDir>/blue/MetaInfo.xml.
		final String path = themeDir + File.separator + themeName + File.separator + "MetaInfo.xml";
		if(!isWithinDir(themeDir, path)) {
			return null;
		}
		return path;
	}
	
	private static boolean isWithinDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Both sides are made canonical so .. segments and links are resolved. The appended
			// separator stops a sibling such as theme2 from passing as inside theme, and the base
			// folder itself is rejected.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch(IOException e) {
			return false;
		}
	}
	
	/**
	 * 下载主题存放路径
	 */
	public static String getDownloadDir() {
		return getExternalPath(ThemeManager.DOWNLOAD_PATH);
	}
	
	/**
	 * 创建下载存放目录
	 */
	public static void createDownloadDirs() {
		// init dirs
		ConnectivityUtils dirs = new ConnectivityUtils();
		dirs.createDirectory("WinguoDownload");
		dirs.createDirectory("WinguoDownload" + File.separator + "theme");
	}
	
	/**
	 * 获取在线主题（未安装的）
	 * 
	 * @param c
	 * @param downloadManager
	 * @param displayName
	 * @param apk		文件名(不包含 .apk)
	 * @param path
	 * @param requestPathUrl
	 * @param entity
	 * @return	0:	成功
	 * 			-1:	失败
	 * 			-2:	存储卡不存在
	 */
	public static int downloadTheme(Context c, DownloadManager downloadManager, String displayName, String apk, String path, String requestPathUrl, OnlineThemeEntity entity) {
		if(!StorageUtils.isExternalStorageMounted()) {
			Toast.makeText(c, R.string.alert_sdcard_notfound, Toast.LENGTH_SHORT).show();
			return -2;
		}
		
		// -1 here covers a blank apk name or one that resolves outside the download folder.
		if(null == getThemeApkPath(apk)) {
			return -1;
		}
		
		// 创建主题相关目录
		createDownloadDirs();
		// 存放MetaInfo.xml
		prepareThemeDir(c, entity);
		// Metadata is written before the download starts, and the APK is named relative to the
		// download folder as theme/<apk>.apk.
		final String fileName = "theme" + File.separator + apk + ".apk";
		
		Intent intent = new Intent();
		// This intent is passed to the download starter and aims at the community screen's theme
		// page; FLAG_ACTIVITY_NEW_TASK is required to launch an activity from a non-activity
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CommunityIntentKeys.KEY_PAGE, CommunityIntentKeys.PAGE_THEME);
		intent.setClass(c, CommunityMainActivity.class);

		final boolean result = DownloadUtils.startDownloadTask(c, requestPathUrl, path, displayName, fileName, c.getPackageName(), intent);
		
		return result ? 0 : -1;
	}
	
	public static Bitmap loadThemeBitmap(Context c, String apk, String loc, int w, int h) {
		if(null == apk)
			return null;
		try {
			// A package context for apk exposes that installed package's resources; any failure,
			// such as the package not being installed, ends in null.
			Context c2 = c.createPackageContext(apk, Context.CONTEXT_IGNORE_SECURITY);
			
			CachedBitmap bm = CachedBitmap.load(c2, loc, w, h, Bitmap.Config.RGB_565, null);
			if(null != bm) {
				return bm.getDrawable().getBitmap();
			}
		
		} catch(Exception e) {}
		
		return null;
		
	}
	
	/**
	 * 判断字符串是否为空
	 */
	public static boolean isBlank(String str) {
		return null == str || str.trim().length() == 0;
	}
	
	/**
	 * 检查主题是否下载
	 */
	public static boolean isThemeDownloaded(Context context, String apk) {
		if(null != context && null != apk) {
			String path = getThemeApkPath(apk);
			if(null != path) {
				return new File(path).exists();
			}
		}
		return false;
	}
	
	/**
	 * 获取主题文件夹路径
	 */
	public static String getThemeFolder(Context context, String apk) {
		if(isBlank(apk)) {
			return null;
		}
		
		final String themeDir = getThemeDir(context);
		// Ends with a separator; isWithinDir still accepts it because canonical paths drop the
		// trailing slash.
		final String folder = themeDir + File.separator + apk + File.separator;
		if(!isWithinDir(themeDir, folder)) {
			return null;
		}
		return folder;
	}
	
	public static String getThemeDir(Context context) {
		return ThemeStorage.getRootPath(context) + File.separator + "theme";
	}
	
	/**
	 * 获取主题APK文件保存路径
	 */
	public static String getThemeApkPath(String apk) {
		if(isBlank(apk)) {
			return null;
		}
		final String downloadDir = getDownloadDir();
		final String apkPath = downloadDir + File.separator + apk + ".apk";
		if(!isWithinDir(downloadDir, apkPath)) {
			return null;
		}
		return apkPath;
	}
	
	public static void saveMetaInfo(Context context, OnlineThemeEntity entity) {
		if(entity == null || !StorageUtils.isExternalStorageMounted()) {
			return;
		}
		HashMap<String,String> metaInfo = new HashMap<String,String>();
		// previews must be non-null, and only the first three are stored, as preview1 to preview3.
		// Null fields are later skipped by writeMetaInfo, while isNew and versionCode are written
		// as text.
		final int nLen = entity.previews.length;
		metaInfo.put("Url", entity.url);
		metaInfo.put("author", entity.author);
		metaInfo.put("displayName", entity.displayName);
		metaInfo.put("themeName", entity.themeName);
		metaInfo.put("about", entity.about);
		metaInfo.put("themeSize", entity.size);
		metaInfo.put("update", entity.update);
		metaInfo.put("new", String.valueOf(entity.isNew));
		metaInfo.put("versionCode", String.valueOf(entity.versionCode));
		metaInfo.put("previewFace", entity.previewFace);
		if (nLen > 0) {
			metaInfo.put("preview1", entity.previews[0]);
		}
		if (nLen > 1) {
			metaInfo.put("preview2", entity.previews[1]);
		}
		if (nLen > 2) {
			metaInfo.put("preview3", entity.previews[2]);
		}
		
		// Stops when the theme name is blank or resolves outside the theme folder; otherwise the
		// folder is created before writing.
		String dir = getThemeFolder(context, entity.themeName);
		String metaInfoPath = getMetaInfoPath(context, entity.themeName);
		if(null == dir || null == metaInfoPath) {
			return;
		}
		File file = new File(dir);
		if(!file.exists()) {
			file.mkdirs();
		}
		
		MetaInfoXml.writeMetaInfo(metaInfoPath, metaInfo);		
	}
	
	private static void prepareThemeDir(Context context, OnlineThemeEntity entity) {
		if (entity != null) {
			String theme = getMetaInfoPath(context, entity.themeName);
			if (null == theme) {
				return;
			}
			File themeFile = new File(theme);
			// Metadata is written only when MetaInfo.xml is missing, so a file from an earlier
			// download is left as it is.
			boolean exists = themeFile.exists();
			if (!exists) {
				String dir = getThemeFolder(context, entity.themeName);
				if (null == dir) {
					return;
				}
				File file = new File(dir);
				if(!file.exists()) {
					file.mkdirs();
				}
				saveMetaInfo(context, entity);
			}
		}
	}
	
	/**
	 * 检查主题版本兼容性
	 * 
	 * 使用当前主题: Toast提示
	 * 版本不兼容: Toast提示
	 *
	 */
	public static boolean checkThemeCompatible(Context context, String themeName, int versionCode) {
		
		if(null == themeName) {
			return false;
		}
		
		// 主题版本不兼容，Toast提示
		if(!"default".equals(themeName) && versionCode > getVersionCode(context)) {
			// Reached for a non-default theme that needs a newer app version than the installed
			// one.
			Toast toast = Toast.makeText(context, R.string.community_theme_incompatible_alert, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		
		// 与当前主题相同时，Toast提示
		if(themeName.equals(SettingsStore.peekInstance().getCurrentThemeName())) {
			// A theme that matches the stored current theme name is also rejected, with its own
			// toast.
			Toast toast = Toast.makeText(context, R.string.community_install_theme_current, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		return true;
	}
	
	/**
	 * 获取存储卡路径，附加给定的相对路径
	 */
	public static String getExternalPath(String path) {
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if(!isBlank(path)) {
			// path is appended with no separator, so it should begin with one, e.g. /foo gives
			// <external root>/foo.
			externalPath += path;
		}
		
		return externalPath;
	}
	
}
