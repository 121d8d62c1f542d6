/*
 * Downloads a URL into a file and returns true only when the whole body was written. It runs the
 * executor with no cancel signal, using a CallbackAdapter that checks free space through a
 * ConnectivityUtils store.
 */
package com.oblaren.gfc.http;

import android.content.Context;

import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.gfc.util.storage.FileManager;

/**
 * 下载文件辅助
 *
 */
public final class HttpHelper {

	private static final boolean runWithCallback(Context context,
			HttpRequest httpRequest, FileManager fileStore, String path) {
		return HttpExecutor.executeWithCallback(context, httpRequest, null,
				new CallbackAdapter(fileStore, path), null);
	}

	/**
	 * It uses a 3000 ms connect and read timeout and a GET request. The target file is deleted and
	 * created again before any body bytes are written.
	 */
	public static final boolean downloadFile(Context context,
			String string, String tempFile) {
		return runWithCallback(context, new HttpRequest(string,
				3000), new ConnectivityUtils(), tempFile);
	}
}
