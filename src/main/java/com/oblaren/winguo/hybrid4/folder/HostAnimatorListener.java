/*
 * Guards a FolderHostView2 while an animation runs. At start it stops taking focus and clicks,
 * marks itself dirty and shows the overlapping effect; at end or cancel it undoes all three the
 * same way.
 */
package com.oblaren.winguo.hybrid4.folder;

import com.nineoldandroids.animation.Animator;

class HostAnimatorListener implements Animator.AnimatorListener {
    final FolderHostView2      host;

    HostAnimatorListener(FolderHostView2 host) {
        this.host = host;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        host.setFocusable(true);
        host.setClickable(true);
        host.dirty = false;
        host.onCloseOverlappingEffect();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.setFocusable(true);
        host.setClickable(true);
        host.dirty = false;
        host.onCloseOverlappingEffect();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.setFocusable(false);
        host.setClickable(false);
        host.dirty = true;
        host.onShowOverlappingEffect(null);
    }
    
}
