/*
 * Tab host offering two ways to choose a color: a "square" tab with a grid of preset swatches and
 * a "round" tab with the color wheel. ColorTabContentFactory builds the content of both tabs. This
 * class holds the state the helper classes share: the swatch bitmaps, the current color, the grid
 * and its adapter, and the tab buttons. getColor asks the current tab for the chosen color and
 * falls back to the stored one.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TabHost;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.CustomButton;

public class SetupColorSelect extends TabHost {
	CustomButton roundTabButton;
	CustomButton squareTabButton;
	Bitmap maskBitmap;
	Bitmap overlayBitmap;
	Bitmap selectedBitmap;
	int color;
	GridView colorGrid;
	ColorGridAdapter colorAdapter;
	int[] presetColors = { -142240, -422101, -434661, -2741461, -13289671,
			-12479824, -664363, -870228, -11621497, -8403287, -5318220,
			-1184318, -2697772, -3035227, -7905909, -11065769, -2377078,
			-925497, -15526107, -12500671, -11774615, -7825487, -4935765,
			-1267477 };

	public SetupColorSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	TabChangeListener tabChangeListener = new TabChangeListener(this);

	TabHost.TabContentFactory tabContentFactory = new ColorTabContentFactory(
			this);

	final int toPixels(int dipValue) {
		float scale = this.mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 13 dip at density 1.5 is 19.5,
		// plus 0.5 gives 20.
		return (int) ((dipValue * scale) + 0.5f);
	}

	public int getColor() {
		if ("round".equals(this.getCurrentTabTag())) {
			SetupColorPicker v = null;
			try {
				// A failed cast or a null view throws, the exception is swallowed, and the stored
				// color is returned unchanged.
				v = (SetupColorPicker) this.getCurrentView();
				this.color = v.getColor();
			} catch (Exception e) {
			}
		} else {
			// With no swatch selected, the last stored color is kept.
			if (colorAdapter.getSelectedPiece() != null) {
				this.color = colorAdapter.getSelectedPiece().getColor();
			}
		}
		return this.color;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		maskBitmap = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.setup_color_piece_mask)).getBitmap();
		overlayBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.setup_color_piece_overlay)).getBitmap();
		selectedBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.setup_color_piece_selected)).getBitmap();
		colorAdapter = new ColorGridAdapter(SetupColorSelect.this);
		// setup() binds the tab widget and content views and must come before addTab when the host
		// is not inside a TabActivity.
		setup();
		squareTabButton = new CustomButton(this.mContext);
		squareTabButton.setTextColor(0xffffffff);
		squareTabButton.setTextSize(16f);
		squareTabButton.setText(R.string.layer_setting_square_txt);
		squareTabButton
				.setBackgroundResource(R.drawable.tab_bg_yellow_left_foucting_icon3);
		roundTabButton = new CustomButton(this.mContext);
		roundTabButton.setTextColor(0xffa1a0a1);
		roundTabButton.setTextSize(16f);
		roundTabButton.setText(R.string.layer_setting_round_txt);
		roundTabButton
				.setBackgroundResource(R.drawable.tab_bg_gray_right_foucting_icon3);
		// The square tab is added first, so it starts as the current tab, which matches the
		// styling its button was given above.
		this.addTab(this.newTabSpec("square").setIndicator(squareTabButton)
				.setContent(tabContentFactory));
		this.addTab(this.newTabSpec("round").setIndicator(roundTabButton)
				.setContent(tabContentFactory));
		this.setOnTabChangedListener(tabChangeListener);
	}

	public void setColor(int color) {
		this.color = color;
	}
}
