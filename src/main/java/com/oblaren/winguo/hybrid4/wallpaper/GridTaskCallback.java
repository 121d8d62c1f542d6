/*
 * Receives the result of a resource request and turns each returned ResourceInfo into a
 * WallPaperItem in the activity's list. onResult and onEnd both hide the loading layout and clear
 * layoutVisible, which lets GridScrollListener start another load. Only a result code of 0 fills
 * the grid. The activity's loadingMore flag decides whether the list is replaced or appended to,
 * and the pubId of the last item is kept in lastPubId.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.util.Log;
import android.view.View;

import com.oblaren.gfc.resource.ResourceApi;
import com.oblaren.gfc.resource.ResourceInfo;
import com.oblaren.gfc.resource.ResourceListener;

import java.util.ArrayList;
import java.util.Iterator;
import com.oblaren.winguo.hybrid4.R;

class GridTaskCallback implements ResourceListener {

    final WallPaperGridViewActivity activity;

    GridTaskCallback(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object tag, int resultCode, String errMsg, ArrayList results) {
        Log.d("hybrid4", "WallPaperGridViewActivity: onTaskEnd(), resultCode=" + resultCode + ",errMsg=" + errMsg);
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.layoutVisible = false;
        // A non-zero code leaves the current items as they are; nothing is cleared.
        if (resultCode == 0) {
            populateGrid(results);
        }

    }

    @Override
    public void onStart(Object tag) {
        Log.d("hybrid4", "WallPaperGridViewActivity: onTaskBegin()");
    }

    @Override
    public void onEnd(Object tag) {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.layoutVisible = false;
    }

    protected void populateGrid(ArrayList results) {
        Log.d("hybrid4", "WallPaperGridViewActivity: results.size()=" + results.size());
        // When not loading more, the list is emptied first so that a refresh replaces the items
        // instead of appending duplicates.
        if (!activity.loadingMore) {
            activity.wallPapers.clear();
        }

        Iterator i = results.iterator();
        while (i.hasNext()) {
            ResourceInfo r = (ResourceInfo) i.next();
            // Overwritten on every pass, so after the loop it holds the pubId of the last result.
            activity.lastPubId = r.pubId;
            Log.d("hybrid4", "WallPaperGridViewActivity: r.pubId=" + r.pubId);

            // Fields are copied in the pairs the code sets, not by matching names; for example,
            // resId becomes title and updateTime becomes name.
            WallPaperItem wallPaperItem = new WallPaperItem(activity);
            wallPaperItem.title = r.resId;
            wallPaperItem.summary = r.resName;
            wallPaperItem.author = r.pkgName;
            wallPaperItem.mimeType = r.mimeType;
            wallPaperItem.date = r.format;
            wallPaperItem.name = r.updateTime;

            // Non-empty icon paths go through ResourceApi.getEntityUrl. Null or empty values are
            // stored unchanged, and the grid adapter skips thumbnail loading when iconUrl is like
            // that.
            if (r.iconSmall != null && !r.iconSmall.equals("")) {
                wallPaperItem.thumbUrl = ResourceApi.getEntityUrl(null, r.iconSmall);
            } else {
                wallPaperItem.thumbUrl = r.iconSmall;
            }

            if (r.iconMedium != null && !r.iconMedium.equals("")) {
                wallPaperItem.iconUrl = ResourceApi.getEntityUrl(null, r.iconMedium);
            } else {
                wallPaperItem.iconUrl = r.iconMedium;
            }

            if (r.iconLarge != null && !r.iconLarge.equals("")) {
                wallPaperItem.previewUrl = ResourceApi.getEntityUrl(null, r.iconLarge);
            } else {
                wallPaperItem.previewUrl = r.iconLarge;
            }

            // The preview fields carry the download URL, size, dimensions and extension as given,
            // with no URL conversion.
            wallPaperItem.downloadUrl = r.preview1;
            wallPaperItem.size = r.preview2;
            wallPaperItem.width = r.preview3;
            wallPaperItem.height = r.preview4;
            wallPaperItem.extension = r.preview5;
            
            if (r.storagePath != null && !r.storagePath.equals("")) {
                wallPaperItem.bigImageUrl = ResourceApi.getEntityUrl(null, r.storagePath);
            } else {
                wallPaperItem.bigImageUrl = r.storagePath;
            }
            
            wallPaperItem.pubId = r.pubId;
            wallPaperItem.type = r.popular;
            wallPaperItem.rank = r.applyCount;
            wallPaperItem.count = r.downloadCount;

            activity.wallPapers.add(wallPaperItem);
        }

        // Runs even when results was empty: the adapter is notified, both refresh indicators are
        // finished and the hint view is hidden.
        activity.gridAdapter.notifyDataSetChanged();
        activity.refreshView.onHeaderRefreshComplete();
        activity.refreshView.onFooterRefreshComplete();
        activity.findViewById(R.id.wallpaper_mainform_hint).setVisibility(View.INVISIBLE);
    }

}
