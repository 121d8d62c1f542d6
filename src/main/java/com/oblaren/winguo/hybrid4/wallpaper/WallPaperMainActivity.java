/*
 * Top-level wallpaper screen: a three-page ViewPager with a tab strip. The intent's type extra
 * picks the first page, and that index drives both initPager and updateTabs. A tab tap moves the
 * highlight and the pager together. onCreate builds the title and pager before initLibraries calls
 * getInstance on TaskExecutor and ResourceManager. onDestroy clears the image loader's memory
 * cache and destroys the ResourceManager instance.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.resource.ResourceManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.wallpaper.list.CategoryWallPaperFragment;
import com.oblaren.winguo.hybrid4.wallpaper.list.LastWallPaperFragment;
import com.oblaren.winguo.hybrid4.wallpaper.list.LocalWallpaperFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

public class WallPaperMainActivity extends FragmentActivity implements
        View.OnClickListener {
    private ViewPager viewPager = null;          // ViewPager
    /**
     * @uml.property name="fragments"
     */
    private ArrayList fragments;                 // ViewPager display fragments

    /**
     * Page order in fragments is 0 LastWallPaperFragment, 1 CategoryWallPaperFragment and 2
     * LocalWallpaperFragment; the tab indices use the same order.
     */
    LastWallPaperFragment listFragment;
    CategoryWallPaperFragment  rankFragment;
    LocalWallpaperFragment categoryFragment;

    /**
     * initial ViewPager control.
     */
    private void initPager(int initialIndex) {
        // Builds the pager only once. A later call while viewPager is set does nothing, and does
        // not move to initialIndex either.
        if (viewPager == null) {

            viewPager = (ViewPager) findViewById(R.id.pager);
            fragments = new ArrayList(); // ViewPager 显示的fragment

            listFragment = new LastWallPaperFragment();
            rankFragment = new CategoryWallPaperFragment(); 
            categoryFragment = new LocalWallpaperFragment();
            
            fragments.add(listFragment);
            fragments.add(rankFragment);
            fragments.add(categoryFragment);

            WallPaperPagerAdapter adapter = new WallPaperPagerAdapter(this,
                    this.getSupportFragmentManager(), fragments);

            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
            // Set after the adapter, so the index refers to an existing page.
            viewPager.setCurrentItem(initialIndex);
        }
    }

    /**
     * switch tabs.
     */
    final void updateTabs(int position) {
        // Views are looked up on every call, so this works at any time after setContentView.
        TextView tabTitle0 = (TextView) this.findViewById(R.id.list_textview);
        ImageView tabImg0 = (ImageView) this.findViewById(R.id.list_imageview);

        TextView tabTitle1 = (TextView) this.findViewById(R.id.rank_textview);
        ImageView tabImg1 = (ImageView) this.findViewById(R.id.rank_imageview);

        TextView tabTitle2 = (TextView) this
                .findViewById(R.id.category_textview);
        ImageView tabImg2 = (ImageView) this
                .findViewById(R.id.category_imageview);

        // Each case colours one title with tab_selection and shows only its indicator image; any
        // other position leaves the tabs unchanged.
        switch (position) {

            case 0:
                tabTitle0.setTextColor(getResources().getColor(
                        R.color.tab_selection));
                tabTitle1.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabTitle2.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabImg0.setVisibility(View.VISIBLE);
                tabImg1.setVisibility(View.INVISIBLE);
                tabImg2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabTitle0.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabTitle1.setTextColor(getResources().getColor(
                        R.color.tab_selection));
                tabTitle2.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabImg0.setVisibility(View.INVISIBLE);
                tabImg1.setVisibility(View.VISIBLE);
                tabImg2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tabTitle0.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabTitle1.setTextColor(getResources().getColor(
                        R.color.tab_normal));
                tabTitle2.setTextColor(getResources().getColor(
                        R.color.tab_selection));
                tabImg0.setVisibility(View.INVISIBLE);
                tabImg1.setVisibility(View.INVISIBLE);
                tabImg2.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * initial gfc manager.
     */
    private void initLibraries()
    {
        // An IOException from these calls is only printed, and onCreate carries on regardless.
        try
        {
            WallPaperInitializer.init(this);
            TaskExecutor.getInstance();
            ResourceManager.getInstance(this);
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets a fixed title text and hides the back button on this screen.
     */
    private void initTitleBar()
    {
        ((TextView) findViewById(R.id.select_title_text)).setText("壁 纸");
        ((ImageView) findViewById(R.id.select_title_back_btn)).setVisibility(View.INVISIBLE);
    }
    
    /**
     *  init the first page by type come from intent.
     */
    private void initFromIntent()
    {
        // A missing, empty or last-key type starts on page 0, the category key on 1 and the local
        // key on 2; any other value also falls back to 0.
        String type = getIntent().getStringExtra(WallPaperConfig.typeKey);
        int initialIndex = 0;
        if (type == null || type.equals("") || type.equals(WallPaperConfig.lastKey))
        {
            initialIndex = 0;
        } 
        else if (type.equals(WallPaperConfig.categoryKey))
        {
            initialIndex = 1;
        }
        else if (type.equals(WallPaperConfig.localKey))
        {
            initialIndex = 2;
        }
        
        // The pager and the tab highlight get the same index, so they agree from the start.
        initPager(initialIndex);
        updateTabs(initialIndex);
    }

    @Override
    public void onClick(View v) {
        // Each tab title updates the highlight first, then switches the pager to the matching
        // page.
        switch (v.getId()) {
        case R.id.list_textview:
            updateTabs(0);
            viewPager.setCurrentItem(0);
            break;
        case R.id.rank_textview:
            updateTabs(1);
            viewPager.setCurrentItem(1);
            break;
        case R.id.category_textview:
            updateTabs(2);
            viewPager.setCurrentItem(2);
            break;
        default:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);

        initTitleBar();
        // Runs before initLibraries, so the pager and its fragments are built before
        // ResourceManager.getInstance is called.
        initFromIntent();
        initLibraries();
        findViewById(R.id.list_textview).setOnClickListener(this);
        findViewById(R.id.rank_textview).setOnClickListener(this);
        findViewById(R.id.category_textview).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageLoader memory cache and drops the ResourceManager instance that
        // WallPaperGridViewActivity reaches through peekInstance.
        ImageLoader.getInstance().clearMemoryCache();
        ResourceManager.destroyInstance();
    }

}
