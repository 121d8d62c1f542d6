/*
 * Hook for a verdict on each event; TouchDispatcher passes its holdDelay as param.
 */
package com.oblaren.gfw.candybar.touch;

import android.view.MotionEvent;

public interface TouchDetector {
	boolean detect(final MotionEvent event, final Object param);
}
