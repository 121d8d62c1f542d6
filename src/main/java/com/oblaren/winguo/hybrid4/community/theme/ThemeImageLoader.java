/*
 * Loads preview images on a background thread. loadBitmap maps a url to a file under the given
 * folder, then queues a decode task when the file exists or a download task otherwise; the result
 * arrives only through the callback. At most one task is handed to the single-thread executor at a
 * time, and later ones wait in taskQueue. Each finished task pulls the newest waiting one, so
 * recent requests are served first. pendingRequests blocks duplicate requests until their task
 * finishes or is dropped, and destroy clears all shared state for good.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblaren.gfc.cache.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主题预览图片下载与解析
 */
public class ThemeImageLoader{
	
	// 任务队列最大长度
	private int maxQueueSize = 40;
	// 对象是否被回收
	private boolean destroyed = false;
	
	// 任务队列
	private List taskQueue;
	// 排队任务对应的待处理请求键
	private Hashtable taskKeys = new Hashtable();
	// 判断当前是否有任务正在执行
	private boolean running;
	// 异步执行服务(创建一个单一的线程池，它可以在任何时间都只有一个线程在执行排好队的任务)
	ExecutorService executor;
	// 用来向线程池提交所有任务，传入实现了runnable的任务对象
	private TaskSubmitter submitter;

	/**
	 * Maps url + callback.toString() to the callback for each request that is queued or running;
	 * null after destroy.
	 */
	HashMap pendingRequests = null;
	
	/**
	 * Lock shared with the task classes for the queue, running flag, pending map and destroyed
	 * checks.
	 */
	Object mLock = new Object();

	public ThemeImageLoader(){
		pendingRequests = new HashMap();
		executor = Executors.newSingleThreadExecutor();
		taskQueue = new ArrayList();
		submitter = new TaskSubmitter(this);
	}


	/**
	 * 下载网络图片源
	 * 
	 * @param urlStr				图片资源路径
	 * @param outFile				本地保存路径
	 */
	final boolean downloadFile(String urlStr, String outFile){

		boolean result = false;

		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			File file = new File(outFile);
			// An existing file is deleted so the stream below writes it afresh; otherwise missing
			// parent folders and an empty file are created first.
			if(file.exists()){
				file.delete();
			} else {				
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
			}

			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			inputStream = conn.getInputStream();

			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while((length=inputStream.read(buffer))!=-1){
				fileOutputStream.write(buffer,0,length);
			}
			fileOutputStream.close();
			inputStream.close();

			result = true;
		} catch(IOException e){
			// Only IOException is handled here: streams are closed and the partial file deleted,
			// so a failed download leaves no file and returns false.
			try {
				fileOutputStream.close();
				inputStream.close();
			} catch(Exception exception){}

			// 图片下载失败，删除无效临时文件
			File file = new File(outFile);
			file.delete();
		}

