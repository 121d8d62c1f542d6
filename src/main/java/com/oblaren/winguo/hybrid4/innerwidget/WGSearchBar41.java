/*
 * Builds a search bar with no text labels: it inflates a fixed layout into a vertical LinearLayout
 * with side margins, styles the search button and four divider lines from named drawables, and
 * asks the hosting Launcher to start a search when the body or the button is tapped.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;

public final class WGSearchBar41 extends LinearLayout implements View.OnClickListener{
//	属性
	//view
	private View mLineV1;
	private View mLineV2;
	private View mLineV3;
	private View mLineH;
	private ImageView mSearchView;	
	//width and height
	private int mLRPading = (int) getResources().getDimension(R.dimen.handwrite_region_padding);
	
	public WGSearchBar41(LauncherEnv3 env){
		this(env.getContext(), null);
	}

	public WGSearchBar41(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI(){
		// 设置纵向线性布局, 权重和10分
		setWeightSum(10);
		setOrientation(VERTICAL);
		int gravity = LinearLayout.LayoutParams.FILL_PARENT;
		LayoutParams params = null;
		// 加搜索栏的主体
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Inflated without a parent; it must be added before the findViewById calls, which search
		// only this layout's children.
		View mAddView = mInflater.inflate(R.layout.wg_searchbar4_1, null);
		params = new LayoutParams(gravity, gravity);
		params.setMargins(mLRPading, 0, mLRPading, 0);
		addView(mAddView, params);
		// components
		mSearchView = (ImageView)findViewById(R.id.bt_search);
		mLineV1 = findViewById(R.id.line_v);
		mLineV2 = findViewById(R.id.line_v2);
		mLineV3 = findViewById(R.id.line_v3);
		mLineH = findViewById(R.id.line_h);
		
		//set surface
		mSearchView.setImageDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_selector"));
		mLineV1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineV2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineV3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineH.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_h"));

		mAddView.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Requires the context to be a Launcher; with any other context this cast throws on the
		// first click.
		Launcher launcher = (Launcher) getContext();
		final int vid = v.getId();
		// Both recognised ids start a search with no initial query; clicks from other views are
		// ignored.
		switch (vid) {
		case R.id.search_bar:
			 launcher.startSearch(null, null);
			break;
		case R.id.bt_search:
			launcher.startSearch(null, null);
			break;
		}
	}

}
