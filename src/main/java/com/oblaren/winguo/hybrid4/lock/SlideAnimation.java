/*
 * Endless back-and-forth slide for the lock layout. Each cycle moves the view by up to distance
 * pixels, along the vertical axis for type 2 or the horizontal axis for type 1; any other type
 * leaves it in place. initialize applies the stored duration, infinite reverse repetition and a
 * linear interpolator, so all easing comes from the sine.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 解锁滑动动画。
 */
class SlideAnimation extends Animation {
    final LockLayout layout;
    private long duration;
    private float distance;
    private int mType;
    private Camera camera = new Camera();

    public SlideAnimation(LockLayout l, long d, float dis, int type) {
        layout = l;
        duration = d;
        distance = dis;
        mType = type;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        camera.save();

        // 计算平移的距离。
        if (mType == 2) {
            // The offset follows sin(t*pi/2): at t=0.5 it is about 0.707 of the distance, and it
            // reaches the full distance at t=1.
            camera.translate(
                    0,
                    -(float) (distance * Math.sin(interpolatedTime * Math.PI * 0.5)),
                    0);
        } else if (mType == 1) {
            camera.translate(
                    -(float) (distance * Math.sin(interpolatedTime * Math.PI * 0.5)),
                    0, 0);
        }

        // 取得变换矩阵。
        camera.getMatrix(matrix);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.REVERSE);
        setInterpolator(new LinearInterpolator());
    }
}
