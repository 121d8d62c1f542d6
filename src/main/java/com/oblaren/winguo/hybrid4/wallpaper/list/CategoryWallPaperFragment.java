/*
 * Shows wallpaper categories in a pull-to-refresh grid and opens a grid activity for the tapped
 * category. The root view is inflated once and kept across view re-creation. onCreateView records
 * whether that view was reused, and onActivityCreated runs setupViews only after a fresh
 * inflation, so the adapter and listeners are wired once per root view. Loads go through the
 * shared ResourceManager with one callback object, which fills the categories list that the
 * adapter reads. loadCategories is public and is also reached through refresh from the pull
 * listener.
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

import com.oblaren.gfc.resource.ResourceManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.wallpaper.PullToRefreshView;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperGridViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryWallPaperFragment extends Fragment {
    /**
     * Placeholder shown in each cell until its image arrives.
     */
    Drawable defaultDrawable;

    Activity activity;

    /**
     * Survives onDestroyView together with the fragment instance, which lets onCreateView return
     * the same view tree again.
     */
    View rootView = null;
    /**
     * True when onCreateView reused rootView; onActivityCreated then skips setupViews so the
     * adapter and listeners are not set up twice.
     */
    private boolean viewCreated = false;

    PullToRefreshView refreshView;

    private GridView gridView;

    CategoryAdapter adapter;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    /**
     * Raw list of Category objects shared with the adapter, the click path and the task callback;
     * only the callback changes its contents.
     */
    ArrayList categories = new ArrayList();

    /**
     * A single callback instance serves every request this fragment makes.
     */
    private CategoryTaskCallback taskCallback = new CategoryTaskCallback(this);


    private void setupViews(final Bundle savedInstanceState) {
        this.activity = this.getActivity();
        Resources res = this.activity.getResources();

        this.defaultDrawable = res.getDrawable(R.drawable.hybrid4_wallpaper_default);

        // Images are cached in memory and on disk and decoded as RGB_565 at two bytes per pixel
        // instead of four; a 400x300 image takes 240,000 bytes rather than 480,000.
        this.displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

        this.refreshView = (PullToRefreshView) this.rootView.findViewById(R.id.theme_refresh);
        this.gridView = (GridView) this.rootView.findViewById(R.id.theme_grid);
        this.adapter = new CategoryAdapter(this);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new CategoryItemClickListener(this));

        // setOverScrollMode exists from API level 9, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.refreshView.setOnHeaderRefreshListener(new CategoryRefreshListener(this));

        this.refreshView.setRefreshEnabled(true);
    }

    /**
     * The position must index categories; the tapped category's name and id go to
     * WallPaperGridViewActivity as extras.
     */
    final void openCategory(int position) {
        Intent intent = new Intent(this.activity, WallPaperGridViewActivity.class);
        intent.putExtra("category_name", ((Category)this.categories.get(position)).name);
        intent.putExtra("category_id", ((Category)this.categories.get(position)).id);
        this.startActivity(intent);
    }

    final void refresh() {
        this.loadCategories();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.viewCreated) {
            this.setupViews(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is kept across re-creation; detach it from its old parent before reuse.
        if (this.rootView != null) {
            this.viewCreated = true;

            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(R.layout.hybrid4_wallpaper_fragment_category, container, false);
            this.viewCreated = false;
        }
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadCategories() {
        Log.d("hybrid4", "CategoryWallPaperFragment:GetAllCategories();");
        // Cancelling first stops any pending request on the shared manager instance, which the
        // latest-wallpapers screen also uses, before this one starts.
        ResourceManager.peekInstance().cancel();
        ResourceManager.peekInstance().loadNormalWallpapers(this.taskCallback, null);
    }
}
