/*
 * Receives the results of latest-wallpaper requests from the fragment. On result code 0 it
 * converts each ResourceInfo into a WallPaperResource, then replaces or extends the fragment's
 * list according to appendMode. It records the last pubId as the cursor for the next page and
 * refreshes the adapter and both refresh states. onResult and onEnd both hide the loading-more
 * view and clear loadingMore, which lets the scroll listener request another page.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.util.Log;
import android.view.View;

import com.oblaren.gfc.resource.ResourceApi;
import com.oblaren.gfc.resource.ResourceInfo;
import com.oblaren.gfc.resource.ResourceListener;

import java.util.ArrayList;
import com.oblaren.winguo.hybrid4.R;

class LastTaskCallback implements ResourceListener
{
	final LastWallPaperFragment fragment;

	LastTaskCallback(LastWallPaperFragment fragment)
	{
	this.fragment = fragment;
	}

	@Override
	public void onStart(Object userData) {
	final String tag = "hybrid4";
	Log.d(tag, "LastWallPaperFragment: onTaskBegin();");
	}

	@Override
	public void onResult(Object userData, int resultCode, String desc, ArrayList result) {
	final String tag = "hybrid4";
	Log.d(tag, "LastWallPaperFragment: onTaskEnd(); resultCode=" + resultCode);
	// A nonzero code keeps the current list; the loading flag is still cleared below, so scrolling
	// can start a new request.
	if (resultCode == 0) {
	addResources(result);
	}
	this.fragment.loadingView.setVisibility(View.INVISIBLE);
	this.fragment.loadingMore = false;
	}

	@Override
	public void onEnd(Object userData) {
	final String tag = "hybrid4";
	Log.d(tag, "LastWallPaperFragment: onTaskCanceled();");
	this.fragment.loadingView.setVisibility(View.INVISIBLE);
	this.fragment.loadingMore = false;
	}

	protected void addResources(ArrayList res_resources) {
	final String tag = "hybrid4";
	Log.d(tag, "LastWallPaperFragment: dumpRes();");
	Log.d(tag, "LastWallPaperFragment: mLoadResources.size()=" + this.fragment.loadedResources.size());

	WallPaperResource resource;

	// loadLatest sets appendMode false and loadMore sets it true, so a refresh replaces the list
	// and a page load adds to its end.
	if (!this.fragment.appendMode) {
	this.fragment.resources.clear();
	}
	// Iterates over a shallow copy of the result; the unchecked cast assumes every element is a
	// ResourceInfo.
	for (ResourceInfo res_resource : (ArrayList<ResourceInfo>) res_resources.clone()) {
	// Overwritten on each item, so after the loop it holds the last item's pubId, which loadMore
	// sends as the cursor; an empty result leaves it unchanged.
	this.fragment.lastPubId = res_resource.pubId;
	resource = new WallPaperResource(this.fragment);
	resource.id = res_resource.resId;
	resource.name = res_resource.resName;
	resource.size = res_resource.pkgName;
	resource.mimeType = res_resource.mimeType;
	resource.fileName = res_resource.format;
	resource.tag = res_resource.updateTime;
	// Each icon path and the storage path keep a null or empty value as it is and pass anything
	// else through ResourceApi.getEntityUrl; an empty iconMedium leaves iconUrl empty, and
	// LastAdapter then loads no image for that cell.
	if ((res_resource.iconSmall == null) || (res_resource.iconSmall.equals(""))) {
	resource.thumbnailUrl = res_resource.iconSmall;
	} else {
	resource.thumbnailUrl = ResourceApi.getEntityUrl(null, res_resource.iconSmall);
	}
	if ((res_resource.iconMedium == null) || (res_resource.iconMedium.equals(""))) {
	resource.iconUrl = res_resource.iconMedium;
	} else {
	resource.iconUrl = ResourceApi.getEntityUrl(null, res_resource.iconMedium);
	}
	if ((res_resource.iconLarge == null) || (res_resource.iconLarge.equals(""))) {
	resource.previewUrl = res_resource.iconLarge;
	} else {
	resource.previewUrl = ResourceApi.getEntityUrl(null, res_resource.iconLarge);
	}
	resource.createTime = res_resource.preview1;
	resource.updateTime = res_resource.preview2;
	resource.author = res_resource.preview3;
	resource.license = res_resource.preview4;
	resource.description = res_resource.preview5;
	if ((res_resource.storagePath == null) || (res_resource.storagePath.equals(""))) {
	resource.storagePath = res_resource.storagePath;
	} else {
	resource.storagePath = ResourceApi.getEntityUrl(null, res_resource.storagePath);
	}
	resource.pubId = res_resource.pubId;
	resource.order = res_resource.popular;
	resource.height = res_resource.applyCount;
	resource.width = res_resource.downloadCount;
	this.fragment.resources.add(resource);
	}

	// The adapter reads the list directly, so the grid shows new or appended items only after this
	// call.
	this.fragment.adapter.notifyDataSetChanged();

	this.fragment.refreshView.onHeaderRefreshComplete();
	this.fragment.refreshView.onFooterRefreshComplete();

	// Hides the loading hint in the fragment's root view once results are in place.
	this.fragment.rootView.findViewById(R.id.resource_loading_hint).setVisibility(View.INVISIBLE);
	}
}
