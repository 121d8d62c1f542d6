/*
 * A ScaleAnimation with the same repeat handling as StartTimeRotateAnimation. When the base class
 * clears its start time after a cycle, reflection writes the previous start plus one duration. The
 * reversing pulse then keeps a fixed period instead of restarting from whichever frame noticed the
 * end.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import java.lang.reflect.Field;

public class StartTimeScaleAnimation extends ScaleAnimation {
	public StartTimeScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		long lastStartTime = getStartTime();
		boolean hasMore = super.getTransformation(currentTime, outTransformation);
		// the base class cleared the start time; move it one cycle forward instead
		if (getStartTime() == -1) {
			try {
				Field field = Animation.class.getDeclaredField("mStartTime");
				field.setAccessible(true);
				field.set(this, lastStartTime + getDuration());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				// If the field cannot be reached, the stack trace is printed and the base class's
				// cleared start time stays, so the next cycle begins at the next frame's time.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return hasMore;
	}
}
