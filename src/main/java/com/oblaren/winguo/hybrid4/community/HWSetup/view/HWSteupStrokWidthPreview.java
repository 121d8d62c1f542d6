/*
 * Hosts a 240 by 240 dp stroke preview, built once inflation finishes from the stroke width, color
 * and stroke type saved in the settings manager. The activity then pushes new widths through
 * setStrokeWidht, which forwards them to that preview child.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;

public class HWSteupStrokWidthPreview extends RelativeLayout{
	
	public HWSteupStrokWidthPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private GBHWSettingsManager settings;
	
	int timeout = 800;
	
	private View previewView;
	
	StrokeCanvasControl strokeView = null;
	
	Handler mHandler = new PreviewHandler(this);

	private void initView(Context context) {

		settings = new GBHWSettingsManager(context);
		
		int canvasWidth = dpToPx(240);
		int canvasHeight = dpToPx(240);
		
		int strokeWidth = settings.getStrokeWidth();

		int color = settings.getColor();

		int type = settings.getStrokeType();
		// Type 1 selects the paint-based preview and any other type the canvas one; both are cast
		// to StrokeCanvasControl below.
		if (type == 1) {
			previewView = new StrokePaintView(this, context, canvasWidth, canvasHeight, strokeWidth, color);
		} else {
			previewView = new StrokeCanvas(this, context, canvasWidth, canvasHeight, strokeWidth, color);
		}

		strokeView = (StrokeCanvasControl)previewView;
		addView(previewView);
	}
	
	// Dp 转成 Px
	public int dpToPx(float paramFloat) {
		// Rounds to the nearest pixel: 10 dp at density 0.75 is 7.5, and adding 0.5 before
		// truncation gives 8.
		float f = paramFloat * (getContext().getResources().getDisplayMetrics()).density;
		return (int)(0.5F + f);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		settings = null;
		// Drops the preview handler's pending messages with what 0 once the view leaves the
		// window.
		mHandler.removeMessages(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView(getContext());
	}
		
	public void setStrokeWidht(int strokeWidth){
		// strokeView is set only in initView, so this works only after onFinishInflate has run.
		this.strokeView.setStrokeWidht(strokeWidth);
	}

}
