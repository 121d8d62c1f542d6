/*
 * Small popup that shows one string resource under an anchor view. Its width is given in dp, and
 * its right edge is lined up with the anchor's right edge.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

/**
 * @ClassName: TipPopup
 */
public class TipPopup {
    public PopupWindow mPopupWindow;
    private int mWidth;

    public TipPopup(Context mContext, int flag, int width) {
        final TextView content = new TextView(mContext);
        content.setText(flag);
        mWidth = width;
        // Width is converted from dp to pixels, and the height follows the text.
        mPopupWindow = new PopupWindow(content, dpToPx(mContext, mWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This blank background is replaced by the tip background in showAt.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
                .getResources()));
        // 设置动画效果
        mPopupWindow.setAnimationStyle(R.style.hybrid4_mypopwindow_anim_style);
    }

    public void showAt(View anchor) {
        final View popView = mPopupWindow.getContentView();
        final Context c = popView.getContext();
        // Being focusable and outside-touchable with a background set lets the popup close when
        // the user taps elsewhere.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(c.getResources().getDrawable(
                R.drawable.hybrid4_note_editact_edit_tips_bg));
        // 使其聚集
        // 要为popWindow设置一个背景才有效
        // 设置可以点击

        mPopupWindow.showAsDropDown(anchor, -dpToPx(c, mWidth), 10);
        // Moves the popup so its right edge meets the anchor's right edge. At density 2, a 100 dp
        // popup is 200 px wide; with a 60 px anchor the x offset is -(200-60) = -140, and the
        // popup sits 10 px below the anchor.
        mPopupWindow.update(anchor, -(dpToPx(c, mWidth) - anchor.getMeasuredWidth()), 10,
                mPopupWindow.getWidth(), mPopupWindow.getHeight());
    }

    /**
     * Rounds to the nearest pixel: 33 dp at density 1.5 is 49.5, and adding 0.5 before truncating
     * gives 50.
     */
    public int dpToPx(Context context, float value) {
        final float sRatio = context.getResources().getDisplayMetrics().density;

        return (int) (value * sRatio + 0.5f);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
