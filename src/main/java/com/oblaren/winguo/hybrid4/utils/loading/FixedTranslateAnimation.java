/*
 * Adjusts each animation frame so that a reset start time is replaced at once. getTransformation
 * notes the start time, then lets TranslateAnimation compute the frame. If the base call leaves
 * the start time at -1, which is Animation's start-on-first-frame marker, it writes the old start
 * plus one duration into Animation's private mStartTime field. The base call's result is returned
 * unchanged.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.lang.reflect.Field;

// When the base class resets the start time, moves it on by one duration through reflection.
public class FixedTranslateAnimation extends TranslateAnimation {

    public FixedTranslateAnimation(int fromXType, float fromXValue,
            int fromYType, float fromYValue, int toXType, float toXValue,
            int toYType, float toYValue) {
        super(fromXType, fromXValue, fromYType, fromYValue, toXType, toXValue, toYType, toYValue);
    }

    @Override
    public boolean getTransformation(final long currentTime, final Transformation outTransformation) {
        // Must be read before the base call, because that call may overwrite it.
        final long getStartTimeOriginal = getStartTime();
        final boolean more = super.getTransformation(currentTime, outTransformation);
        if (getStartTime() == -1) {
            try {
                // If the platform's Animation has no such field, the error is only printed and the
                // frame still returns normally.
                final Field field = Animation.class.getDeclaredField("mStartTime");
                field.setAccessible(true);
                field.set(this, getStartTimeOriginal + getDuration());
            } catch (final NoSuchFieldException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return more;
    }

}
