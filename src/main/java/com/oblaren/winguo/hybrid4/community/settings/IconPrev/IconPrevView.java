/*
 * Shows three square CoverView previews, each with a guide line and a numeric label.
 * onFinishInflate finds the children, sizes the large, medium and small covers square to the
 * SettingsStore values getScreenHeight(), getStatusBarHeight() and getScreenWidth(), and labels
 * them with those numbers. It also shifts the line margins. onLayout then re-places each line and
 * label against anchorView and its cover's parent. The child fields are null until onFinishInflate
 * runs, so onLayout and setSelete depend on it having run first.
 */
package com.oblaren.winguo.hybrid4.community.settings.IconPrev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class IconPrevView extends RelativeLayout {
	/**
	 * Read only in onFinishInflate, so the values shown are those at inflation time.
	 */
	private SettingsStore iconSettings = SettingsStore.peekInstance();
	
	private View anchorView;
	private TextView smallLabel;
	private TextView mediumLabel;
	private TextView largeLabel;
	private View smallLine;
	private View mediumLine;
	private View largeLine;

	private CoverView smallCover;
	private CoverView mediumCover;
	private CoverView largeCover;

	public IconPrevView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		anchorView = findViewById(R.id.anchorview);
		largeCover = (CoverView) findViewById(R.id.largecover);
		mediumCover = (CoverView) findViewById(R.id.mediumcover);
		smallCover = (CoverView) findViewById(R.id.smallcover);
		largeLine = findViewById(R.id.largeline);
		mediumLine = findViewById(R.id.mediumline);
		smallLine = findViewById(R.id.smallline);
		largeLabel = (TextView) findViewById(R.id.largelabel);
		mediumLabel = (TextView) findViewById(R.id.mediumlabel);
		smallLabel = (TextView) findViewById(R.id.smalllabel);

		largeLabel.setText(String.valueOf(iconSettings.getScreenHeight()));
		mediumLabel.setText(String.valueOf(iconSettings.getStatusBarHeight()));
		smallLabel.setText(String.valueOf(iconSettings.getScreenWidth()));

		ViewGroup.LayoutParams lp2 = largeCover.getLayoutParams();
		lp2.width = iconSettings.getScreenHeight();
		lp2.height = iconSettings.getScreenHeight();

		lp2 = mediumCover.getLayoutParams();
		lp2.width = iconSettings.getStatusBarHeight();
		lp2.height = iconSettings.getStatusBarHeight();

		lp2 = smallCover.getLayoutParams();
		lp2.width = iconSettings.getScreenWidth();
		lp2.height = iconSettings.getScreenWidth();

		// Adds the small cover's size minus this cover's size: with a width value of 48 and a
		// height value of 72, the large line's top margin gets -24.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) largeLine.getLayoutParams();
		rlp.topMargin += (iconSettings.getScreenWidth() - iconSettings.getScreenHeight());
		RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) mediumLine.getLayoutParams();
		rlp2.topMargin += (iconSettings.getScreenWidth() - iconSettings.getStatusBarHeight());
		RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) smallLine.getLayoutParams();
		rlp3.topMargin += 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Labels end 5 px left of the small line; super.onLayout sets that line's left edge, and
		// the re-layout below keeps it.
		int itemLeft = smallLine.getLeft() - 5;
		int itemRight = itemLeft;

		// Truncated to whole pixels; each line is this tall and ends at yPos.
		int lineHeight = (int) getResources().getDimension(R.dimen.line_height);

		// small
		int yPos;
		int lineStop;
		int lineStart = smallLine.getLeft();
		// The line's bottom sits on the anchor's top plus the cover parent's top: 100 + 20 with a
		// line height of 2 spans y 118 to 120.
		yPos = anchorView.getTop() + ((ViewGroup) smallCover.getParent()).getTop();
		lineStop = anchorView.getRight();

		smallLine.layout(lineStart, yPos - lineHeight, lineStop, yPos);

		// small label
		lineStart = itemLeft - smallLabel.getMeasuredWidth();
		yPos = anchorView.getTop() + ((ViewGroup) smallCover.getParent()).getTop();
		lineStop = yPos - smallLabel.getMeasuredHeight() / 2;
		// The label is centred on yPos with its right edge at itemRight: height 30 at yPos 120
		// spans 105 to 135, and width 40 beside a line at x 60 spans 15 to 55.
		smallLabel.layout(lineStart, lineStop, itemRight, lineStop + smallLabel.getMeasuredHeight());

		// medium
		lineStart = mediumLine.getLeft();
		// The small line runs to the anchor's right; this one stops at the cover parent's right,
		// shifted by the anchor's left.
		lineStop = anchorView.getLeft() + ((ViewGroup) mediumCover.getParent()).getRight();
		yPos = anchorView.getTop() + ((ViewGroup) mediumCover.getParent()).getTop();
		mediumLine.layout(lineStart, yPos - lineHeight, lineStop, yPos);

		// medium label
		lineStart = itemLeft - mediumLabel.getMeasuredWidth();
		yPos = anchorView.getTop() + ((ViewGroup) mediumCover.getParent()).getTop();
		lineStop = yPos - mediumLabel.getMeasuredHeight() / 2;
		mediumLabel.layout(lineStart, lineStop, itemRight, lineStop + mediumLabel.getMeasuredHeight());

		// large
		lineStart = largeLine.getLeft();
		lineStop = anchorView.getLeft() + ((ViewGroup) largeCover.getParent()).getRight();
		yPos = anchorView.getTop() + ((ViewGroup) largeCover.getParent()).getTop();
		largeLine.layout(lineStart, yPos - lineHeight, lineStop, yPos);

		// large label
		lineStart = itemLeft - largeLabel.getMeasuredWidth();
		yPos = anchorView.getTop() + ((ViewGroup) largeCover.getParent()).getTop();
		lineStop = yPos - largeLabel.getMeasuredHeight() / 2;
		largeLabel.layout(lineStart, lineStop, itemRight, lineStop + largeLabel.getMeasuredHeight());
	}


	// the selected size is the one drawn without a cover
	public void setSelete(int type) {
		// -1, -3 and -2 uncover the large, medium and small cover; other values change nothing.
		switch (type) {
		case -1:
			largeCover.setIsDrawCover(false);
			mediumCover.setIsDrawCover(true);
			smallCover.setIsDrawCover(true);
			break;

		case -3:
			largeCover.setIsDrawCover(true);
			mediumCover.setIsDrawCover(false);
			smallCover.setIsDrawCover(true);
			break;

		case -2:
			largeCover.setIsDrawCover(true);
			mediumCover.setIsDrawCover(true);
			smallCover.setIsDrawCover(false);
			break;
		}
	}
}
