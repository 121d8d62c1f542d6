/*
 * Drives a folder view through its close animation. At start it locks input, commits and hides the
 * keyboard, notifies callbacks, stops any fling and hides the label row and footer. At end it runs
 * the view's close handling, clears its layout and backgrounds, and then unlocks input.
 */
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
        // The state is reset after onClosed, and inputLocked is cleared only when all cleanup is
        // done.
        folderView.onClosed();
        folderView.clearLayout();
        folderView.setBackgroundDrawable(null);
        if (folderView.scrollView != null) {
            folderView.scrollView.setBackgroundDrawable(null);
        }
        folderView.inputLocked = false;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        folderView.inputLocked = true;
        folderView.commitAndHideKeyboard();
        
        if (folderView.callbacks != null) {
            folderView.callbacks.onCloseStart();
        }

        if (folderView.scrollView != null) {
            // A fling that is still running would otherwise keep scrolling the content while the
            // folder closes.
            folderView.scrollView.stopFlingScroll();
        }

        if (folderView.labelRow != null) {
            folderView.labelRow.setVisibility(View.INVISIBLE);
        }
        if (folderView.footerView != null) {
            folderView.footerView.setVisibility(View.INVISIBLE);
        }
    }

}
