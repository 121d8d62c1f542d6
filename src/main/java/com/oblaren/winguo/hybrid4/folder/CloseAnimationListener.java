package com.oblaren.winguo.hybrid4.folder;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CloseAnimationListener extends AnimatorListenerAdapter {
    final FolderOpenView folderView;
    
    CloseAnimationListener(FolderOpenView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is reset after finishClose, and animating is cleared only when all cleanup is
        // done.
        folderView.finishClose();
        folderView.resetState();
        folderView.setBackgroundDrawable(null);
        if (folderView.scrollView != null) {
            folderView.scrollView.setBackgroundDrawable(null);
        }
        folderView.animating = false;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        folderView.animating = true;
        // Fling is stopped so the scroller does not move the content during the close.
        folderView.prepareClose();
        
        if (folderView.stateListener != null) {
            folderView.stateListener.onCloseStart();
        }

        if (folderView.scrollView != null) {
            folderView.scrollView.stopFlingScroll();
        }

        if (folderView.contents != null) {
            folderView.contents.setVisibility(View.INVISIBLE);
        }
        if (folderView.closeButton != null) {
            folderView.closeButton.setVisibility(View.INVISIBLE);
        }
    }

}
