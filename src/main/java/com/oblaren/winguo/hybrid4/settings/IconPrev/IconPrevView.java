/*
 * Previews three icon sizes from SettingsStore: each of three CoverView children is resized to a
 * square of its stored size, and a TextView shows that size as a number. Sizes are read once in
 * onFinishInflate, so later store changes appear only after the view is inflated again. On every
 * layout pass, after RelativeLayout places the children, onLayout re-lays each dash line to end at
 * a point derived from the anchor and its cover's parent, and puts each label just left of line
 * three, centred on its line's bottom edge. setSelete chooses which cover has its cover flag
 * cleared.
 */
package com.oblaren.winguo.hybrid4.settings.IconPrev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class IconPrevView extends RelativeLayout {

	private View anchorView;

	private CoverView      coverOne;
	private CoverView      coverTwo;
	private CoverView      coverThree;
	private View	       lineOne;
	private View	       lineTwo;
	private View	       lineThree;
	private TextView       labelOne;
	private TextView       labelTwo;
	private TextView       labelThree;
	private SettingsStore  settings;

	public IconPrevView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The store is fetched here so it is ready when onFinishInflate reads the sizes.
		settings = SettingsStore.getInstance();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		anchorView =  findViewById(R.id.icon_img_anchor);

		coverOne   = (CoverView)findViewById(R.id.icon_img_cover_one);
		coverTwo   = (CoverView)findViewById(R.id.icon_img_cover_two);
		coverThree = (CoverView)findViewById(R.id.icon_img_cover_three);
		
		lineOne = findViewById(R.id.dash_line_one);
		lineTwo = findViewById(R.id.dash_line_two);
		lineThree = findViewById(R.id.dash_line_three);
		
		labelOne = (TextView)findViewById(R.id.imaginary_line_one);
		labelTwo  = (TextView)findViewById(R.id.imaginary_line_two);
		labelThree = (TextView)findViewById(R.id.imaginary_line_three);
		
		labelOne.setText(String.valueOf(settings.getIconSizeOne()));
		labelTwo.setText(String.valueOf(settings.getIconSizeTwo()));
		labelThree.setText(String.valueOf(settings.getIconSizeThree()));

		ViewGroup.LayoutParams paramsOne = coverOne.getLayoutParams();
		paramsOne.width  = settings.getIconSizeOne();
		paramsOne.height = settings.getIconSizeOne();
                
		ViewGroup.LayoutParams paramsTwo = coverTwo.getLayoutParams();
		paramsTwo.width  = settings.getIconSizeTwo();
		paramsTwo.height = settings.getIconSizeTwo();

		ViewGroup.LayoutParams paramsThree = coverThree.getLayoutParams();
		paramsThree.width  = settings.getIconSizeThree();
		paramsThree.height = settings.getIconSizeThree();
		
		// Lines one and two move down by how much smaller their icon is than icon three; with
		// sizes 48, 56 and 64 their top margins grow by 16 and 8, and line three's stays as it
		// was.
		LayoutParams imaginaryLineOne = (LayoutParams) lineOne.getLayoutParams();
		imaginaryLineOne.topMargin += settings.getIconSizeThree() - settings.getIconSizeOne();
		LayoutParams imaginaryLineTwo = (LayoutParams) lineTwo.getLayoutParams();
		imaginaryLineTwo.topMargin += settings.getIconSizeThree() - settings.getIconSizeTwo();
		LayoutParams imaginaryLineThree = (LayoutParams) lineThree.getLayoutParams();
		imaginaryLineThree.topMargin += 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Right edge shared by all three labels, 5 pixels left of where RelativeLayout placed line
		// three.
		int cou_left   = lineThree.getLeft() - 5;
		
		// Height of each dash line: it spans from this far above its reference y down to that y.
		int dis = (int)getResources().getDimension(R.dimen.aphla);
		
		/* Cover three location. */

		int one_left   = anchorView.getRight();
		int one_top    = anchorView.getTop() + (((ViewGroup)coverThree.getParent()).getTop());

		lineThree.layout(lineThree.getLeft(),
				  one_top - dis,
				  one_left,
				  one_top);

		// Centres the label on the line's bottom: a 20-pixel-high label at y 100 spans 90 to 110,
		// and with a 30-pixel width and a right edge of 200 it starts at 170.
		int cou_top = one_top - labelThree.getMeasuredHeight()/2;
		labelThree.layout(cou_left - labelThree.getMeasuredWidth(), 
				cou_top,
				cou_left,
				cou_top + labelThree.getMeasuredHeight());

		/* Cover two location. */

		int two_left   = anchorView.getLeft() + (((ViewGroup)coverTwo.getParent()).getRight());
		int two_top    = anchorView.getTop() + (((ViewGroup)coverTwo.getParent()).getTop());

		lineTwo.layout(lineTwo.getLeft(),
				  two_top - dis ,
				  two_left,
				  two_top);
		
		cou_top = two_top - labelTwo.getMeasuredHeight()/2;
		labelTwo.layout(cou_left - labelTwo.getMeasuredWidth(), 
				cou_top,
				cou_left,
				cou_top + labelTwo.getMeasuredHeight());

		/* Cover one location. */

		int three_left   = anchorView.getLeft() + (((ViewGroup)coverOne.getParent()).getRight());
		int three_top    = anchorView.getTop() + (((ViewGroup)coverOne.getParent()).getTop());

		lineOne.layout(lineOne.getLeft(),
				  three_top - dis,
				  three_left,
				  three_top);
		
		cou_top = three_top - labelOne.getMeasuredHeight()/2;
		labelOne.layout(cou_left - labelOne.getMeasuredWidth(), 
				cou_top,
				cou_left,
				cou_top + labelOne.getMeasuredHeight());
	}

	/**
	 * Clears the cover flag on one cover and sets it on the other two; the ids do not run in
	 * order, since -1 picks cover one, -2 cover three and -3 cover two, and any other id leaves
	 * every flag as it was.
	 */
	public void setSelete(int seleteId){
		switch(seleteId){
		case -1:
			coverOne.setIsDrawCover(false);
			coverTwo.setIsDrawCover(true);
			coverThree.setIsDrawCover(true);
			break;
		case -2:
			coverOne.setIsDrawCover(true);
			coverTwo.setIsDrawCover(true);
			coverThree.setIsDrawCover(false);
			break;
		case -3:
			coverOne.setIsDrawCover(true);
			coverTwo.setIsDrawCover(false);
			coverThree.setIsDrawCover(true);
			break;
		default:
			break;
		}
	}
}
