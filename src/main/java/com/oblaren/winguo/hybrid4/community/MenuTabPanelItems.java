/*
 * Builds one bottom-aligned row of five tab items and tracks which one is highlighted. Taps go
 * through a shared click listener that turns ids 1001 to 1005 into step indexes 0 to 4 for the
 * callback set by setListener. selectItem highlights the item at a given index, such as the page
 * index the pager reports. The items list keeps the same order as those indexes.
 */
package com.oblaren.winguo.hybrid4.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblaren.winguo.hybrid4.community.callback.StepCallback;

import java.util.ArrayList;
import com.oblaren.winguo.hybrid4.R;

public class MenuTabPanelItems extends RelativeLayout {
	
	/**
	 * Null until setListener runs, and the click listener calls it without a null check, so set it
	 * before the strip can be tapped.
	 */
	StepCallback listener;

	/**
	 * Holds the five items in row order, so list index, step index and item id minus 1001 all
	 * agree; for example, id 1003 is step 2 and list index 2.
	 */
	private ArrayList items;
	private View.OnClickListener clickListener;
	{
		// Runs before the constructor body, so the listener exists when initItems attaches it to
		// each item.
		items = new ArrayList();
		clickListener = new MenuTabClickListener(this);
	}
	
	public MenuTabPanelItems(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initItems();
		setClickable(true);
	}

	private void initItems() {
		LinearLayout bottomLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomLayout.setLayoutParams(lp);
		// All five items share this params object; weight 1 on each splits the row's spare width
		// equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflation runs the item's onFinishInflate, so its views are bound before the setters.
		// setIconSelected follows setIcon because setIcon overwrites the selected icon.
		MenuSettingPanelItem firstItem = (MenuSettingPanelItem) inflater
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuTabPanelItems.this, false);
		firstItem.setIcon(R.drawable.hybrid4_community_desksetting_icon_tab);
		firstItem.setIconSelected(R.drawable.hybrid4_community_desksetting_icon_selected);
		firstItem.setTitleId(R.string.hybrid4_community_desksetting);
		firstItem.setId(1001);
		firstItem.setOnClickListener(clickListener);
		bottomLayout.addView(firstItem, layoutParams);
		items.add(firstItem);

		MenuSettingPanelItem secondItem = (MenuSettingPanelItem) inflater
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuTabPanelItems.this, false);
		secondItem.setIcon(R.drawable.hybrid4_community_wallet_icon_tab);
		secondItem.setIconSelected(R.drawable.hybrid4_community_wallet_icon_selected);
		secondItem.setTitleId(R.string.hybrid4_community_wallet);
		secondItem.setId(1002);
		secondItem.setOnClickListener(clickListener);
		bottomLayout.addView(secondItem, layoutParams);
		items.add(secondItem);
		
		MenuSettingPanelItem thirdItem = (MenuSettingPanelItem) inflater
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuTabPanelItems.this, false);
		thirdItem.setIcon(R.drawable.hybrid4_community_write_setting_icon_tab);
		thirdItem.setIconSelected(R.drawable.hybrid4_community_write_setting_icon_selected);
		thirdItem.setTitleId(R.string.hybrid4_community_writesetting);
		thirdItem.setId(1003);
		thirdItem.setOnClickListener(clickListener);
		bottomLayout.addView(thirdItem, layoutParams);
		items.add(thirdItem);
		
		MenuSettingPanelItem fourthItem = (MenuSettingPanelItem) inflater
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuTabPanelItems.this, false);
		fourthItem.setIcon(R.drawable.hybrid4_community_theme_icon_tab);
		fourthItem.setIconSelected(R.drawable.hybrid4_community_theme_icon_selected);
		fourthItem.setTitleId(R.string.hybrid4_community_theme);
		fourthItem.setId(1004);
		fourthItem.setOnClickListener(clickListener);
		bottomLayout.addView(fourthItem, layoutParams);
		items.add(fourthItem);
		
		MenuSettingPanelItem fifthItem = (MenuSettingPanelItem) inflater
				.inflate(R.layout.hybrid4_community_menu_setting_panel_item, MenuTabPanelItems.this, false);
		fifthItem.setIcon(R.drawable.hybrid4_community_about_icon_tab);
		fifthItem.setIconSelected(R.drawable.hybrid4_community_about_icon_selected);
		fifthItem.setTitleId(R.string.hybrid4_community_about);
		fifthItem.setId(1005);
		fifthItem.setOnClickListener(clickListener);
		bottomLayout.addView(fifthItem, layoutParams);
		items.add(fifthItem);

		// The row fills the panel's width and is pinned to its bottom.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rParams.setMargins(0, 0, 0, 0);
		addView(bottomLayout, rParams);
	}
	
	public void setListener(StepCallback c) {
		listener = c;
	}
	/**
	 * Selects the item at index and clears the rest; an index outside 0 to 4, such as -1, clears
	 * every item.
	 */
	public void selectItem(int index) {
		for (int i = 0; i < items.size(); i++) {
			MenuSettingPanelItem tb = (MenuSettingPanelItem) items.get(i);
			if (i == index) {
				tb.setSelected(true);
			} else {
				tb.setSelected(false);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
