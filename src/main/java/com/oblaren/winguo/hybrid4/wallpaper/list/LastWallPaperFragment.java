/*
 * Shows the latest wallpapers in a paged pull-to-refresh grid and opens a preview activity for the
 * tapped item. The root view is inflated once and reused, and initFields runs only after a fresh
 * inflation; it builds the image options and calls setupViews, which wires the grid and issues the
 * first load. loadLatest requests the first page with a null cursor and clears appendMode, while
 * loadMore sends lastPubId and sets appendMode. Both use one callback, which reads that flag to
 * decide between replacing and appending. loadingMore, set by the scroll listener and cleared by
 * the callback, allows only one page request at a time.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.oblaren.gfc.resource.ResourceManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.wallpaper.PullToRefreshView;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperPreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LastWallPaperFragment extends Fragment {
	/**
	 * Placeholder shown in each cell until its image arrives.
	 */
	Drawable defaultDrawable;

	Activity activity;

	/**
	 * Kept with the fragment instance, so onCreateView can return the same view tree after
	 * re-creation.
	 */
	View rootView = null;
	/**
	 * True when onCreateView reused rootView; onActivityCreated then skips initFields, so the grid
	 * is not wired again and no second first-page load starts.
	 */
	private boolean viewCreated = false;

	PullToRefreshView refreshView;

	GridView gridView;

	/**
	 * Shown while a next page is loading; hidden again by the task callback.
	 */
	RelativeLayout loadingView;
	/**
	 * Set true by the scroll listener after loadMore; cleared in the callback's onResult and
	 * onEnd.
	 */
	boolean loadingMore;

	LastAdapter adapter;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Read by the task callback: false replaces the list, true appends to it.
	 */
	boolean appendMode = false;
	DisplayImageOptions displayOptions;

	/**
	 * Raw list of WallPaperResource objects shared with the adapter, the click path and the
	 * callback.
	 */
	ArrayList resources = new ArrayList();

	/**
	 * Sent as a string; each request asks for 20 items.
	 */
	private String pageSize = "20";
	/**
	 * Cursor for paging, updated by the callback to the last received pubId; loadLatest does not
	 * send it.
	 */
	String lastPubId = "0";

	ArrayList loadedResources = new ArrayList();
	private LastTaskCallback taskCallback = new LastTaskCallback(this);

	/**
	 * The position must index resources; the id, medium icon URL, storage path and name go as
	 * extras, with resource_islocal set to the string "0".
	 */
	final void openResource(final int position) {
		Intent intent = new Intent(this.activity, WallPaperPreviewActivity.class);
		intent.putExtra("resource_islocal", "0");
		intent.putExtra("resource_id", ((WallPaperResource)this.resources.get(position)).id);
		intent.putExtra("resource_iconmed", ((WallPaperResource) this.resources.get(position)).iconUrl);
		intent.putExtra("resource_storagepath", ((WallPaperResource)this.resources.get(position)).storagePath);
		intent.putExtra("resource_name", ((WallPaperResource)this.resources.get(position)).name);
		this.startActivity(intent);
	}

	/**
	 * Must run after onCreateView has set rootView, because setupViews looks up views in it;
	 * onActivityCreated follows onCreateView, which guarantees that.
	 */
	private void initFields() {
		this.activity = this.getActivity();

		Resources res = this.activity.getResources();
		this.defaultDrawable = res.getDrawable(R.drawable.hybrid4_wallpaper_default);

		// Images are cached in memory and on disk and decoded as RGB_565, which halves per-pixel
		// memory compared with ARGB_8888.
		this.displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		this.setupViews();
	}

	private void setupViews() {
		this.loadingView = (RelativeLayout) this.rootView.findViewById(R.id.resource_loading_container);
		// Stays hidden until a scroll-triggered page load makes it visible.
		this.loadingView.setVisibility(View.INVISIBLE);

		this.loadingMore = false;

		this.refreshView = (PullToRefreshView) this.rootView.findViewById(R.id.resource_refresh);
		this.gridView = (GridView) this.rootView.findViewById(R.id.resource_grid);
		this.adapter = new LastAdapter(this);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new LastItemClickListener(this));
		this.gridView.setOnScrollListener(new LastScrollListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		this.refreshView.setOnHeaderRefreshListener(new LastRefreshListener(this));

		this.refreshView.setRefreshEnabled(true);

		// The first page loads once per fresh root view; a reused view keeps its existing list.
		this.loadLatest();
	}

	final void loadMore() {
		final String tag = "hybrid4";
		Log.d(tag, "LastWallPaperFragment: LoadMoreData(): mLoadResources.size()=" + this.loadedResources.size());
		Log.d(tag, "LastWallPaperFragment: LoadMoreData(): mLastPubId=" + this.lastPubId);

		// Must be set before the request so the callback appends rather than replaces.
		this.appendMode = true;

		// Any request still pending on the shared manager is cancelled before this page is
		// requested.
		ResourceManager.peekInstance().cancel();
		ResourceManager.peekInstance().loadLatestWallpapers(this.lastPubId, this.pageSize, this.taskCallback, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!this.viewCreated) {
			this.initFields();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across re-creation; detach it from its old parent before reuse.
		if (this.rootView != null) {
			this.viewCreated = true;

			ViewGroup parent = (ViewGroup)this.rootView.getParent();
			if (parent != null) {
				parent.removeView(this.rootView);
			}
		} else {
			this.rootView = inflater.inflate(R.layout.hybrid4_wallpaper_fragment_last, container, false);
			this.viewCreated = false;
		}

		return this.rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.imageLoader != null) {
			// stop() acts on the shared ImageLoader instance, so it halts pending display tasks
			// for every screen that uses it.
			this.imageLoader.stop();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void refresh() {
		this.loadLatest();
	}

	public void loadLatest() {
		final String tag = "hybrid4";
		Log.d(tag, "LastWallPaperFragment: GetLastWallpaper(): mLoadResources.size()=" + this.loadedResources.size());
		// Clearing appendMode makes the callback replace the list with the first page.
		this.appendMode = false;
		ResourceManager.peekInstance().cancel();
		// A null cursor requests the newest page rather than one after lastPubId.
		ResourceManager.peekInstance().loadLatestWallpapers(null, this.pageSize, this.taskCallback, null);
	}
}
