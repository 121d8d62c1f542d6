/*
 * Shows the gear scene from buildStyleOne, measured with a height of about 0.72 times its width
 * when the height is not exact.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView1 extends LoadingSurfaceView {

	public LoadingView1(Context context) {
		super(context);
	}

	public LoadingView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void populateSprites() {
		animator.buildStyleOne(this);
	}

	@Override
	public float getW2HRatio() {
		return 0.7217573F;
	}
}
