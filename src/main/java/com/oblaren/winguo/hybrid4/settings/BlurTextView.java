/*
 * Text view that paints its own background drawable under the text and, when enabled, a prompt
 * badge over it. setBackground stores the drawable in backgroundHolder rather than giving it to
 * the View, so drawableStateChanged, jumpDrawablesToCurrentState and onDetachedFromWindow keep its
 * state and callbacks in step by hand. onDraw layers the background, then the text, then the
 * badge. The badge appears only when one of the three drawNew switches is on and the feature store
 * reports the matching item as new. onMeasure shrinks the text size until the hint string fits.
 */
package com.oblaren.winguo.hybrid4.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.oblaren.gfc.data.flags.FeatureFlagStore;

public class BlurTextView extends CustomTextView{

	private boolean drawNewWallet = false;
	private boolean drawNewAdd = false;
	private boolean drawNewSetting = false;
	private Drawable promptDrawable = null;


	/**
	 * Holds the background passed to setBackground; null until a non-null drawable is passed.
	 */
	private DrawableHolder backgroundHolder;
	
	/**
	 * Text used only to fit the size in onMeasure, loaded from a string resource when the view is
	 * built.
	 */
	private String hintText = getResources().getString(2131231289);
	
	public BlurTextView(Context context) {
		this(context, null);
	}

