/*
 * Shows the files found in a download subfolder as a grid of thumbnails, and offers two buttons
 * that launch the platform's static or live wallpaper pickers. onCreateView keeps one inflated
 * root view for the fragment's life, and onActivityCreated builds the grid only for a fresh view,
 * so the scan, adapter and listeners are set up once. wallpaperPaths is shared with
 * WallpaperGridAdapter and WallpaperItemClickListener, which index it by grid position, so every
 * rescan is followed by notifyDataSetChanged. onActivityResult rescans after the preview returns,
 * turns a pick result into a square crop, and sets the decoded crop output as the wallpaper.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 本地壁纸Fragment
 */
public class LocalWallpaperFragment extends Fragment implements View.OnClickListener {
    private GridView                 gridView;

    /**
     * Both request codes are matched in onActivityResult: a pick result starts the crop, and a
     * crop result is applied as wallpaper.
     */
    private final int                pickRequestCode = 0x000b;

    private final int                cropRequestCode = 0x000c;

    /**
     * Inflated once and handed back on every later onCreateView, so the same grid and adapter are
     * shown again when the fragment's view is recreated.
     */
    private View                     rootView        = null;

    /**
     * Set to true when onCreateView returned the existing rootView; onActivityCreated then skips
     * setupViews, so listeners and the adapter are not built a second time.
     */
    private boolean                  viewReused      = false;

    private WallpaperGridAdapter     adapter;

    /**
     * These package-level fields are filled in setupViews and read by WallpaperGridAdapter and
     * WallpaperItemClickListener; they stay null until setupViews has run.
     */
    Activity                         activity;

    Drawable                         placeholderDrawable;

    ImageLoader                      imageLoader     = ImageLoader.getInstance();

    /**
     * File that the crop activity writes to and that loadCroppedBitmap reads back.
     */
    Uri                              tempUri         = Uri.parse("file:///sdcard/temp.jpg");

    DisplayImageOptions              displayOptions;

    /**
     * Holds String paths from the last scanWallpapers call; index i is the file shown in grid cell
     * i.
     */
    ArrayList wallpaperPaths = new ArrayList();

    public LocalWallpaperFragment() {

    }

    /**
     * Needs an inflated rootView and an attached activity, because it calls findViewById and
     * getActivity; that is why it runs from onActivityCreated.
     */
    private void setupViews(Bundle savedInstanceState) {
        rootView.findViewById(R.id.sys_wallpaper_btn).setOnClickListener(this);
        rootView.findViewById(R.id.live_wallpaper_btn).setOnClickListener(this);

        activity = getActivity();
        placeholderDrawable = activity.getResources().getDrawable(R.drawable.ic_lastpaper_item_placeholder);

        // Thumbnails are cached both in memory and on disk, and are decoded as RGB_565, which uses
        // two bytes per pixel instead of four and has no alpha.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The list is filled before the adapter is attached, so the grid's first layout already
        // includes the files.
        scanWallpapers();

        rootView.findViewById(R.id.locla_message_prompt).setVisibility(View.INVISIBLE);

        gridView = (GridView) rootView.findViewById(R.id.local_wallpaper_gridView);

        adapter = new WallpaperGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new WallpaperItemClickListener(this));

