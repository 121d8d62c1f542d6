/*
 * Hosts a tutorial hint image and a tip button. On attach it finds both children and forwards
 * tip-button clicks to the listener given to setOnClickTipsListener. animateIn plays a one-shot
 * pulse on the hint image until stopPulse cancels it. Detaching stops the pulse and drops the
 * click wiring.
 */
package com.oblaren.winguo.hybrid4.quickpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.R;

public class TutorialNotification
		extends FrameLayout
		implements View.OnClickListener {
	/** Hint button */
	private ImageView hintImage;
	/** A touch action button */
	private ImageView actionButton;
	/** Click twinkle button effect callback settings */
	private OnPanelClickListener clickListener;

	public TutorialNotification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		//-----------------Hint ImageView-----------------//
		hintImage = (ImageView) findViewById(R.id.start_quick_sort);
		//-----------------Tip button ImageView-----------------//
		actionButton = (ImageView) findViewById(R.id.tip_dots);
		// Either child may be missing from the layout, leaving its field null and the button
		// unwired.
		if (actionButton != null) {
			actionButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the tip button's clicks are forwarded; any other view is ignored.
		if (v == actionButton) {
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPulse();
		// clear callback and other
		if (actionButton != null) {
			actionButton.setOnClickListener(null);
		}

		hintImage = null;
		clickListener = null;
	}

	public void setOnClickTipsListener(OnPanelClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Start twinkle button effect
	 */
	public void animateIn() {
		// If an animation is already attached to the image, nothing is started.
		if (hintImage != null && hintImage.getAnimation() == null) {
			final AnimationSet animSet = new AnimationSet(false);
			// Grows from 1x to 1.5x about the image's centre while alpha drops from 1 to 0, both
			// over 1250 ms. The false argument keeps each animation's own interpolator.
			final Animation scaleAnim = new ScaleAnimation(
					1f, 1.5f, 1f, 1.5f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			final Animation alphaAnim = new AlphaAnimation(1, 0);
	
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);
			animSet.setDuration(1250L);
			hintImage.startAnimation(animSet);
		}
	}

	/**
	 * Cancel the twinkle button effect
	 */
	public void stopPulse() {
		if (hintImage != null && hintImage.getAnimation() != null) {
			final Animation anim = hintImage.getAnimation();
			if (anim != null) anim.cancel();
			// Clearing the animation lets a later animateIn start a new pulse.
			hintImage.setAnimation(null);
		}
	}
}
