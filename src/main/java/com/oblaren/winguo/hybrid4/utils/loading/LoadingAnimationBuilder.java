/*
 * Builds the two loading scenes by creating sprites, handing each to a LoadingListener, then
 * setting its placement and animations. relX, relY and relScale are fractions of the parent width.
 * They are read only when the render thread later lays the sprites out, so setting them after
 * onLoadingChanged still takes effect. Sprites are drawn in the order they are handed over, so the
 * progress bar added last in each style paints over the rest and becomes the view's progress
 * target.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import com.oblaren.winguo.hybrid4.R;

public class LoadingAnimationBuilder {
	private Context mContext;
	/**
	 * One shared linear interpolator keeps the gear rotations at a constant angular speed.
	 */
	private Interpolator interpolator = new IdentityInterpolator(this);

	public LoadingAnimationBuilder(Context context) {
		mContext = context;
	}

	public void buildStyleOne(LoadingListener listener) {
		Context c = mContext;

		Sprite sprite = new Sprite(c);
		sprite.setImageResource(R.drawable.hybrid4_loading_gear_big);
		listener.onLoadingChanged(sprite);
		sprite.relX = 0.041841004F;
		sprite.relY = 0.041841004F;
		sprite.relScale = 0.46861926F;

		StartTimeRotateAnimation rotateDown = new StartTimeRotateAnimation(0, -360);
		rotateDown.setRepeatCount(Animation.INFINITE);
		rotateDown.setDuration(1200);
		rotateDown.setInterpolator(interpolator);
		// Pulses the big gear between 1 and 1.089 times its size, 600 ms each way, reversing every
		// cycle; Sprite.draw reads only its X scale and keeps the gear's bottom-right corner
		// fixed.
		StartTimeScaleAnimation scale = new StartTimeScaleAnimation(1f, 1.089F, 1f, 1.089f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
		scale.setRepeatCount(Animation.INFINITE);
		scale.setDuration(600);
		scale.setRepeatMode(Animation.REVERSE);
		sprite.setScaleAnimation(true, scale);
		sprite.setAnimation(rotateDown);

		sprite = new Sprite(c);
		sprite.setImageResource(R.drawable.hybrid4_loading_gear_small);
		listener.onLoadingChanged(sprite);
		sprite.relX = 0.47698745F;
		sprite.relY = 0.25104603F;
		sprite.relScale = 0.33472803F;

		// Turns the small gear in the opposite direction to the big gear, with the same 1200 ms
		// period.
		rotateDown = new StartTimeRotateAnimation(0, 360);
		rotateDown.setRepeatCount(Animation.INFINITE);
		rotateDown.setDuration(1200);
		rotateDown.setInterpolator(interpolator);
		sprite.setAnimation(rotateDown);

		sprite = new Sprite(c);
		sprite.setImageResource(R.drawable.hybrid4_loading_gear_little);
		listener.onLoadingChanged(sprite);
		sprite.relX = 0.8096234F;
		sprite.relY = 0.11297071F;
		sprite.relScale = 0.043933053F;

		// The false argument lets each child keep its own interpolator: a linear spin and an
		// accelerating bounce.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setDuration(1200);
		rotateDown = new StartTimeRotateAnimation(0, -360);
		rotateDown.setRepeatCount(Animation.INFINITE);
		rotateDown.setInterpolator(interpolator);
		rotateDown.setDuration(600);
		animationSet.addAnimation(rotateDown);
		// Y runs from 0 to -2.5 in units relative to the sprite itself; REVERSE with INFINITE
		// repeats sends it out and back every 600 ms.
		FixedTranslateAnimation translateAnimation = new FixedTranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2.5f);
		translateAnimation.setDuration(600);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setInterpolator(new AccelerateInterpolator(2.0f));
		animationSet.addAnimation(translateAnimation);
		sprite.setAnimation(animationSet);

		sprite = new Sprite(c);
		// Three frames shown for 150 ms each; the repeat mode is left unset, so the sequence
		// restarts rather than reversing.
		sprite.setFrames(R.drawable.hybrid4_loading_font_ani1, R.drawable.hybrid4_loading_font_ani2, R.drawable.hybrid4_loading_font_ani3);
		listener.onLoadingChanged(sprite);
		sprite.setDuration(150);
		sprite.relX = 0.5460251F;
		sprite.relY = 0.117154814F;
		sprite.relScale = 0.45606694F;

		// progress bar
		ProgressSprite progress = new ProgressSprite(c);
		progress.setImageResource(R.drawable.hybrid4_loading_progress_bg);
		progress.setFillResource(R.drawable.hybrid4_loading_progress_drawable);
		listener.onLoadingChanged(progress);
		progress.relX = 0;
		progress.relY = 0.66527194F;
		progress.relScale = 1;
	}

	public void buildStyleTwo(LoadingListener listener) {
		Context c = mContext;
		// Two static cloud images at different sizes and heights; neither has an animation.
		Sprite square = new Sprite(c);
		square.setImageResource(R.drawable.hybrid4_loading_cloud);
		listener.onLoadingChanged(square);
		square.relX = 0.064935066F;
		square.relScale = 0.17439704F;
		square.relY = 0f;

		square = new Sprite(c);
		square.setImageResource(R.drawable.hybrid4_loading_cloud);
		listener.onLoadingChanged(square);
		square.relX = 0.72727275F;
		square.relScale = 0.19666049F;
		square.relY = 0.21150278F;

		Sprite frames = new Sprite(c);
		frames.setFrames(R.drawable.hybrid4_loading_sailboat_ani1,
				R.drawable.hybrid4_loading_sailboat_ani2,
				R.drawable.hybrid4_loading_sailboat_ani3,
				R.drawable.hybrid4_loading_sailboat_ani4,
				R.drawable.hybrid4_loading_sailboat_ani5,
				R.drawable.hybrid4_loading_sailboat_ani6,
				R.drawable.hybrid4_loading_sailboat_ani7);
		listener.onLoadingChanged(frames);
		// REVERSE plays the seven frames forward then backward at 50 ms per frame, so one pass
		// takes 350 ms.
		frames.setRepeatMode(Animation.REVERSE);
		frames.relX = 0.2671614F;
		frames.relScale = 0.47124305F;
		frames.relY = 0.055658627F;
		frames.setDuration(50);


		// progress bar
		CenteredProgressSprite progress = new CenteredProgressSprite(c);
		// Style two uses the centred variant, whose label sits under the bar rather than to its
		// right.
		progress.setImageResource(R.drawable.hybrid4_loading_progress_bg2);
		progress.setFillResource(R.drawable.hybrid4_loading_progress_drawable2);
		listener.onLoadingChanged(progress);
		progress.relX = 0;
		progress.relScale = 1;
		progress.relY = 0.65120596F;
	}
}
