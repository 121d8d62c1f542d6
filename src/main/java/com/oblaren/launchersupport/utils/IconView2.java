/*
 * Draws a launcher icon cell as a TextView. TextView draws the label, then the icon drawing helper
 * from the launcher environment paints an icon drawable and an optional notice string on top.
 * Label style comes from the environment's cell layout spec and drawing helper. The constructor
 * applies it, and the update methods reapply it when onPreferenceChanged calls them for each
 * changed setting. In single-line mode the label's pixel width is cached so onDraw can center it
 * by shifting the canvas; in two-line mode TextView's own gravity centers it.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaren.launchersupport.preference.PreferenceListener;
import com.oblaren.launchersupport.preference.PreferenceChange;
import com.oblaren.launchersupport.env.LauncherEnv2;

public class IconView2 extends TextView implements PreferenceListener {
	private final String TAG = IconView2.class.getSimpleName();

	// ----------------------------------------------------------

	// 全局参数
	private LauncherEnv2 mLauncherEnv = null;

	// 其它

	private boolean mIsTouching = false; // 是否正在被点击
	/**
	 * The drawing helper uses this icon in two places: it draws it in onDraw and changes its
	 * pressed look in onTouchEvent. Both steps skip a null icon.
	 */
	private Drawable mIcon = null; // 图标

	private boolean mDrawLabel = true; // 是否绘制标签
	private boolean mDrawIcon = true; // 是否绘制图标
	private boolean mDrawNotice = false; // 是否绘制凸起数字标志

	/**
	 * Only kept up to date in single-line mode; onDraw does not read it in two-line mode.
	 */
	private int mTextLen = 0; // 单行标签的文本宽度
	private boolean mIsUsingDoubleTextLine;

	/**
	 * The label without the newline that two-line mode adds, so updateLabelTextLine can rebuild
	 * the text for either mode.
	 */
	private String mOriLabel; // 原生标签文字
	private String mNoticeStr = null; // 凸起数字标志上面的文字串

	// ----------------------------------------------------------

	public IconView2(LauncherEnv2 launcherEnv) {
		super(launcherEnv.getLauncherContext());

		this.mLauncherEnv = launcherEnv;

		setEllipsize(TextUtils.TruncateAt.END);
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(false);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Must run before any setLabel call, because setLabel reads mIsUsingDoubleTextLine. The
		// typeface and size set next are what the paint uses when the label is later measured.
		setLabelTextLine();
		setLabelTypeface();
		setLabelTextColor();
		setLabelTextShadowColor();
		setLabelTextSize();
	}

	private final void measureLableTextLen() {
		// Measures with the current paint, so callers re-run it after a size or typeface change.
		// An empty or null text gives 0, which makes onDraw skip the label.
		if (!mIsUsingDoubleTextLine) {
			String text = (String) getText();

			if (text != null && text.length() > 0) {
				mTextLen = (int) getPaint().measureText(text);
			} else {
				mTextLen = 0;
			}
		}
	}

	// -----------------------------------------------------------

	protected final boolean getDrawLabel() {
		return mDrawLabel;
	}

	protected final Drawable getIcon() {
		return mIcon;
	}

	public final LauncherEnv2 getLauncherEnv() {
		return mLauncherEnv;
	}

	public final String getOriLabel() {
		return mOriLabel;
	}

	// -----------------------------------------------------------

	public void innerDestroy() {
		setBackgroundDrawable(null);

		mIcon = null;
		mLauncherEnv = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final IconDrawingHelper iconDrawingHelper = mLauncherEnv.getIconDrawingHelper();

		// The helper's filter is set on every draw, so the label, icon and notice drawn below all
		// use it.
		canvas.setDrawFilter(iconDrawingHelper.getDrawFilter());

		if (mDrawLabel) {
			if (mIsUsingDoubleTextLine) {
				super.onDraw(canvas);
			} else {
				// The width is capped at the view width before centering. In a view 100 px wide, a
				// 60 px label shifts right by (100 - 60) / 2 = 20 px. A 150 px label is capped to
				// 100 and shifts by 0.
				int len = mTextLen;
				if (len > getWidth()) {
					len = getWidth();
				}

				// 单行标签水平居中绘制
				if (len > 0) {
					// Saving and restoring keeps the translation from moving the icon and notice
					// drawn afterwards.
					canvas.save();
					canvas.translate((getWidth() - len) / 2, 0);
					super.onDraw(canvas);
					canvas.restore();
				}
			}
		}

		// Draw the icon.

		if (mDrawIcon) {
			// Drawn after the label, so the icon sits on top of it.
			if (mIcon != null) {
				iconDrawingHelper.drawIcon(canvas, mIcon);
			}
		}

		// draw notice, if any
		if (mDrawNotice && mNoticeStr != null) {
			iconDrawingHelper.drawNotice(canvas, mNoticeStr);
		}
	}

	@Override
	public void onPreferenceChanged(PreferenceChange change) {
		// Each flag is checked on its own, so one change can trigger several updates, in this
		// order.
		if (change.iconSizeChanged) {
			updateIconSize();
		}

		if (change.labelTextSizeChanged) {
			updateLabelTextSize();
		}

		if (change.labelColorChanged) {
			updateLabelColor();
		}

		if (change.labelTextLineChanged) {
			updateLabelTextLine();
		}

		if (change.labelTypefaceChanged) {
			updateLabelTypeface();
		}

		if (change.iconChanged) {
			updateIcon();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only down, up and cancel change the pressed state; moves leave it as is. The event
		// always goes on to TextView, so its click and long-click handling still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mIsTouching = true;

			if (mIcon != null) {
				mLauncherEnv.getIconDrawingHelper().applyTouchState(mIcon, mIsTouching);
			}

			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {

			mIsTouching = false;

			if (mIcon != null) {
				mLauncherEnv.getIconDrawingHelper().applyTouchState(mIcon, mIsTouching);
			}

			invalidate();
		}

		return super.onTouchEvent(event);
	}

	protected final void setDrawIcon(boolean drawIcon) {
		this.mDrawIcon = drawIcon;
	}

	protected final void setDrawLabel(boolean drawLabel) {
		this.mDrawLabel = drawLabel;
	}

	public final void setDrawNotice(boolean drawNotice) {
		this.mDrawNotice = drawNotice;
	}

	public final void setIcon(Drawable icon) {
		this.mIcon = icon;
	}

	public final void setLabel(String text) {
		mOriLabel = text;

		// In two-line mode a trailing newline is appended and no width is measured, since onDraw
		// does not center this mode by hand.
		if (mIsUsingDoubleTextLine) {
			setText(text + "\n");
		} else {
			setText(text);

			measureLableTextLen();
		}
	}

	public final void setLabelTextColor() {
		setTextColor(mLauncherEnv.getIconDrawingHelper().getLabelTextColor());
	}

	public final void setLabelTextLine() {
		mIsUsingDoubleTextLine = mLauncherEnv.getCellLayoutSpec().isUsingDoubleTextLine();

		if (mIsUsingDoubleTextLine) {
			// TextView centers and bottom-aligns two-line labels, with at most two lines.
			// Single-line labels are only bottom-aligned because onDraw centers them.
			setGravity(Gravity.CENTER | Gravity.BOTTOM);
			setSingleLine(false);
			setMaxLines(2);
		} else {
			setGravity(Gravity.BOTTOM);
			setSingleLine(true);
		}
	}

	public final void setLabelTextShadowColor() {
		// Shadow radius and x and y offsets are each 1 px; only the color comes from the helper.
		setShadowLayer(1.0f, 1.0f, 1.0f,
				mLauncherEnv.getIconDrawingHelper().getLabelShadowColor());
	}

	public final void setLabelTextSize() {
		// The spec's size is applied as raw pixels, with no density or font scaling.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mLauncherEnv
				.getCellLayoutSpec().getTextSize());
	}

	public final void setLabelTypeface() {
		setTypeface(mLauncherEnv.getCellLayoutSpec().getTypeface());
	}

	public final void setNoticeStr(final String str) {
		mNoticeStr = str;
	}

	public void updateIcon() {
		// onDraw reads the icon through the helper on every draw, so a redraw is enough to show
		// the change.
		invalidate();
	}

	public void updateIconSize() {
		invalidate();
	}

	public void updateLabelColor() {
		setLabelTextColor();
		setLabelTextShadowColor();
		invalidate();
	}

	public void updateLabelTextLine() {
		setLabelTextLine();

		// Re-sets the stored label so its newline and cached width match the new mode. With no
		// label yet, only the style changes.
		if (mOriLabel != null) {
			setLabel(mOriLabel);
		}

		invalidate();
	}

	public void updateLabelTextSize() {
		setLabelTextSize();

		measureLableTextLen();

		invalidate();
	}

	public void updateLabelTypeface() {
		setLabelTypeface();

		// The width is measured only after both typeface and size are applied, since it depends on
		// the paint.
		setLabelTextSize();

		measureLableTextLen();

		invalidate();
	}

}
