/*
 * A RotateAnimation that keeps its repeating cycles on a fixed schedule. When the base class
 * clears its start time at the end of a cycle, the override uses reflection to set it to the
 * previous start plus one duration. Later cycles therefore stay aligned with the shared start
 * time.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import java.lang.reflect.Field;

public class StartTimeRotateAnimation extends RotateAnimation {
	public StartTimeRotateAnimation(float fromDegrees, float toDegrees) {
		super(fromDegrees, toDegrees);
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
				// Example: a cycle started at 1000 ms with a 1200 ms duration restarts at 2200 ms,
				// even if this frame came at 2230.
				field.set(this, lastStartTime + getDuration());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e){
				e.printStackTrace();
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}
		}
		return hasMore;
	}
}
