/*
 * Finishes a layout switch when its animation ends: two view groups, the expand button and the
 * status text are shown or hidden by the activity's expanded flag, then vf_show plays on the third
 * group.
 */
package com.oblaren.gfc.VoiceFun;

import com.oblaren.winguo.hybrid4.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ExpandTransitionListener implements
Animation.AnimationListener
{
	final VoiceFunActivity activity;
	final ViewGroup firstGroup;
	final ViewGroup secondGroup;
	final ViewGroup thirdGroup;

	ExpandTransitionListener (final VoiceFunActivity activity, final ViewGroup firstGroup, final ViewGroup secondGroup, final ViewGroup thirdGroup) {
		this.activity = activity;
		this.firstGroup = firstGroup;
		this.secondGroup = secondGroup;
		this.thirdGroup = thirdGroup;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Example: expanded gives first VISIBLE, second GONE, button GONE, status GONE; collapsed
		// reverses this, with status INVISIBLE while hint text is showing.
		firstGroup.setVisibility((activity.isExpanded()? View.VISIBLE: View.GONE));
		secondGroup.setVisibility((activity.isExpanded()? View.GONE: View.VISIBLE));
		activity.expandButton.setVisibility((activity.isExpanded()? View.GONE: View.VISIBLE));
		activity.statusText.setVisibility((activity.isExpanded()? View.GONE: (activity.hintText.isShown()? View.INVISIBLE: View.VISIBLE)));
		thirdGroup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.vf_show));
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
