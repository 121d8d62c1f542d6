/*
 * Drives a folder view through its open animation. At start it locks input, hides and disables the
 * label row and footer, sets the backgrounds, uses a hardware layer for the scroll view on API 11
 * and later, and notifies callbacks. At end it shows the label row and footer again, takes focus,
 * sends the end and settled notices, and unlocks input.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.oblaren.winguo.hybrid4.R;

class OpenAnimationListener extends AnimatorListenerAdapter {
    final FolderOpenView  folderView;

    OpenAnimationListener(FolderOpenView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        folderView.onOpened();
        if (folderView.labelRow != null) {
            folderView.labelRow.setVisibility(View.VISIBLE);
        }

        if (folderView.footerView != null) {
            folderView.footerView.setVisibility(View.VISIBLE);
            folderView.footerView.setEnabled(true);
            folderView.footerView.setFocusableInTouchMode(true);
        }

        folderView.requestFocus();
        if (folderView.callbacks != null) {
            folderView.callbacks.onOpenEnd();
            folderView.callbacks.onOpenSettled();
        }

        folderView.inputLocked = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        folderView.inputLocked = true;
        // labelRow, footerView and scrollView must be non-null when the animation starts; only
        // onAnimationEnd checks them.
        folderView.labelRow.setVisibility(View.INVISIBLE);
        folderView.footerView.setVisibility(View.INVISIBLE);
        folderView.footerView.setEnabled(false);
        folderView.footerView.setFocusableInTouchMode(false);
        folderView.scrollView.setBackgroundDrawable(null);
        folderView.setBackgroundResource(R.color.folder_open_bgcolor);
        // setLayerType exists only from API 11, so older devices skip the hardware layer.
        if (Build.VERSION.SDK_INT >= 11) {
            folderView.scrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (folderView.callbacks != null) {
            folderView.callbacks.onOpenStart();
        }

    }
    
}
