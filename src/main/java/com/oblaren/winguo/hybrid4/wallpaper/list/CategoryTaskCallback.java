/*
 * Receives the results of the category request issued by the fragment's loadCategories. On result
 * code 0 it replaces the fragment's categories with new Category objects built from the returned
 * CategoryInfo items. It then notifies the adapter, ends both refresh states and hides the loading
 * bar. onEnd also hides the loading bar.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.util.Log;
import android.view.View;

import com.oblaren.gfc.resource.CategoryInfo;
import com.oblaren.gfc.resource.ResourceApi;
import com.oblaren.gfc.resource.ResourceListener;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

class CategoryTaskCallback implements ResourceListener {
    final CategoryWallPaperFragment fragment;

    CategoryTaskCallback(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(final Object userData) {
        final String tag = "hybrid4";
        Log.d(tag, "CategoryWallPaperFragment:myCallback():onTaskBegin()");
    }

    @Override
    public void onResult(final Object userData, final int resultCode, final String desc, final ArrayList result) {
        final String tag = "hybrid4";
        Log.d(tag, "CategoryWallPaperFragment:myCallback():onTaskEnd():resultCode=" + resultCode);
        // A nonzero code keeps the previous list on screen; only the log records it.
        if (resultCode == 0) {
            this.addCategories(result);
        }
    }

    @Override
    public void onEnd(final Object userData) {
        final String tag = "hybrid4";
        Log.d(tag, "CategoryWallPaperFragment:myCallback():onTaskCanceled()");
        this.fragment.rootView.findViewById(R.id.theme_loading_bar).setVisibility(View.INVISIBLE);
    }

    protected void addCategories(final ArrayList res_cats) {
        final String tag = "hybrid4";
        Category category;
        Log.d(tag, "CategoryWallPaperFragment:GetAllCategories():dumpRes()");
        // Clearing first means each load replaces the list rather than appending, so repeated
        // refreshes never duplicate entries.
        this.fragment.categories.clear();
        // The unchecked cast assumes every element is a CategoryInfo; any other element throws
        // ClassCastException inside the loop.
        for (CategoryInfo res_cat : (ArrayList<CategoryInfo>) res_cats) {
            category = new Category(this.fragment);
            category.id = res_cat.catId;
            category.name = res_cat.catName;
            category.code = res_cat.pathName;
            category.summary = res_cat.updateTime;
            category.order = res_cat.popular;
            category.total = res_cat.contentCount;
            category.flags = res_cat.contentVersion;
            category.thumbnail = res_cat.iconSmall;
            // A null or empty medium icon path is copied unchanged, leaving the adapter that value
            // as the URL; any other path is resolved through ResourceApi.getEntityUrl.
            if (res_cat.iconMedium == null || res_cat.iconMedium.equals("")) {
                category.imageUrl = res_cat.iconMedium;
            } else {
                category.imageUrl = ResourceApi.getEntityUrl(null, res_cat.iconMedium );
            }
            category.extra = res_cat.iconLarge;
            this.fragment.categories.add(category);
        }

        // The adapter reads the list directly, so the grid shows the new categories only after
        // this call.
        this.fragment.adapter.notifyDataSetChanged();

        this.fragment.refreshView.onHeaderRefreshComplete();
        this.fragment.refreshView.onFooterRefreshComplete();

        this.fragment.rootView.findViewById(R.id.theme_loading_bar).setVisibility(View.INVISIBLE);
    }
}