        // setOverScrollMode exists only from API level 9 on, and the guard keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= 9) {
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Asks a crop activity for a 1:1 region scaled to 1000x1000 pixels and saved as PNG to
     * tempUri; with return-data false the bitmap is not carried back in the result Intent. The
     * result arrives in onActivityResult under cropRequestCode.
     */
    private void startCrop(Uri uri) {

        final Intent cropIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        cropIntent.setAction("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1000);
        cropIntent.putExtra("outputY", 1000);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", tempUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, cropRequestCode);
    }

    /**
     * Decodes the file the crop wrote at tempUri. It returns null when that file cannot be opened
     * or when BitmapFactory cannot decode it.
     */
    private Bitmap loadCroppedBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(tempUri));
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null bitmap from a failed decode leaves the current wallpaper as it is; an IOException
     * from WallpaperManager is only logged.
     */
    private void applyWallpaper(final Bitmap bitmap) {
        if (bitmap != null) {
            try {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds wallpaperPaths from scratch. It first requests the parent and sub folder under the
     * root that ConnectivityUtils reports, then adds each regular file in the order listFiles
     * returns, and that order is not sorted.
     */
    private void scanWallpapers() {
        wallpaperPaths.clear();

        String subPath = "WinguoDownload" + File.separator + WallPaperConfig.wallpaperFolder;

        final ConnectivityUtils connUtils = new ConnectivityUtils();
        connUtils.createDirectory("WinguoDownload");
        connUtils.createDirectory(subPath);
        final String suburl = connUtils.getRootPath() + File.separator + subPath;

        final File folder = new File(suburl);
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the grid shows no cells.
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Subdirectories are skipped, as are paths of four characters or fewer.
                if(file.isFile() && file.getPath().length() > 4){
                    wallpaperPaths.add(file.getPath());
                }
            }
        }
    }

    /**
     * Tries three picker launches in turn, each inside the catch of the previous one. A launch
     * that throws, for example because no activity matches the component or package, falls through
     * to the next, and a failure of the last is only logged. The first and third launches use
     * request code 21; the second uses startActivity and returns no result.
     */
    private void openSystemWallpaperPicker() {
        try {
            final Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
            intent.setComponent(new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper"));
            startActivityForResult(intent, 21);
        } catch (final Exception e) {
            e.printStackTrace();
            // 如果是三星手机
            try {
                final Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                intent.setPackage("com.sec.android.gallery3d");
                startActivity(intent);
            } catch (final Exception e1) {
                e1.printStackTrace();
                // 如果是htc手机
                try {
                    final Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                    intent.setComponent(new ComponentName("com.htc.album", "com.htc.album.PickWallpaper"));
                    startActivityForResult(intent, 21);
                } catch (final Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same fallback for live wallpapers with request code 22. If both launches throw, the
     * exception is dropped and nothing opens.
     */
    private void openLiveWallpaperPicker() {
        try {
            final String wallpaperService = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";
            final Intent chooseIntent = new Intent(wallpaperService);
            chooseIntent.setComponent(new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity"));
            startActivityForResult(chooseIntent, 22);
        } catch (final Exception e) {
            // 如果是htc 手机, 启动htc的壁纸选择器
            try {
                final Intent htcIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                htcIntent.setComponent(new ComponentName("com.htc.home.personalize", "com.htc.home.personalize.WallpaperLivePicker"));
                startActivityForResult(htcIntent, 22);
            } catch (final Exception e1) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!viewReused) {
            setupViews(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 21 and 22 from the picker launches have no case here, so their results are
        // ignored.
        switch (requestCode) {
        // Code 1 is the preview launch made by WallpaperItemClickListener. The preview may have
        // changed the folder, so the list is rescanned.
        case 1:
            // 从预览界面返回
            Log.d("hybrid4", "LocalWallpaper:onActivityResult requestCode=RESULT_WALLPAPER_DELETE");
            refreshList();
            break;
        case pickRequestCode:
            // A cancelled pick can return null data, which is skipped so startCrop never gets a
            // missing Intent.
            if (data != null) {
                startCrop(data.getData());
            }
            break;

        case cropRequestCode:
            // Only an OK crop result is decoded and applied; any other result code does nothing.
            if (resultCode == activity.RESULT_OK) {
                applyWallpaper(loadCroppedBitmap(tempUri));
            }
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sys_wallpaper_btn:
            openSystemWallpaperPicker();
            break;
        case R.id.live_wallpaper_btn:
            openLiveWallpaperPicker();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // On a repeat call the cached view may still sit in the old container. It has to be
        // removed from that parent before it is returned, because a view can have only one parent.
        if (rootView != null) {
            viewReused = true;
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_local_wallpaper, container, false);
            viewReused = false;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the pending work of the ImageLoader singleton once the fragment is destroyed.
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("hybrid4", "LocalWallpaper: onResume()");
        // Rescans on every resume, so files added or deleted while away show up. On the first
        // resume setupViews has just filled the list, so the folder is read twice.
        refreshList();
    }

    /**
     * Does nothing until setupViews has created the adapter. After that it rescans on the calling
     * thread and makes the grid rebind, which works because the adapter reads the live list size
     * on each getCount.
     */
    public void refreshList() {
        if (wallpaperPaths != null) {
            if (adapter != null) {
                scanWallpapers();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
