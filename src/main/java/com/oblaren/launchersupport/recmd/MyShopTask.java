/*
 * Background thread that builds a single 2x2 "browse" item for a shop. It uses the shop's image
 * when that image downloads and decodes, and a built-in icon resource name otherwise. The image is
 * cached in a file named by the SHA-1 of its URL. The item is stored in the manager's map under a
 * serial derived from the shop id, an added broadcast is sent, and a toast is queued. Nothing
 * happens when external storage is unavailable or the cache path cannot be built.
 */
package com.oblaren.launchersupport.recmd;

import android.content.Intent;
import android.graphics.Bitmap;

import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.gfc.http.HttpHelper;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.launchersupport.ctie.CTieItem;

import java.util.LinkedList;

@SuppressWarnings("unchecked")
class MyShopTask extends Thread {
	final RecmdManager manager;
	
	final String shopId;
	final String shopUrl;

	MyShopTask(RecmdManager manager, String mShopId, String mShopUrl) {
		this.manager = manager;
		
		shopId = mShopId;
		shopUrl = mShopUrl;
	}

	@Override
	public final void run() {
		if (ConnectivityUtils.isSdCardAvailable()) {
            final ConnectivityUtils cUtils = new ConnectivityUtils();
            cUtils.createDirectory(".winguoRecmdData");
            
			final String url = System.getProperty("com.oblaren.gfc.recmd.server", "http://127.0.0.1") + "/appfiles/ctie/" + shopId + "/myshop.png";			
			final String ext = ".png";
			
			String cacheKey = RecmdManager.sha1(url);
			
			String filePath = cUtils.buildPath(".winguoRecmdData", cacheKey + ext);
			if (filePath == null) {
				return;
			}
			boolean downloadFailed = false;
			// There are up to three download attempts; the third failure sets downloadFailed.
			for (int i = 0; i < 3; i++) {
				if (HttpHelper.downloadFile(manager.mContext, url, filePath)) {
					// Decoding within a 100x100 bound only checks that the file is a usable image,
					// and the bitmap is recycled right away to free its memory.
					Bitmap bitmap = BitmapDecoder.decodeFile(filePath, 100, 100, Bitmap.Config.RGB_565, null);
					if (bitmap == null) {
						downloadFailed = true;
						break;
					}					
					
					bitmap.recycle();
					bitmap = null;
					
					break;
				}
				if (i == 2) {
					downloadFailed = true;
					break;
				}					
			}
			
			String recmdSerial = "temp_serial_myshop_ " + shopId;
				
			CTieItem ctieItem = new CTieItem();
			ctieItem.recmdSerial = recmdSerial;
			ctieItem.source = "recmd";
			ctieItem.action = "browse";
			ctieItem.uri = shopUrl;
			ctieItem.spanX   = 2;
			ctieItem.spanY   = 2;
		
			if (downloadFailed) {
				ctieItem.iconRes = "hybrid4_ctie_img_mall_common";
			} else {
				ctieItem.iconPath = filePath;
			}
		
			LinkedList list = new LinkedList();
			list.add(ctieItem);
		
			synchronized (manager.mLock) {
				manager.ctieItems.put(recmdSerial, list);
			}
		
			Intent intent = new Intent();
			intent.setAction("RecmdConfig.ACTION_CTIE_ITEMS_ADDED");
			intent.putExtra("serial", recmdSerial);
			manager.mContext.sendBroadcast(intent);
		
			TaskExecutor.peekInstance().enqueueSerial(new ShowAddedToast(this));
		}
	}
}
