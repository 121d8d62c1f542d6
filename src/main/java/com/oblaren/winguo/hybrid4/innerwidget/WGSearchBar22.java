/*
 * Builds a search bar by inflating a fixed layout into a vertical LinearLayout, then styling its
 * two text labels, divider lines and search button from named color and drawable resources.
 * Tapping either the inflated body or the search button asks the hosting Launcher to start a
 * search. On each measure pass it works out a text size that fits the first label and applies it
 * to both labels, keeping them at one size.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;

public final class WGSearchBar22 extends LinearLayout implements View.OnClickListener{
//	属性
	//view
	private TextView mPushTextView1;
	private TextView mPushTextView2;
	private View mLineV1;
	private View mLineV2;
	private View mLineV3;
	private View mLineH;
	private View mWordLineV1;
	private View mWordLineV2;
	private ImageView mSearchView;	
	//width and height
	private final float FONT_SIZE = getResources().getDimension(R.dimen.handwrite_region_padding_1_2);
	/**
	 * Left and right margin of the inflated body, truncated to whole pixels. Field initializers
	 * run before the constructor body, so both values are set by the time initUI reads them.
	 */
	private int mLRPading = (int) getResources().getDimension(R.dimen.handwrite_region_padding);
	
	public WGSearchBar22(LauncherEnv3 env){
		this(env.getContext(), null);
	}

	public WGSearchBar22(Context context, AttributeSet attrs) {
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
		// Inflated without a parent, so its margins come only from the params below; it must be
		// added before the findViewById calls, which search only this layout's children.
		View mAddView = mInflater.inflate(R.layout.wg_searchbar2_2, null);
		params = new LayoutParams(gravity, gravity);
		params.setMargins(mLRPading, 0, mLRPading, 0);
		addView(mAddView, params);
		// components
		mSearchView = (ImageView)findViewById(R.id.bt_search);
		mPushTextView1 = (TextView)findViewById(R.id.mPushTextView1);
		mPushTextView2 = (TextView)findViewById(R.id.mPushTextView2);
		mLineV1 = findViewById(R.id.line_v);
		mLineV2 = findViewById(R.id.line_v2);
		mLineV3 = findViewById(R.id.line_v3);
		mLineH = findViewById(R.id.line_h);
		mWordLineV1 = findViewById(R.id.word_line_v);
		mWordLineV2 = findViewById(R.id.word_line_v2);
		
		//set surface
		int textColor = ResourceUtils.getColor(mContext, "hybrid4_handwrite_region_push_word_color");
		mPushTextView1.setTextColor(textColor);
		mPushTextView2.setTextColor(textColor);
		mPushTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
		mPushTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
		mSearchView.setImageDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_selector"));
		mLineV1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineV2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineV3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_v"));
		mLineH.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_h"));
		mWordLineV1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_h"));
		mWordLineV2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, "hybrid4_handwrite_region_search_line_h"));

		mAddView.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The context must be a Launcher; any other context makes this cast throw
		// ClassCastException on the first click.
		Launcher launcher = (Launcher) getContext();
		final int vid = v.getId();
		// Both recognised ids start a search with no initial query; clicks from views with any
		// other id are ignored.
		switch (vid) {
		case R.id.search_bar:
			 launcher.startSearch(null, null);
			break;
		case R.id.bt_search:
			launcher.startSearch(null, null);
			break;
		}
	}
	
	/**
	 * Starts at textSize and steps down one pixel at a time until sampleText is narrower than the
	 * view's measured width and its rounded-up line height is less than its measured height.
	 * Returns 0 when the view is not measured yet or measuring throws, which callers treat as no
	 * result. Example: a 16px-high view whose line height is 17 at size 14, 16 at 13 and 15 at 12
	 * returns 12, because both checks are strict.
	 */
	private float adaptiveTextSize(float textSize, TextView tv, String sampleText) {
		try {
			float w = tv.getMeasuredWidth();
			if (w <= 0) {
				return 0.0f;
			}
			float h = tv.getMeasuredHeight();
			if (h <= 0) {
				return 0.0f;
			}

			// Works on a copy of the label's paint, so changing the size here leaves the label's
			// own paint untouched.
			TextPaint tp = new TextPaint(tv.getPaint());
			tp.setTextSize(textSize);
			float len = tp.measureText(sampleText);
			Paint.FontMetrics fm = tp.getFontMetrics();
			float lineHeight = (float) Math.ceil(fm.descent - fm.ascent);

			do{
				if (len < w && lineHeight < h) {
					break;
				}

				textSize -= 1.0f;
				// The size never drops below 1px; if nothing larger fits, 1 is returned rather
				// than zero or a negative size.
				if (textSize <= 0.0f) {
					textSize = 1.0f;
					break;
				}

				tp.setTextSize(textSize);
				len = tp.measureText(sampleText);
				fm = tp.getFontMetrics();
				lineHeight = (float) Math.ceil(fm.descent - fm.ascent);
			} while(true);

			return textSize;
		} catch (Exception e) {
			return 0.0f;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call must run first so the children have measured sizes; on passes where they
		// are still zero the result is 0 and the labels keep their current size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final float sts1 = adaptiveTextSize(FONT_SIZE, mPushTextView1, "");
		final float sts2 = adaptiveTextSize(FONT_SIZE, mPushTextView1, "");
		final float sts = Math.min(sts1, sts2);

		if (sts > 0) {
			mPushTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sts);
			mPushTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sts);
		}
	}
}
