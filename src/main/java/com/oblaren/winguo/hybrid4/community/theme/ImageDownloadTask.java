/*
 * Background job that downloads one image url to a local file, then decodes it and passes the
 * result to the callback with the url as key. The callback runs only when the download succeeded,
 * and it may receive null if decoding failed. Like the decode task, it checks the loader's
 * destroyed flag under its lock around each slow step, removes its pending-request entry
 * afterwards and reports completion in finally.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;

/**
 * 下载图片任务，下载后解析并回调
 */
class ImageDownloadTask implements Runnable{

	private String url;
	private BitmapCallback callback;
	private String filePath;
	private int width = 0;
	private int height = 0;
	final ThemeImageLoader loader;

	public ImageDownloadTask(ThemeImageLoader owner, String url, BitmapCallback callback, String filePath, int width, int height){
		this.loader = owner;
		this.url = url;
		this.callback = callback;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
	}

	public void run(){
		Bitmap bitmap = null;

		try{
			// 判断对象是否被回收
			synchronized(loader.mLock){
				if(loader.isDestroyed()){
					return;
				}
			}

			// 下载图片
			boolean isDownloaded = loader.downloadFile(url, filePath);

			// Rechecked because destroy may have run during the download; returning here skips
			// both the decode and the callback.
			synchronized(loader.mLock){
				// 判断对象是否被回收
				if(loader.isDestroyed()){
					return;
				}
			}

			if(isDownloaded && callback != null){
				bitmap = loader.decodeSampled(filePath, width, height);
				callback.onBitmapReady(url, bitmap);
			}

			synchronized(loader.mLock){
				if(!loader.isDestroyed()){
					if(null != loader.pendingRequests){
						loader.pendingRequests.remove(url + callback.toString());
					}
				}
			}
		} catch(Exception e){
		} finally {
			callback = null;
			loader.onTaskFinished();
		}
	}

}
