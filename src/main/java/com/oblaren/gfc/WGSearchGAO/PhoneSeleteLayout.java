/*
 * Row layout that shows touch feedback by recoloring its two text views and swapping its icon.
 * onFinishInflate finds the primary_text, secondary_text and icon children. onTouchEvent switches
 * them to blue on press and back to black with the other icon on release, cancel, or when the
 * finger moves off the row.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.util.view.ViewHelper;
import com.oblaren.winguo.hybrid4.R;

public class PhoneSeleteLayout extends RelativeLayout {

	private TextView primaryText;
	private TextView secondaryText;
	private ImageView iconImage;
	
	public PhoneSeleteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain these three ids; onTouchEvent uses them without null checks.
		primaryText = (TextView) findViewById(R.id.primary_text);
		secondaryText = (TextView) findViewById(R.id.secondary_text);
		iconImage = (ImageView) findViewById(R.id.icon);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressed look: both texts turn opaque blue and the icon changes.
			primaryText.setTextColor(0xFF0094FF);
			secondaryText.setTextColor(0xFF0094FF);
			iconImage.setImageResource(R.drawable.ic_menu_call_call);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			primaryText.setTextColor(0xFF000000);
			secondaryText.setTextColor(0xFF000000);
			iconImage.setImageResource(R.drawable.ic_menu_call_highlight);
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are on-screen values, so they are tested against the row's on-screen
			// rectangle. Moving back inside does not bring back the pressed look.
			if (!ViewHelper.getRectOnScreen(this).contains((int) ev.getRawX(), (int) ev.getRawY())) {
				primaryText.setTextColor(0xFF000000);
				secondaryText.setTextColor(0xFF000000);
				iconImage.setImageResource(R.drawable.ic_menu_call_highlight);
			}
			break;
		}
		// The base class still handles clicks after the colors change.
		return super.onTouchEvent(ev);
	}
}
