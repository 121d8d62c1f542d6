/*
 * A thumbnail tile for one screen, built as a FrameLayout of stacked image views. These are the
 * preview bitmap, a check box at the bottom, a close button at the right and a centred home icon.
 * A single static sSelected tracks the checked tile across all instances. Tapping another tile's
 * check box moves the check there and posts a task that makes that tile the home screen. In delete
 * mode the close button removes the tile through the ThumbnailViewPager two levels up, except for
 * the selected tile. trash releases the preview drawable and child views.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;

class ThumbnailPreview extends FrameLayout implements View.OnClickListener {
    /**
     * Shared by every instance, so at most one tile counts as selected. onClick also refuses to
     * delete that tile.
     */
    private static ThumbnailPreview sSelected;

    private ImageView preview;
    private ImageView closeButton;
    private ImageView homeIcon;
    private ImageView checkBox;

    private boolean highlighted;
    private boolean deleteMode = false;

    public ThumbnailPreview(Context context) {
        super(context);
        initViews();
    }

    public ThumbnailPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The result is truncated, so 25dp at density 1.5 gives 37px.
     */
    public static final int dpToPixels(float dp, Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Replaces the shared selection without changing any check box image. onClick unchecks the
     * previous tile itself before assigning.
     */
    public static void setSelected(ThumbnailPreview ci) {
        sSelected = ci;
    }

    private void initViews() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(getContext());
        final int padding = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);

        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(imageView, lp);
        preview = imageView;

        // This local shadows the checkBox field until it is stored below; both then refer to the
        // same view.
        ImageView checkBox = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dpToPixels(7, getResources());
        addView(checkBox, lp);
        this.checkBox = checkBox;

        ImageView close = new ImageView(getContext());
        // The close button is a square 25dp per side, for example 50px at density 2, pinned to the
        // right edge.
        int cls = dpToPixels(25, getResources());
        lp = new FrameLayout.LayoutParams(
                cls,
                cls);
        lp.gravity= Gravity.RIGHT;
        addView(close, lp);
        closeButton = close;

        ImageView icon = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER;
        addView(icon, lp);
        homeIcon = icon;

        // Only the close button and the check box react to taps. Both route to onClick, which
        // tells them apart by reference.
        close.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    public void setHighlighted(boolean highlight) {
        highlighted = highlight;
        setBackgroundResource(R.drawable.thumbnail_preview_background);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            checkBox.setImageResource(R.drawable.ic_thumbnail_checked);
        } else {
            checkBox.setImageResource(R.drawable.ic_thumbnail_unchecked);
        }
    }

    public void setPreview(Bitmap preview) {
        this.preview.setImageBitmap(preview);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Until this is called the close button shows no image, and onClick ignores taps on it.
     */
    public void enableDeleteMode() {
        deleteMode = true;
        closeButton.setImageResource(R.drawable.ic_thumbnail_close);
    }

    /**
     * Changes only the background and the home icon. It leaves sSelected and the check box image
     * as they are.
     */
    public void markAsHome() {
        setBackgroundResource(R.drawable.thumbnail_preview_background_home);
        homeIcon.setImageResource(R.drawable.switcher_thumbnail_home_screen);
    }

    @Override
    public void onClick(View v) {
        // Deleting the selected tile, which is the home screen, is refused with a short toast
        // instead.
        if (deleteMode && v == closeButton) {
            if (sSelected == this) {
                Toast.makeText(getContext(),
                        ResourceUtils.getStringById(getContext(), R.string.fj_switcher_cannot_delete_home_screen_message),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Disabled before removal so further taps produce no click events. It stays
                // disabled even if the tile has no grandparent to remove it.
                v.setEnabled(false);
                if (getParent() != null && getParent().getParent() != null) {
                    ((ThumbnailViewPager) getParent().getParent()).removeScreen(this);
                }
            }
        } else if (checkBox == v && sSelected != this) {
            // The previously selected tile, if any, is unchecked first so only one check image
            // shows.
            if (sSelected != null) {
                sSelected.setChecked(false);
            }
            setChecked(true);
            sSelected = this;
            // The home screen change is posted to run after the current click handling, not within
            // it.
            post(new SetHomeScreenTask(this));
        }
    }

    /**
     * The drawable's callback is cleared before child views are dropped, so the drawable no longer
     * points back to the image view. Afterwards the field views are detached and the tile no
     * longer shows content.
     */
    public void trash() {
        final Drawable d = preview.getDrawable();
        if (d != null) {
            d.setCallback(null);
            preview.setImageDrawable(null);
        }
        removeAllViews();
    }
}
