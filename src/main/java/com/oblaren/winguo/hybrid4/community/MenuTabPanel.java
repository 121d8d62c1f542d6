/*
 * Holds the tab screen and finds its tab container and item strip by id on each call; each lookup
 * returns null if the inflated layout lacks that view.
 */
package com.oblaren.winguo.hybrid4.community;

import com.oblaren.winguo.hybrid4.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MenuTabPanel extends RelativeLayout {

	public MenuTabPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
	}

	public FrameLayout getTabContainer() {
		return (FrameLayout) findViewById(R.id.hybrid4_tab_container);
	}

	/**
	 * The page listener reaches selectItem through this lookup.
	 */
	public MenuTabPanelItems getItemsPanel() {
		return (MenuTabPanelItems)findViewById(R.id.hybrid4_tab_panel_items);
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
