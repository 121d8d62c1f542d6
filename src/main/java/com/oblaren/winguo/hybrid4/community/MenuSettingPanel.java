/*
 * Builds a two-row grid of ten menu items in code and reports each tap by item id. Every item is
 * inflated from one layout and given an icon, a title and an id. All items share one click
 * listener, which forwards the id to the callback set through setOnClickMenuListener. Three items
 * also get a badge drawable and a flag that picks the update check deciding whether the badge
 * shows. On API levels below 15, the panel also pins itself to its parent's bottom while being
 * measured.
 */
package com.oblaren.winguo.hybrid4.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.winguo.hybrid4.community.callback.ValueCallback;

import java.util.ArrayList;
import com.oblaren.winguo.hybrid4.R;

public class MenuSettingPanel extends RelativeLayout {
	private MenuSettingPanelItem addItem;
	private MenuSettingPanelItem cloudAlbumItem;
	
	private MenuSettingPanelItem thirdItem;
	private MenuSettingPanelItem fourthItem;
	public MenuSettingPanelItem fifthItem;
	private MenuSettingPanelItem sixthItem;
	private MenuSettingPanelItem seventhItem;
	private MenuSettingPanelItem eighthItem;
	private MenuSettingPanelItem ninthItem;
	
	private MenuSettingPanelItem settingItem;
	
	/**
	 * Holds the callback that receives the clicked item id. It stays null until
	 * setOnClickMenuListener runs, and the click listener calls it without a null check.
	 */
	ValueCallback menuClickListener;
	/**
	 * Holds the items in creation order, top row first: indexes 0 to 4 hold ids 1001 to 1005, and
	 * indexes 5 to 9 hold ids 1006 to 1010.
	 */
	private ArrayList menuItems;
	
