/*
 * Tabbed color chooser with a "square" tab and a "round" tab; tabContentProvider makes their
 * content views and tabChangeListener receives tab changes. onFinishInflate loads the three piece
 * bitmaps, creates the piece adapter, sets up the TabHost and adds both tabs. getColor reports the
 * round tab's picker color or the selected square piece, falling back to the value last stored.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.CustomTextView;

public class HwSetupColorSelect extends TabHost{
	
	public HwSetupColorSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	final int dpToPx(int paramInt) {
		// Rounds to the nearest pixel by adding 0.5 before truncation.
		float f = paramInt * (this.mContext.getResources().getDisplayMetrics()).density;
		return (int)(0.5F + f);
	}
	
	CustomTextView squareTabView;
	CustomTextView roundTabView;
	
	public int getColor(){
		
		// On the round tab the current view is expected to be the picker; if the cast or call
		// throws, the error is ignored and the previous color is returned.
		if ("round".equals(getCurrentTabTag())){
			try {
				(this.color) = (((HwSetupColorPicker)getCurrentView()).getColor());
			} catch (Exception localException) {
			}
		}else if (this.pieceHolder.getSelectedPiece() != null){
			this.color = this.pieceHolder.getSelectedPiece().getColor();
		}
		// With no selected piece on the square tab, this is the value from setColor or from an
		// earlier call.
		return this.color;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.baseBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.hwsetup_color_piece_base)).getBitmap();
		this.maskBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.hwsetup_color_piece_mask)).getBitmap();
		this.selectedBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.hwsetup_color_piece_selected)).getBitmap();
		this.pieceHolder = new ColorPieceAdapter(this);

		// TabHost needs setup before tabs are added; the bitmaps and adapter already exist at this
		// point.
		setup();

		this.squareTabView = new CustomTextView(this.mContext);
		this.squareTabView.setTextColor(-1);
		this.squareTabView.setTextSize(16.0F);
		this.squareTabView.setGravity(17);
		this.squareTabView.setText(R.string.shape_mode_square);
		this.squareTabView.setBackgroundResource(R.drawable.settings_left_bg);
		
		this.roundTabView = new CustomTextView(this.mContext);
		this.roundTabView.setTextColor(-6184543);
		this.roundTabView.setTextSize(16.0F);
		this.roundTabView.setGravity(17);
		this.roundTabView.setText(R.string.shape_mode_round);
		this.roundTabView.setBackgroundResource(R.drawable.settings_right_bg);
		
		// Both tabs share one content factory, which receives the tag and chooses the view from
		// it.
		addTab(newTabSpec("square").setIndicator(this.squareTabView).setContent(this.tabContentProvider));
		addTab(newTabSpec("round").setIndicator(this.roundTabView).setContent(this.tabContentProvider));
		setOnTabChangedListener(this.tabChangeListener);
	}
	
	int color;
	Bitmap baseBitmap;
	Bitmap maskBitmap;
	Bitmap selectedBitmap;
	
	int[] palette = new int[]{-142240, -422101, -434661, -2741461, -13289671, -12479824, -664363, -870228, -11621497, -8403287, -5318220, -1184318, -2697772, -3035227, -7905909, -11065769, -2377078, -925497, -15526107, -12500671, -11774615, -7825487, -4935765, -1267477};
	/**
	 * Field initializers run before onFinishInflate, so the factory and listener exist when the
	 * tabs are added.
	 */
	TabHost.TabContentFactory tabContentProvider = new ColorTabContentFactory(this);
	ColorPieceAdapter pieceHolder;
	TabHost.OnTabChangeListener tabChangeListener = new ColorTabChangeListener(this);


	public void setColor(int paramInt)
	{
		// Only stores the value; getColor returns it until the picker or a selected piece supplies
		// a color.
		color = paramInt;
	}
}
