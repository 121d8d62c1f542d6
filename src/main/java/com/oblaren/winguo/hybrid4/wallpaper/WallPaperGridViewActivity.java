/*
 * Shows one category's wallpapers in a grid inside a PullToRefreshView and loads them through
 * ResourceManager. onCreate reads the category id from the intent and starts the first load.
 * refreshData starts again from the first page, while loadMoreData passes lastPubId to ask for
 * what follows. Both cancel any pending request first and report to the same GridTaskCallback, and
 * loadingMore records which kind of load was last started. Tapping a grid item opens
 * WallPaperPreviewActivity with that item's details.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.resource.ResourceManager;
import com.oblaren.winguo.hybrid4.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WallPaperGridViewActivity extends Activity implements View.OnClickListener {
    PullToRefreshView  refreshView;
    GridView           gridView;
    WallPaperGridAdapter gridAdapter;
    Drawable           placeholderDrawable;
    ImageLoader        imageLoader;
    DisplayImageOptions imageOptions;
    
    /**
     * Raw list; openPreview casts its entries to WallPaperItem and reads them by grid position.
     */
    ArrayList          wallPapers;

    private GridTaskCallback          dataCallback;
    
    private ArrayList items;
    private String pageSize;
    String lastPubId;
    private String categoryId;
    boolean loadingMore;
    boolean layoutVisible;
    RelativeLayout loadingLayout;
    
    /**
     * Defaults are set before onCreate: a page size of "20", a starting lastPubId of "0", and a
     * single callback shared by every load.
     */
    public WallPaperGridViewActivity()
    {
        super();
        imageLoader = ImageLoader.getInstance();
        wallPapers = new ArrayList();
        pageSize = "20";
        lastPubId = "0";
        items= new ArrayList();
        loadingMore = false;
        dataCallback = new GridTaskCallback(this);
    }

    /**
     * position indexes wallPapers directly, so it must be a valid index into that list.
     */
    final void openPreview(int position) 
    {
        Intent intent = new Intent(this, 
                WallPaperPreviewActivity.class);
        
        intent.putExtra("resource_islocal", "0");
        intent.putExtra("resource_id", ((WallPaperItem) wallPapers.get(position)).title);
        intent.putExtra("resource_iconmed", ((WallPaperItem) wallPapers.get(position)).iconUrl);
        intent.putExtra("resource_storagepath", ((WallPaperItem) wallPapers.get(position)).bigImageUrl);
        intent.putExtra("resource_name", ((WallPaperItem) wallPapers.get(position)).summary);
        startActivity(intent);
    }

    /**
     * Images are cached in memory and on disk, and decoded as RGB_565 at two bytes per pixel
     * instead of four.
     */
    private void initImageOptions()
    {
        placeholderDrawable = getResources().getDrawable(R.drawable.wallpaper_placeholder);
        imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }
    
    private void initViews()
    {
        loadingLayout = (RelativeLayout)  findViewById(R.id.loading_layout);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridAdapter = new WallPaperGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new GridScrollListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // setOverScrollMode exists only from API level 9, so older platforms skip the call.
        if (Build.VERSION.SDK_INT >= 9) {  
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }  
        
        // Only the pull-down refresh gets a listener; the pull-up footer is locked off.
        refreshView.setOnHeaderRefreshListener(new GridFooterRefreshListener(this));
        refreshView.setFooterLocked(true);
    }
    
    private void initTitleBar()
    {
        String name = getIntent().getStringExtra("category_name");
        ((TextView) findViewById(R.id.select_title_text)).setText(name);
        findViewById(R.id.select_title_back_btn).setOnClickListener(this);
    }

    /**
     * Starts over: it clears items and loadingMore, cancels any pending request, and asks for the
     * first page by passing null where loadMoreData passes lastPubId.
     */
    final void refreshData() 
    {
        Log.d("hybrid4", "WallPaperGridViewActivity: RefreshData()");
        items.clear();
        Log.d("hybrid4", "WallPaperGridViewActivity: RefreshData(): mResources.size()"+items.size());
        loadingMore = false;
        ResourceManager.peekInstance().cancel();
        ResourceManager.peekInstance().loadResources(categoryId, null, 
                pageSize, dataCallback, null); 
    } 

    /**
     * Asks for the page after lastPubId, with the same page size and callback as refreshData.
     */
    final void loadMoreData()
    {
        Log.d("hybrid4", "WallPaperGridViewActivity: LoadMoreData()");
        Log.d("hybrid4", "WallPaperGridViewActivity: LoadMoreData(): mResources.size()="+items.size());
        Log.d("hybrid4", "WallPaperGridViewActivity: LoadMoreData(): mLastPubId="+lastPubId);
        loadingMore = true;
        ResourceManager.peekInstance().cancel();
        ResourceManager.peekInstance().loadResources(categoryId, lastPubId, 
                pageSize, dataCallback, null);  
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_title_back_btn:
                finish();
                break;
            default:
        }
    }
    
    /**
     * categoryId must be read from the intent before refreshData, because the load passes it
     * along; the views are already built by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_gridview);
        initImageOptions();
        initTitleBar();
        initViews();
        categoryId = getIntent().getStringExtra("category_id");
        refreshData();
        // The loading layout is hidden right after the first request is made, and layoutVisible
        // records that.
        loadingLayout.setVisibility(View.INVISIBLE);
        layoutVisible = false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Stops the shared image loader's work when this screen is destroyed.
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }
}