	public BlurTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lowers textSize one pixel at a time until the text is narrower than the measured width and
	 * its line height is below 80% of the measured height, stopping at 1. Returns 0 when the view
	 * has no measured size yet or when measuring throws, and onMeasure reads 0 as "leave the size
	 * unchanged". Example: a measured height of 50 gives a limit of 40, so a size whose
	 * ascent-to-descent span is 45 keeps shrinking.
	 */
	private float adaptiveTextSize(float textSize, TextView textView,
			String text) {
		try {
			float txtWidth = textView.getMeasuredWidth();
			float txtHeight = textView.getMeasuredHeight() * 0.8f;
			if (txtWidth <= 0 || txtHeight <= 0)
				return 0;
			TextPaint tp = new TextPaint();
			tp.setTextSize(textSize);
			float sw = tp.measureText(text);
			Paint.FontMetrics fm = tp.getFontMetrics();
			float th = (float) Math.ceil(fm.descent - fm.ascent);
			while (sw >= txtWidth || th >= txtHeight) {
				textSize = textSize - 1;
				if (textSize <= 0) {
					textSize = 1;
					break;
				}
				tp.setTextSize(textSize);
				sw = tp.measureText(text);
				fm = tp.getFontMetrics();
				th = (float) Math.ceil(fm.descent - fm.ascent);
			}

			return textSize;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (backgroundHolder != null) {
			int[] state = getDrawableState();
			// The framework does not update the state of this drawable because it is not the
			// View's own background, so the pressed and focused state is forwarded here.
			backgroundHolder.drawable.setState(state);
		}

		postInvalidate();
	}

	private boolean hasDesktopSettingsFlag(FeatureFlagStore featureStore) {
		boolean newDesktopSettings = false;
		try {

			newDesktopSettings = featureStore.isNewItem("desktop_settings");
		} catch (Exception e) {
			newDesktopSettings = false;
		}
		return newDesktopSettings;
	}

	private boolean hasWalletFlag(FeatureFlagStore featureStore) {
		boolean newWallet = false;
		try {
			newWallet = featureStore.isNew("wallet");
		} catch (Exception e) {
			newWallet = false;
		}
		return newWallet;
	}

	private boolean hasWidgetOrShortcutFlag(FeatureFlagStore featureStore) {
		boolean newWidget = false;
		boolean newShortcut = false;
		boolean newEffect = false;
		try {
			newWidget = featureStore.isNewItem("widget");
			newShortcut = featureStore.isNewItem("shortcut");
			newEffect = featureStore.isNewItem("page_effect");
		} catch (Exception e) {
			// If a lookup throws, the flags read before it keep their values.
			newEffect = false;
		}
		return newWidget || newShortcut || newEffect;
	}

	private void drawBackground(Canvas canvas) {
		// Draw the background
		if (backgroundHolder != null && backgroundHolder.drawable != null) {
			backgroundHolder.drawable.setBounds(0, 0, getMeasuredWidth(),
					getMeasuredHeight());

			canvas.save();
			canvas.translate(0, 0);
			backgroundHolder.drawable.draw(canvas);
			canvas.restore();
		}
	}

	private void drawPrompt(Canvas canvas) {
		if (promptDrawable != null) {
			try {
				// The badge sits at 53% of the width and 13% of the height, and is 28% of the
				// width wide and 22% of the width tall. Example: a 200 by 100 view gives the box
				// 106,13 to 162,57.
				int left = (int) (getMeasuredWidth() * 0.53);
				int top = (int) (getMeasuredHeight() * 0.13);
				int bottom = top + (int) (getMeasuredWidth() * 0.22);
				int right = left + (int) (getMeasuredWidth() * 0.28);
				promptDrawable.setBounds(left, top, right, bottom);
				promptDrawable.draw(canvas);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (backgroundHolder != null && backgroundHolder.drawable != null) {
			backgroundHolder.drawable.jumpToCurrentState();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (backgroundHolder != null) {
			Drawable d = backgroundHolder.drawable;
			if (d != null && d instanceof StateListDrawable) {
				StateListDrawable sld = (StateListDrawable) d;
				int count = sld.getStateCount();
				for (int i = 0; i < count; i++) {
					Drawable state = sld.getStateDrawable(i);
					if (state != null) {
						// setBackground made this view the drawable's callback; clearing the
						// callback on the list and on each child stops the drawables from
						// invalidating a detached view.
						state.setCallback(null);
					}
				}
				sld.setCallback(null);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The order matters: the background goes first so the text draws over it, and the badge
		// goes last so it sits on top.
		drawBackground(canvas);
		super.onDraw(canvas);
		FeatureFlagStore featureStore = FeatureFlagStore.getInstance(mContext);
		// Only one branch runs, and each draws the same promptDrawable.
		if (drawNewWallet && hasWalletFlag(featureStore)) {
			drawPrompt(canvas);
		} else if (drawNewAdd && hasWidgetOrShortcutFlag(featureStore)) {
			drawPrompt(canvas);
		} else if (drawNewSetting && hasDesktopSettingsFlag(featureStore)) {
			drawPrompt(canvas);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		float textSize = getTextSize();

		textSize = adaptiveTextSize(textSize, this, hintText);
		// setTextSize asks for a new layout; on the next measure the fitted size equals the
		// current one, so this check ends the cycle.
		if (textSize > 0 && textSize != getTextSize())
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	}

	@Override
	public void setBackground(Drawable d) {
		// A null drawable is ignored, and super is not called, so the View's own background is
		// left as it was.
		if (d != null) {
			if (backgroundHolder == null) {
				backgroundHolder = new DrawableHolder();
			}

			backgroundHolder.drawable = d;

			int[] state = getDrawableState();

			d.setState(state);
			d.copyBounds(backgroundHolder.bounds);
			// Makes this view the drawable's callback so that its invalidations redraw the view;
			// onDetachedFromWindow clears it again for state lists.
			d.setCallback(this);
			invalidate();
			requestLayout();
		}
	}

	public void setIsDrawNewAdd(boolean isDrawNewAdd) {
		this.drawNewAdd = isDrawNewAdd;
	}

	public void setIsDrawNewSetting(boolean isDrawNewSetting) {
		this.drawNewSetting = isDrawNewSetting;
	}

	public void setIsDrawNewWallet(boolean isDrawNewWallet) {
		this.drawNewWallet = isDrawNewWallet;
	}

	public void setPromptDrawable(Drawable promptDrawable) {
		this.promptDrawable = promptDrawable;
	}

	
}
