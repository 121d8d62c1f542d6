/*
 * Shows the cloud and frame-animation scene from buildStyleTwo, measured with a height of about
 * 0.94 times its width when the height is not exact.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView2 extends LoadingSurfaceView {

	public LoadingView2(Context context) {
		super(context);
	}

	public LoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void populateSprites() {
		animator.buildStyleTwo(this);
	}

	@Override
	public float getW2HRatio() {
		return 0.9350649F;
	}
}