	private View.OnClickListener clickListener;
	{
		// Instance initializers run before the constructor body, so this list and the shared
		// listener already exist when initMenu attaches them to the items.
		menuItems = new ArrayList();
		clickListener = new MenuSettingClickListener(this);
	}
	public MenuSettingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenu();
		setClickable(true);
	}
	
	/**
	 * Each row is a horizontal LinearLayout filled left to right. The id given to each item is the
	 * value the menu callback receives when that item is tapped.
	 */
	private void initMenu() {
		// One badge drawable is shared by the three items that can show it. If it is null, no
		// badge is drawn, because the item's draw step checks for null.
		Drawable promptDrawable = LauncherAppState.getInstance().getThemeResManager()
				.getDrawableManager().getDrawable(mContext, "hybrid4_new_func_tips");
		
		LinearLayout topLayout = new LinearLayout(getContext());
		LinearLayout bottomLayout = new LinearLayout(getContext());
		// With weight 1 on every item, the leftover row width is split equally between them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		topLayout.setLayoutParams(lp);
		bottomLayout.setLayoutParams(lp);
		// Each row shares one params object among all five of its items, so changing it would
		// change every item in that row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		
		// Inflating without attaching leaves the item free to go into a row. Inflation also runs
		// the item's onFinishInflate, which binds the icon and title views that the setters below
		// need.
		addItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		// This flag shows the badge when the widget, shortcut or page-effect group reports an
		// update.
		addItem.setIsDrawNewAdd(true);
		addItem.setPromptDrawable(promptDrawable);
		addItem.setIcon(R.drawable.hybrid4_community_add_selector);
		addItem.setTitleId(R.string.hybrid4_community_add);
		addItem.setId(1001);
		addItem.setOnClickListener(clickListener);
		menuItems.add(addItem);
		topLayout.addView(addItem, layoutParams);
		
		cloudAlbumItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		// This flag shows the badge when the wallet reports an update.
		cloudAlbumItem.setIsDrawNewWallet(true);
		cloudAlbumItem.setPromptDrawable(promptDrawable);
		cloudAlbumItem.setIcon(R.drawable.hybrid4_community_wallet_selector);
		cloudAlbumItem.setTitleId(R.string.hybrid4_community_wallet);
		cloudAlbumItem.setId(1002);
		cloudAlbumItem.setOnClickListener(clickListener);
		LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.RIGHT_OF, 1001);
		menuItems.add(cloudAlbumItem);
		topLayout.addView(cloudAlbumItem, layoutParams);
		
		// The third to fifth items set no flag, so they never draw a badge.
		thirdItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		thirdItem.setIcon(R.drawable.hybrid4_community_wallpaper_selector);
		thirdItem.setTitleId(R.string.hybrid4_community_wallpaper);
		thirdItem.setId(1003);
		thirdItem.setOnClickListener(clickListener);
		LayoutParams layoutparams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams3.addRule(RelativeLayout.RIGHT_OF, 1002);
		menuItems.add(thirdItem);
		topLayout.addView(thirdItem, layoutParams);
		
		fourthItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		fourthItem.setIcon(R.drawable.hybrid4_community_theme_selector);
		fourthItem.setTitleId(R.string.hybrid4_community_theme);
		fourthItem.setId(1004);
		fourthItem.setOnClickListener(clickListener);
		LayoutParams layoutparams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams4.addRule(RelativeLayout.RIGHT_OF, 1003);
		menuItems.add(fourthItem);
		topLayout.addView(fourthItem, layoutParams);
		
		fifthItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		fifthItem.setIcon(R.drawable.hybrid4_community_more_selector);
		fifthItem.setTitleId(R.string.hybrid4_community_more);
		fifthItem.setId(1005);
		fifthItem.setOnClickListener(clickListener);
		LayoutParams layoutparams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams5.addRule(RelativeLayout.BELOW, 1004);
		layoutparams5.addRule(RelativeLayout.RIGHT_OF, 1004);
		menuItems.add(fifthItem);
		topLayout.addView(fifthItem, layoutParams);
		
		// The first item of the bottom row; its flag ties the badge to a desktop-settings group
		// update.
		settingItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		settingItem.setIsDrawNewSetting(true);
		settingItem.setPromptDrawable(promptDrawable);
		settingItem.setIcon(R.drawable.hybrid4_community_desksetting_selector);
		settingItem.setTitleId(R.string.hybrid4_community_desksetting);
		settingItem.setId(1006);
		settingItem.setOnClickListener(clickListener);
		LayoutParams layoutparams6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams6.addRule(RelativeLayout.BELOW, 1001);
		menuItems.add(settingItem);
		bottomLayout.addView(settingItem, layoutParams2);
		
		// The remaining bottom-row items, ids 1007 to 1010, set no flag and show no badge.
		sixthItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		sixthItem.setIcon(R.drawable.hybrid4_community_screen_manage_selector);
		sixthItem.setTitleId(R.string.hybrid4_community_screenmanage);
		sixthItem.setId(1007);
		sixthItem.setOnClickListener(clickListener);
		LayoutParams layoutparams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams7.addRule(RelativeLayout.BELOW, 1001);
		layoutparams7.addRule(RelativeLayout.RIGHT_OF, 1006);
		menuItems.add(sixthItem);
		bottomLayout.addView(sixthItem, layoutParams2);
		
		seventhItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		seventhItem.setIcon(R.drawable.hybrid4_community_write_setting_selector);
		seventhItem.setTitleId(R.string.hybrid4_community_writesetting);
		seventhItem.setId(1008);
		seventhItem.setOnClickListener(clickListener);
		LayoutParams layoutparams8 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams8.addRule(RelativeLayout.BELOW, 1001);
		layoutparams8.addRule(RelativeLayout.RIGHT_OF, 1007);
		menuItems.add(seventhItem);
		bottomLayout.addView(seventhItem, layoutParams2);
		
		eighthItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		eighthItem.setIcon(R.drawable.hybrid4_community_system_setting_selector);
		eighthItem.setTitleId(R.string.hybrid4_community_systemsetting);
		eighthItem.setId(1009);
		eighthItem.setOnClickListener(clickListener);
		LayoutParams layoutparams9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams9.addRule(RelativeLayout.BELOW, 1001);
		layoutparams9.addRule(RelativeLayout.RIGHT_OF, 1008);
		menuItems.add(eighthItem);
		bottomLayout.addView(eighthItem, layoutParams2);
		
		ninthItem = (MenuSettingPanelItem) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuSettingPanel.this, false);
		ninthItem.setIcon(R.drawable.hybrid4_community_share_desk_selector);
		ninthItem.setTitleId(R.string.hybrid4_community_share);
		ninthItem.setId(1010);
		ninthItem.setOnClickListener(clickListener);
		LayoutParams layoutparams10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparams10.addRule(RelativeLayout.BELOW, 1001);
		layoutparams10.addRule(RelativeLayout.RIGHT_OF, 1009);
		menuItems.add(ninthItem);
		bottomLayout.addView(ninthItem, layoutParams2);
		
		// Added without rules, so the top row sits at the panel's top-left and keeps its
		// match-parent size.
		addView(topLayout);
		topLayout.setId(2001);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom row is added last, so it draws over the full-size top row where they
		// overlap.
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rParams.setMargins(0, 0, 0, 0);
		addView(bottomLayout, rParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures normally first. Below API 15, it then adds a bottom rule to the params its
		// parent gave it, so on those versions the parent must be a RelativeLayout or the cast
		// throws.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final boolean isTooOldAndroid = CommunityIntentKeys.getInstance().isOldAndroid();
		if (isTooOldAndroid) {
			// NOTE: Workaround for API levels below 15.
			RelativeLayout.LayoutParams lpWorkaround = (RelativeLayout.LayoutParams) getLayoutParams();
			lpWorkaround.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	/**
	 * Call this before the panel can be tapped; each call replaces the stored callback.
	 */
	public void setOnClickMenuListener(ValueCallback c) {
		menuClickListener = c;
	}
	
}
