/*
 * Single callback that the layout's animation listeners run once an animation sequence has
 * finished.
 */
package com.oblaren.winguo.hybrid4.lock;

public interface AnimationEndCallback {
    void end();
}
