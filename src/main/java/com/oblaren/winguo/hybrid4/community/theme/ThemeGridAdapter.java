/*
 * Backs a three-column grid of online themes. Each cell shows a thumbnail from the loader, labels,
 * a badge and an action button whose text follows the theme's state: not downloaded, downloading,
 * downloaded, installed or in use. A click recovers the item url from the button tag, then
 * applies, installs or starts downloading the theme. The constructor registers a broadcast
 * receiver for theme switches, download status and package changes. destroy unregisters it, frees
 * the loader and cache, and nulls the context, grid and download manager, so it must be the last
 * call.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.download.DownloadManager;
import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.download.DownloadStatus;
import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeGridAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * ImageHandler searches this view for the cell tagged with a thumbnail url; destroy nulls it.
	 */
	GridView gridView = null;
	DownloadManager downloadManager = null;

	Context mContext = null;
	int gridIndex = 0;
	/**
	 * Cell width in pixels. mHeight is the cover height, and setFixedSize gives every cover this
	 * width and height.
	 */
	int mWidth = 0;
	int mHeight = 0;
	/**
	 * Width asked of the image loader, six density units narrower than the cell.
	 */
	int itemImageSize = 0;

	HashMap imageCache = null;
	boolean destroyed = false;

	/**
	 * OnlineThemeEntity items in display order; each position is one grid cell.
	 */
	ArrayList items = new ArrayList();

	ThemeReceiver receiver = null;
	
	BitmapCallback imageCallback = new ImageLoadCallback(this);

	private ThemeImageLoader imageLoader;

	/**
	 * Badge bitmap shared by all cells, drawn by WGImageView for items that have an overlay.
	 */
	Bitmap mBitmap;
	
	/**
	 * onClick posts what 1 with an item url here when downloadTheme returns -1; sendMessage posts
	 * here too.
	 */
	Handler handler = new AdapterHandler(this);
	
	public ThemeGridAdapter(Context ctx, GridView view, boolean checkUpdate) {
		mContext = ctx;
		gridView = view;
		downloadManager = DownloadManagerHolder.peekInstance();

		// 布局尺寸计算
		computeLayoutSizes();
		registerReceiver();

		imageCache = new HashMap();
		imageLoader = new ThemeImageLoader();

		mBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.hybrid4_thememgr_theme_new);
	}
	
	/**
	 * Lets callers on other threads reach the handler, which runs on the thread that built the
	 * adapter.
	 */
	final void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage();  
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

	private void updateProgress(ProgressBar progressBar, long total, long downloaded) {
		if (progressBar != null) {
			// Progress is a whole percent: 50 of 200 gives 25. A total of 0 or less sets 0 and
			// avoids dividing by zero.
			if (total > 0) {
				float ratio = (downloaded * 100f) / total;
				progressBar.setProgress((int) ratio);
			} else {
				progressBar.setProgress(0);
			}
		}
	}

	/**
	 * Updates the action button for the given download/install state.
	 */
	private void updateStatus(TextView view, int state, String pkg) {
		// The codes are the ones getView derives: 1 not downloaded, 2 downloading (button hidden
		// while the caller shows the progress bar), 3 downloaded but not installed, 4 installed.
		// Any other value leaves the view unchanged.
		switch (state) {
		// 未下载
		case 1:
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.hybrid4_thememgr_details_down);
			break;
		// 下载中
		case 2:
			view.setVisibility(View.GONE);
			break;
		// 已下载未安装
		case 3:
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.hybrid4_thememgr_details_install);
			break;
		// 已安装
		case 4:
			// An installed theme that is the current one gets a disabled button. getView enables
			// the button before each call, so a recycled cell does not stay disabled.
			SettingsStore settings = SettingsStore.getInstance(mContext);
			String currentTheme = settings.getCurrentThemeName();
			if (currentTheme.equals(pkg)) {
				view.setEnabled(false);
				view.setVisibility(View.VISIBLE);
				view.setText(R.string.hybrid4_thememgr_local_theme_used);
			} else {
				view.setEnabled(true);
				view.setVisibility(View.VISIBLE);
				view.setText(R.string.hybrid4_thememgr_details_use);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the intent up through the parent CommunityMainActivity's post fragment. Any failure,
	 * such as a context hosted elsewhere, is swallowed and the click does nothing.
	 */
	private void forwardResult(Intent intent) {
		try {
			((CommunityMainActivity) ((Activity) mContext).getParent()).getPostFragment().finishWithResult(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * Linear search that returns the first item whose url equals the given one, or null.
	 */
	private OnlineThemeEntity findItemByUrl(String url) {
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OnlineThemeEntity item = (OnlineThemeEntity) it.next();
			if (item.url.equals(url)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns true at the first item whose url equals url; url must not be null.
	 */
	final boolean hasItemWithUrl(String url) {
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OnlineThemeEntity item = (OnlineThemeEntity) it.next();
			if (url.equals(item.url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Three columns per row; image height is 16:9 of the image width.
	 */
	private void computeLayoutSizes() {
		DisplayMetrics dm = new DisplayMetrics();
		// mContext must be an Activity, because the window manager is taken from it.
		WindowManager win = ((Activity) mContext).getWindowManager();
		Display display = win.getDefaultDisplay();
		display.getMetrics(dm);
		float density = dm.density;
		// Example at a width of 1080 px and density 3: the cell is (1080 - 30) / 3 = 350, the
		// image width is 350 - 18 = 332, and the height is 332 * 16 / 9 = 590 after integer
		// division.
		mWidth = (int) ((display.getWidth() - density * 10) / 3f);
		itemImageSize = (int) (mWidth - density * 6);
		mHeight = itemImageSize * 16 / 9;
	}

	private void unregisterThemeReceiver() {
		// unregisterReceiver removes every filter registered for this receiver, so both
		// registrations go.
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void registerReceiver() {
		if (receiver == null) {
			receiver = new ThemeReceiver(this);
			IntentFilter filter = new IntentFilter();
			// 主题应用通知
			filter.addAction("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME");
			// 主题下载通知	
			filter.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
			mContext.registerReceiver(receiver, filter);
			
			// APK安装通知
			filter = new IntentFilter();
			// Package broadcasts carry a package: data URI, and a filter with a data scheme only
			// matches intents that have such data. These actions therefore get their own filter,
			// and the same receiver is registered twice.
			filter.addDataScheme("package");
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_REMOVED");
			mContext.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Null items are ignored; each add refreshes the grid.
	 */
	public void addItem(OnlineThemeEntity item) {
		if (item == null)
			return;

		items.add(item);
		notifyDataSetChanged();
	}

	public void destroy() {
		destroyed = true;
		unregisterThemeReceiver();
		downloadManager = null;
		gridView = null;
		mContext = null;
		imageCallback = null;
		imageCache.clear();
		imageCache = null;
		imageLoader.destroy();
		imageLoader = null;
	}

	/**
	 * The grid is not notified; the change shows at the next notifyDataSetChanged.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Only the first item with this url changes, and the grid is not refreshed.
	 */
	public void setItemState(String url, int state) {
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OnlineThemeEntity item = (OnlineThemeEntity) it.next();
			if (item.url.equals(url)) {
				item.state = state;
				break;
			}
		}
	}

	/**
	 * A null list keeps the current items. Otherwise the contents are replaced while the list
	 * object stays the same.
	 */
	public void setItems(ArrayList newItems) {
		if (newItems != null) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		// A position past the end returns null instead of throwing.
		return (pos < items.size()) ? items.get(pos) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		long debugTime = System.currentTimeMillis();
		ItemViewHolder holder = null;
		// A new cell is inflated and its child views are kept in its tag; recycled cells reuse
		// them.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hybrid4_thememgr_online_theme_item, null);
			holder.coverImage = (WGImageView) convertView.findViewById(R.id.image);
			
			// Every cover is sized to cell width by image height, whatever bitmap it shows.
			holder.coverImage.setFixedSize(mWidth, mHeight);
			
			holder.titleText = (TextView) convertView.findViewById(R.id.themename);
			holder.countText = (TextView) convertView.findViewById(R.id.price);
			holder.badge = (TextView) convertView.findViewById(R.id.badge);
			holder.actionButton = (TextView) convertView.findViewById(R.id.button);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		if (pos < items.size()) {
			OnlineThemeEntity item = (OnlineThemeEntity) items.get(pos);
			if (item != null) {
				String imageUrl = item.thumbUrl;
 
				// ImageHandler matches this tag when a load finishes. Retagging a recycled cell
				// makes loads started for its old item miss it.
				holder.coverImage.setTag(imageUrl);

				// load thumb image, via loader and cache
				Bitmap bmp = imageLoader.loadBitmap(imageUrl,
						ThemeUtils.getThemeFolder(mContext, item.packageName),
						imageCallback, itemImageSize, mHeight);
				// Nothing is set when the loader returns null; the callback passed in is the other
				// route for the image.
				if (bmp != null) {
					holder.coverImage.setImageBitmap(bmp);
				}
				
				if (item.hasOverlay) {
					holder.coverImage.setOverlay(true, mBitmap);
				} else {
					holder.coverImage.setOverlay(false, mBitmap);
				}
				
				// A positive downloads count picks the limited-free label; zero or less picks the
				// free label.
				if (item.downloads > 0) {
					holder.countText.setText(R.string.hybrid4_thememgr_online_theme_type_limit_free);
				} else {
					holder.countText.setText(R.string.hybrid4_thememgr_online_theme_type_free);
				}
				
				if (item.isNew) {
					holder.badge.setVisibility(View.VISIBLE);
				} else {
					holder.badge.setVisibility(View.GONE);
				}
				
				holder.titleText.setText(item.title);
				
				// progress
				holder.progressBar.setVisibility(ProgressBar.GONE);
				
				// Each bind resets the progress bar, button visibility, listener and enabled
				// state, because a recycled cell may hold another item's state.
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(this);
				holder.actionButton.setEnabled(true);
				// check if already installed
				if (ApkInstaller.isPackageInstalled(mContext, item.packageName)) {
					// update state
					updateStatus(holder.actionButton, 4, item.packageName);
				} else {
					// check if already downloaded, then alter text
					boolean downloaded = ThemeUtils.isThemeDownloaded(mContext, item.packageName);
					if (downloaded) {
						updateStatus(holder.actionButton, 3, item.packageName);
					} else {
						// A checkDetached value of 0 counts as an active download: the progress
						// bar shows the current ratio and the button is hidden. Any other value
						// counts as not downloaded.
						int detachState = downloadManager.checkDetached(item.url);
						if (detachState == 0) {
							DownloadStatus status = downloadManager.getStatus(item.url);
							if (status != null) {
								updateProgress(holder.progressBar, status.getTotalSize(),
										status.getDownloadedSize());
							}
								
							holder.progressBar.setVisibility(ProgressBar.VISIBLE);
							updateStatus(holder.actionButton, 2, item.packageName);
						} else {
							updateStatus(holder.actionButton, 1, item.packageName);
						}
					}
				}
				// The suffixes keep these tags apart from each other and from the cover's
				// thumbnail tag. onClick strips "textView" to get the url back.
				holder.actionButton.setTag(item.url + "textView");
				holder.progressBar.setTag(item.url + "progressBar");
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// For the tag "abc" + "textView", the substring keeps the first length - 8 characters,
		// which gives "abc".
		String tagUrl = (String) v.getTag();
		// strip the "textView" suffix to get the item url
		tagUrl = tagUrl.substring(0, tagUrl.length() - "textView".length());
		OnlineThemeEntity item = findItemByUrl(tagUrl);
		if (item != null) {
			// An installed theme is applied by forwarding an intent with themeName, but only if it
			// is compatible with the item's version code; otherwise nothing happens.
			if (ApkInstaller.isPackageInstalled(mContext, item.packageName)) {
				if (ThemeUtils.checkThemeCompatible(mContext, item.packageName, item.versionCode)) {
					Intent intent = new Intent();
					intent.putExtra("themeName", item.packageName);
					forwardResult(intent);
				}
			} else {
				boolean downloaded = ThemeUtils.isThemeDownloaded(mContext, item.packageName);
				if (downloaded) {
					String apkPath = ThemeUtils.getThemeApkPath(item.packageName);
					ApkInstaller.installPackage(mContext, apkPath);
				} else {
					int currentVersion = 0;
					try {
						PackageInfo pi = mContext.getPackageManager().getPackageInfo(
								mContext.getPackageName(), 0);
						currentVersion = pi.versionCode;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the app's own version cannot be read, currentVersion stays 0, so any item
					// with a positive versionCode is refused with a toast.
					if (item.versionCode > currentVersion) {
						Toast.makeText(mContext, R.string.hybrid4_thememgr_apply_theme_error_version,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Status 0 puts the waiting text on the clicked button. Status -1 posts what 1
					// with the url to handler, as sendMessage(1, item.url) would. Other values
					// change nothing here.
					int status = ThemeUtils.downloadTheme(mContext, downloadManager, item.url,
							item.packageName, item.themeName, "com.oblaren.winguo.hybrid4.theme_down_key", item);
					if (status == 0) {
						((TextView) v).setText(R.string.hybrid4_thememgr_online_theme_download_state_wait_download);
					} else if (status == -1) {
						
						Message msg = handler.obtainMessage();  
						msg.what = 1;
						msg.obj = item.url;
						msg.sendToTarget();

					}
				}
			}
		}
	}
	
	/**
	 * True at the first item whose url gives checkDetached 0, the value getView treats as
	 * downloading.
	 */
	public boolean hasPendingDownloads() {
		boolean found = false;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			OnlineThemeEntity item = (OnlineThemeEntity) it.next();
			if (downloadManager.checkDetached(item.url) == 0) {
				found = true;
				break;
			}
		}
		return found;
	}

}
