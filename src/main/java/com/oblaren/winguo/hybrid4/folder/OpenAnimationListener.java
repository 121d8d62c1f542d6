package com.oblaren.winguo.hybrid4.folder;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class OpenAnimationListener extends AnimatorListenerAdapter {
    final FolderOpenView  folderView;

    OpenAnimationListener(FolderOpenView folderView) {
        this.folderView = folderView;
    }

    /**
     * Shows the contents and close button once opening finishes, then notifies onOpenEnd before
     * onOpenSettled.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        folderView.finishOpen();
        if (folderView.contents != null) {
            folderView.contents.setVisibility(View.VISIBLE);
        }

        if (folderView.closeButton != null) {
            folderView.closeButton.setVisibility(View.VISIBLE);
            folderView.closeButton.setEnabled(true);
            folderView.closeButton.setFocusableInTouchMode(true);
        }

        folderView.requestFocus();
        if (folderView.stateListener != null) {
            folderView.stateListener.onOpenEnd();
            folderView.stateListener.onOpenSettled();
        }

        // Cleared last so the folder counts as animating until every step above has run.
        folderView.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        folderView.animating = true;
        // Unlike the end handler, these fields are used without null checks, so they must be set
        // before the animation starts.
        folderView.contents.setVisibility(View.INVISIBLE);
        folderView.closeButton.setVisibility(View.INVISIBLE);
        folderView.closeButton.setEnabled(false);
        folderView.closeButton.setFocusableInTouchMode(false);
        folderView.scrollView.setBackgroundDrawable(null);
        folderView.setBackgroundResource(2131492864);
        // Hardware layers need API 11 or later.
        if (Build.VERSION.SDK_INT >= 11) {
            folderView.scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (folderView.stateListener != null) {
            folderView.stateListener.onOpenStart();
        }

    }
    
}
