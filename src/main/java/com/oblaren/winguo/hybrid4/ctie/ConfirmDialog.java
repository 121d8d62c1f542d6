/*
 * Untitled dialog that shows one message and two text buttons, each given by a string resource id.
 * Layout and styling are done once in the constructor, and callers then attach click handlers to
 * either button. The dialog never dismisses itself on a button click, so each handler has to close
 * it or finish its host.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

/**
 * 确认对话框.
 *
 * @ClassName: ConfirmDialog
 */
public class ConfirmDialog extends Dialog {

    /**
     * Public so callers can reach the buttons directly; both are assigned during construction.
     */
    public TextView leftButton;
    public TextView rightButton;

    public ConfirmDialog(Context context, int theme, int resId, int left, int right) {
        super(context, theme);
        initViews(resId, left, right);
    }

    private void initViews(int resId, int left, int right) {
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not cancel it, so the user has to pick a button or press
        // back.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.hybrid4_ctie_note_dialog);

        final LinearLayout container = (LinearLayout) findViewById(R.id.hybrid4_ctie_note_edit_dialog_containter);
        container.setBackgroundResource(R.drawable.hybrid4_ctie_note_edit_dialog_bg);

        final Resources r = getContext().getResources();

        TextView content = (TextView) findViewById(R.id.hybrid4_ctie_note_dialog_content);
        content.setText(resId);
        content.setTextColor(Color.BLACK);
        content.setGravity(Gravity.CENTER);
        // Pixel units are used because getDimension already returns a value scaled for the screen.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.hybrid4_ctie_note_editactivity_content_textSize));

        leftButton = (TextView) findViewById(R.id.hybrid4_ctie_note_dialog_left);
        rightButton = (TextView) findViewById(R.id.hybrid4_ctie_note_dialog_right);
        leftButton.setText(left);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.hybrid4_ctie_note_textSize_dialog_bottom));
        leftButton.setGravity(Gravity.CENTER);
        // Both buttons share this color state list and the same background drawable, so they
        // differ only in their text.
        int colorId = R.color.hybrid4_ctie_note_shape_drawable_textColor;
        leftButton.setTextColor(r.getColorStateList(colorId));
        leftButton.setBackgroundResource(R.drawable.hybrid4_ctie_note_dialog_left_bg);


        rightButton.setText(right);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.hybrid4_ctie_note_textSize_dialog_bottom));
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextColor(r.getColorStateList(colorId));
        rightButton.setBackgroundResource(R.drawable.hybrid4_ctie_note_dialog_left_bg);
    }

    /**
     * Replaces any earlier listener on the left button; no dismiss is added here.
     */
    public void setLeftClickListener(final android.view.View.OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
    }

    public void setRightClickListener(final android.view.View.OnClickListener clickListener) {
        rightButton.setOnClickListener(clickListener);
    }
}