		return result;
	}

	/**
	 * 解析图片源文件，并返回bitmap
	 * 
	 * @param imageFile				图片本地路径
	 * @param reqWidth				目标宽度
	 * @param reqHeight				目标高度
	 */
	final Bitmap decodeSampled(String imageFile, int reqWidth, int reqHeight){
		Bitmap bitmap = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			// 先设置inJustDecode参数为true，获取bitmap的Options属性
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills options with the image's size,
			// which calculateInSampleSize reads.
			BitmapFactory.decodeFile(imageFile, options);

			// 对bitmap进行压缩
			if(reqWidth > 0){
				// 计算出需要压缩的系数
				options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, reqWidth, reqHeight);
			}

			// 现在设置为false，解码实际图片
			options.inJustDecodeBounds = false;
			options.inDensity = 0;
			options.inInputShareable = true;
			options.inTargetDensity = 2;
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha
			// channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 压缩后的bitmap
			Bitmap compressedBitmap = BitmapFactory.decodeFile(imageFile, options);
			bitmap = compressedBitmap; 
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (NoSuchFieldError e) {  
            e.printStackTrace();  
        } catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 提交下载任务
	 * 
	 * @param url			图片url
	 * @param callback		图片回调
	 * @param local			本地路径
	 * @param width			图片显示宽度
	 * @param height		图片显示高度
	 */
	private void enqueueDownload(String url, BitmapCallback callback, String local, int width, int height){
		Runnable task = new ImageDownloadTask(this, url, callback, local, width, height);
		taskKeys.put(task, url + callback.toString());
		execute(task);
	}


	/**
	 * 提交解析任务
	 * 
	 * @param key			标记URL
	 * @param callback		图片回调
	 * @param filePath		本地路径
	 * @param width			图片显示宽度
	 * @param height		图片显示高度
	 */
	private void enqueueDecode(String key, BitmapCallback callback, String filePath, int width, int height){
		Runnable task = new ImageDecodeTask(this, key, filePath, callback, width, height);
		taskKeys.put(task, key + callback.toString());
		execute(task);
	}


	/**
	 * 将任务添加到线程池
	 * 
	 * 加锁保证安全性
	 */
	private void execute(Runnable runnable){
		synchronized(mLock){
			if(isDestroyed()){
				return;
			}
			// A task is submitted straight away only when nothing is waiting or running; its key
			// is dropped because a running task is never evicted.
			if(taskQueue.isEmpty() && !running){
				taskKeys.remove(runnable);
				submitter.submit(runnable);
				running = true;
				
			} else {
				taskQueue.add(runnable);
				// Capacity is maxQueueSize, 40: adding a 41st task evicts the oldest at index 0
				// and clears its pending entry, so that url and callback can be requested again.
				if(taskQueue.size() > maxQueueSize){
					Object dropped = taskQueue.remove(0);
					Object droppedKey = taskKeys.remove(dropped);
					if(droppedKey != null){
						pendingRequests.remove(droppedKey);
					}
				}
				
			}
		}
	}

	final boolean isDestroyed(){
		return this.destroyed;
	}

	/**
	 * Treats the url as local when the folder holds res.zip and the url contains one of the two
	 * marker substrings, even if the resolved file is absent.
	 */
	private boolean isLocalResource(String url, String local){
		if(new File(ThemeUtils.joinPath(local, "res.zip")).exists()
				&& (url.contains("hybrid3_theme_prev") || url.contains("hybrid3_theme_face"))) {
			return true;
		}
		return false;
	}

	private String resolveLocalPath(final String urlPath, String imagePath){
		String localPath = null;
		if(urlPath != null && urlPath.trim().length() != 0 && !urlPath.toLowerCase().equals("null")){
			try{
				// Uses the text after the last slash as the file name, e.g. a url ending in
				// /img/a.png with folder /sd/theme gives /sd/theme/a.png; a null, blank or "null"
				// url gives null.
				localPath = urlPath.indexOf("/") > -1 ? urlPath.substring(urlPath.lastIndexOf("/") + 1) : urlPath;
			} catch(Exception e){
				localPath = urlPath;
			}

			if(imagePath != null){
				localPath = ThemeUtils.joinPath(imagePath, localPath);
			}
		}

		return localPath;
	}
	
	/**
	 * 加载图片：本地已存在则解析，否则先下载，结果通过回调返回
	 */
	public Bitmap loadBitmap(String url, String local, BitmapCallback callback, int w, int h){
		if(isDestroyed())
			return null;
		// A null url is ignored, as is a request whose url and callback object are still pending.
		if(isRequestCurrent(url, callback)){
					
			return null;
		}
		
		// 资源路径
		String filePath = resolveLocalPath(url, local);
		if(null == filePath){
			return null;
		}
		
		File file = new File(filePath);
		if(null != pendingRequests)
			pendingRequests.put(url + callback.toString(), callback);
		
		// Existing files and local-resource urls are decoded; anything else is downloaded into
		// filePath once the folder exists.
		if(file.exists() || isLocalResource(url, local)){
			enqueueDecode(url, callback, filePath, w, h);
			
		} else {
			File localFile = new File(local);
			if(!localFile.exists()){
				localFile.mkdirs();
			}
			
			enqueueDownload(url, callback, filePath, w, h);
			
		}
		
		return null;
	}
	
	/**
	 *  判断待处理对列是否有重复请求
	 *  
	 *  @param	url		
	 *  @param	callback
	 */
	private boolean isRequestCurrent(String url, BitmapCallback callback){
		return null==url || pendingRequests.get(url + callback.toString()) == callback;
	}

	/**
	 *  回收资源
	 */
	public void destroy(){
		// After this the loader cannot be reused: queue, maps, executor and submitter are nulled,
		// and tasks check the flag before touching them.
		synchronized(mLock){
			destroyed = true;
			pendingRequests.clear();
			pendingRequests = null;

			executor = null;
			taskQueue.clear();
			taskKeys.clear();
			taskQueue = null;
			submitter = null;
		}
	}

	final void onTaskFinished(){
		synchronized(mLock){
			if(isDestroyed()){
				return;
			}
			running = false;
			// Takes the newest queued task, not the oldest, and submits it while still holding the
			// lock.
			if(!taskQueue.isEmpty()){
				int lastIndex = taskQueue.size() - 1;
				Runnable runnable = (Runnable)taskQueue.get(lastIndex);
				taskQueue.remove(lastIndex);
				taskKeys.remove(runnable);
				
				running = true;
				submitter.submit(runnable);
			}
		}
	}
}
