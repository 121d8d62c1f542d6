/*
 * Background job that decodes an image file already on disk into a bitmap for one request and
 * hands it to that request's callback. When decoding yields null, the file is deleted so it no
 * longer counts as cached, and the callback is skipped. Destroyed checks run under the loader's
 * lock, and the finally block reports completion so the loader can start the next queued task.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 解析图片任务，其资源可能来自网络下载
 */
public class ImageDecodeTask implements Runnable{

	private String filePath;
	private String key;
	private BitmapCallback callback;
	private int width = 0;
	private int height = 0;
	final ThemeImageLoader loader;

	public ImageDecodeTask(ThemeImageLoader owner, String key, String filePath, BitmapCallback callback, int width, int height){
		this.loader = owner;
		this.key = key;
		this.filePath = filePath;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	public void run(){
		try{
			synchronized(loader.mLock){
				if(loader.isDestroyed()){
					return;
				}
			}
			
			Bitmap bitmap = loader.decodeSampled(filePath, width, height);
			// 解析失败，删除无效文件
			if(null == bitmap) {
				File file = new File(filePath);
				if(file.exists()) {
					file.delete();
				}
			}
			
			synchronized(loader.mLock){
				if(loader.isDestroyed()){
					return;
				}
			}

			if(bitmap != null && callback != null){
				callback.onBitmapReady(key, bitmap);
			}

			synchronized(loader.mLock){
				if(!loader.isDestroyed()){
					// The key matches the one loadBitmap registered, so removing it lets the same
					// url and callback be requested again.
					loader.pendingRequests.remove(key + callback.toString());
				}
			}
		} catch(Exception e){
		} finally {
			callback = null;
			loader.onTaskFinished();
		}
	}
}
