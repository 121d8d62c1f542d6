/*
 * Shows one wallpaper full-screen and lets the user save it, delete a local copy or set it as the
 * device wallpaper. Intent extras decide the flow. A local resource loads its full image straight
 * from the file path. Otherwise a medium icon loads first, and its listener starts the full-size
 * load, whose listener swaps in the larger bitmap. previewBitmap is the shared state: the image
 * listeners write it, saving and WallpaperSetThread read it, and onDestroy recycles it. Button
 * taps and the delete dialog all go through the single onClick.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.download.DownloadManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import com.oblaren.winguo.hybrid4.R;

public class WallPaperPreviewActivity extends Activity implements View.OnClickListener {

	private ImageView setWallpaperButton;

	private ImageView editButton;

	private ImageView extraButton;

	// 保存文件路径
	String storagePath;

	/**
	 * The string "1" marks a file already on the device, and any other value is treated as remote.
	 * The extra must be present, because bindViews and loadBigImage call equals on it.
	 */
	private String isLocal;

	/**
	 * Used as the file name, with .jpg added, when the preview is saved.
	 */
	private String resourceId;

	/**
	 * URL of the smaller image that is shown first for remote resources.
	 */
	private String iconMedUrl;

	private String resourceType = String.valueOf(6);

	private String publisherId = String.valueOf(0);

	// progress bar
	RelativeLayout progressLayout;

	TextView progressText;

	// preview
	Bitmap previewBitmap;

	// 预览
	ImageView previewImage;

	Handler handler = new PreviewHandler(this);

	/**
	 * Unregistered in onDestroy only when it is non-null.
	 */
	DownloadStatusReceiver receiver = null;

	boolean destroyed = false;

	DownloadManager downloadManager = null;

	String downloadUrl;

	View contentView;

	View loadingView;

	ImageView deleteButton;

	ImageView saveButton;

	private DisplayImageOptions displayOptions;

	private Dialog dialog;

	/**
	 * Writes the bitmap as a JPEG at quality 90. It returns true only when compress reports
	 * success and the stream has been flushed and closed; an exception is printed and the method
	 * returns false.
	 */
	private boolean saveBitmap(Bitmap bmp, String filename) {
		FileOutputStream fos = null;
		File fileCacheItem = new File(filename);
		boolean completed = false;
		try {
			fos = new FileOutputStream(fileCacheItem);
			completed = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			if (completed) {
				fos.flush();
				fos.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns false without deleting when the path does not exist or names a directory; otherwise
	 * returns the result of File.delete.
	 */
	private boolean deleteLocalFile(String paths) {
		File deletedFile = new File(paths);
		if (deletedFile.exists() && deletedFile.isFile()) {
			return deletedFile.delete();
		}
		return false;
	}

	/**
	 * Order matters here. The title feature must be requested before setContentView, and the
	 * extras must be read before bindViews, which branches on isLocal and starts the image load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the title bar
		setContentView(R.layout.wallpaper_main_preview_activity);
		readIntentExtras();
		initTitle();
		bindViews();

	}

	/**
	 * Besides the extras, builds the display options used by both image loads: memory and disk
	 * caching, EXIF data ignored and RGB_565 bitmaps.
	 */
	private void readIntentExtras() {

		isLocal = getIntent().getStringExtra("resource_islocal");
		resourceId = getIntent().getStringExtra("resource_id");
		iconMedUrl = getIntent().getStringExtra("resource_iconmed");
		storagePath = getIntent().getStringExtra("resource_storagepath");
		Log.d("hybrid4", "WallPaperPreviewActivity: mResourceIconMed="
				+ iconMedUrl);
		Log.d("hybrid4", "WallPaperPreviewActivity: mResourceStoragePath="
				+ storagePath);

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 绑定控件的点击事件
	private void bindViews() {
		deleteButton = (ImageView) findViewById(R.id.wallpaper_delete_bt);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.INVISIBLE);

		saveButton = (ImageView) findViewById(R.id.wallpaper_save_bt);
		saveButton.setOnClickListener(this);

		editButton = (ImageView) findViewById(R.id.wallpaper_edit_bt);
		editButton.setOnClickListener(this);

		extraButton = (ImageView) findViewById(R.id.wallpaper_extra_bt);
		extraButton.setOnClickListener(this);

		previewImage = (ImageView) findViewById(R.id.wallpaper_preview_image);

		setWallpaperButton = (ImageView) findViewById(R.id.wallpaper_setwallpaper_bt);
		setWallpaperButton.setOnClickListener(this);

		progressText = (TextView) findViewById(R.id.wallpaper_progress_text);
		progressLayout = (RelativeLayout) findViewById(R.id.wallpaper_progress_layout);

		// Local files can be deleted but not saved again; remote ones can be saved but not
		// deleted.
		if (isLocal.equals("1")) {
			deleteButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
		} else {
			deleteButton.setVisibility(View.INVISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		}

		// Local images skip the small-icon step and load the full image directly.
		if (isLocal.equals("1")) {
			loadBigImage();
		} else {
			loadSmallImage();
		}
	}

	/**
	 * Also wires the back view, which finishes the activity through onClick.
	 */
	private void initTitle() {
		String resourceName = getIntent().getStringExtra("resource_name");
		TextView title = (TextView) findViewById(R.id.wallpaper_title);
		title.setText(resourceName);
		findViewById(R.id.wallpaper_back).setOnClickListener(this);

	}

	/**
	 * Shared ImageLoader singleton; onDestroy stops it.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Loads iconMedUrl with no target view; PreviewLoadListener shows the result and then calls
	 * loadBigImage.
	 */
	private void loadSmallImage() {
		loader.loadImage(iconMedUrl, displayOptions,
				new PreviewLoadListener(this));
	}

	/**
	 * Called from bindViews for local files and from PreviewLoadListener once the small image has
	 * arrived.
	 */
	final void loadBigImage() {
		progressLayout.setVisibility(View.VISIBLE);
		Log.d("hybrid4", "WallPaperPreviewActivity: GetBigImage()");
		String bigImage = storagePath;
		if (isLocal.equals("1")) {
			bigImage = "file://" + storagePath;
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// The screen size is the maximum passed along with the preview view when the decode target
		// size is worked out.
		ImageSize imageSize = new ImageSize(screenWidth, screenHeight);
		ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(
				new ImageViewAware(previewImage), imageSize);

		loader.loadImage(bigImage, targetSize, displayOptions,
				new PreviewFullLoadListener(this),
				new PreviewProgressListener(this));
	}

	private void saveImageToStorage() {
		// Saves only a live bitmap; a null or recycled previewBitmap goes straight to the failure
		// toast.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			// Both folder levels are created before the path is built, giving
			// WinguoDownload/wallpaper/<resourceId>.jpg under the base that ConnectivityUtils
			// resolves.
			String enclosingFolder = "WinguoDownload" + File.separator
					+ WallPaperConfig.wallpaperFolder;
			ConnectivityUtils folders = new ConnectivityUtils();
			folders.createDirectory("WinguoDownload");
			folders.createDirectory(enclosingFolder);
			String outFilePath = folders.getPath(enclosingFolder + File.separator
					+ resourceId + ".jpg");
			try {
				// Refuses to write with less than 3 MB free (3 * 1024 * 1024 = 3145728 bytes).
				// Unmounted storage reports -1 and fails the same check.
				if (ExternalStorageUtils.getAvailableExternalMemorySize() < 3 * 1024 * 1024) {
					Toast.makeText(WallPaperPreviewActivity.this,
							R.string.wallpaper_storage_not_enough, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (saveBitmap(previewBitmap, outFilePath)) {
						Toast.makeText(WallPaperPreviewActivity.this,
								R.string.wallpaper_save_file_success,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WallPaperPreviewActivity.this,
								R.string.wallpaper_save_file_fail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(WallPaperPreviewActivity.this,
						R.string.wallpaper_save_file_fail, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(WallPaperPreviewActivity.this.getApplicationContext(),
					R.string.wallpaper_save_file_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The work runs on a new thread, and its dialog steps are posted through the TaskExecutor
	 * obtained here.
	 */
	private void setAsWallpaper() {

		TaskExecutor queue = TaskExecutor.peekInstance();
		Context context = WallPaperPreviewActivity.this;

		// 在后台线程设置壁纸
		new WallpaperSetThread(WallPaperPreviewActivity.this, queue, context)
				.start();
	}

	/**
	 * Builds the delete confirmation dialog; its confirm and cancel views route back into onClick
	 * with this activity as listener.
	 */
	private void showOptionsDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View rootView = inflater.inflate(R.layout.wallpaper_main_grid_dialog,
				null);
		dialog = new Dialog(this, R.style.wallpaper_dialog);
		dialog.setContentView(rootView);
		dialog.show();

		rootView.findViewById(R.id.wallpaper_dialog_confirm_bt)
				.setOnClickListener(this);
		rootView.findViewById(R.id.wallpaper_dialog_cancle_bt)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.wallpaper_delete_bt: {
			showOptionsDialog();
			break;
		}

		case R.id.wallpaper_save_bt: {
			saveImageToStorage();
			break;
		}

		case R.id.wallpaper_setwallpaper_bt: {
			setAsWallpaper();
			break;
		}

		case R.id.wallpaper_back: {
			finish();
			break;
		}

		// Deletes the file at storagePath and toasts the outcome, then closes both the dialog and
		// the preview whether or not the delete worked.
		case R.id.wallpaper_dialog_confirm_bt: {
			if (deleteLocalFile(storagePath)) {
				Toast.makeText(
						WallPaperPreviewActivity.this.getApplicationContext(),
						R.string.wallpaper_delete_successful, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(
						WallPaperPreviewActivity.this.getApplicationContext(),
						R.string.wallpaper_delete_failed, Toast.LENGTH_SHORT)
						.show();
			}
			dialog.dismiss();
			finish();
			break;
		}

		case R.id.wallpaper_dialog_cancle_bt: {
			dialog.dismiss();
			break;
		}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		destroyed = true;

		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		// Nulls previewBitmap after recycling it, so later readers see no bitmap rather than a
		// recycled one.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}

		if (loader != null) {
			loader.stop();
		}
	}
}
