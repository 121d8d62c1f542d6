/*
 * Overlay view that plays a timed, frame-driven tutorial over the search panel's first result and
 * then offers two choices. The constructor captures the first list row, its icon, and a bitmap of
 * the host callback's item view, and canDraw gates both drawing and touch handling on them. onDraw
 * picks one draw method per step from 0 to 8 and calls invalidate so frames keep coming. Each
 * stage measures its progress with elapsedFraction and calls nextStep when done, which resets the
 * clock and phase. Stages share the cached iconRect, tempRect and the two paints, whose alpha each
 * stage sets; at step 8 onTouchEvent hit-tests the drawn buttons.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.analytics.AnalyticsManager;

/**
 * 搜索界面的引导视图。
 */
public class GuideView extends View {

	/**
	 * Taken from the host in the constructor; firstItemView and iconView are the first row's
	 * container and icon, and stay null when the list has no visible rows.
	 */
	private ListView listView;
	private View firstItemView;
	private ImageView iconView;
	
	private Resources resources;
	private SearchPanel host;
	private float density;
	private Paint textPaint;
	private Paint strokePaint;
	private RectF tempRect;

	/**
	 * Decoded once in the constructor and recycled in onDetachedFromWindow.
	 */
	private Bitmap cornerBitmap;
	private Bitmap hintBitmap;
	private Bitmap fingerBitmap;

	/**
	 * Pixel height subtracted from window coordinates in getViewRect; 0 when the reflective lookup
	 * fails.
	 */
	private int statusBarHeight;

	/**
	 * step selects the stage drawn by onDraw, from 0 to 8; phase is the sub-stage within a stage,
	 * or a frame counter in steps 3 and 5; a startTime of 0 or less means the current segment's
	 * clock has not started.
	 */
	private int step = 0;
	private int phase = 0;
	private long startTime;
	private PathEffect dashEffect;
	
	/**
	 * itemBitmap and itemBounds come from the host callback; itemRect and iconRect cache the first
	 * row and icon positions on first use so later stages reuse them.
	 */
	private Bitmap itemBitmap;
	private Rect itemRect;
	private Rect itemBounds;
	private Rect iconRect;
	
	/**
	 * Built lazily in drawButtons and hit-tested in onTouchEvent; pressedButton is compared with
	 * them by identity.
	 */
	private RectF firstButtonRect;
	private RectF secondButtonRect;
	private RectF pressedButton;

	public GuideView(Context context, SearchPanel host) {
		super(context);
		this.host = host;
		
		listView = host.getListView();

		// With no visible rows these fields stay null, so canDraw returns false and the view
		// neither draws nor consumes touches.
		if (listView != null && listView.getChildCount() > 0) {// 防呆
			firstItemView = listView.getChildAt(0);
			firstItemView = firstItemView.findViewById(R.id.search_result_item_container);
			if (firstItemView != null) {
				iconView = (ImageView) firstItemView.findViewById(R.id.search_item_icon);
				SearchResult result = (SearchResult)listView.getAdapter().getItem(0);
				View resultBig = this.host.getCallback().getItemView(result);
				if(resultBig != null) {
					// The drawing cache supplies a snapshot bitmap of the callback's view for the
					// fly-in and button stages.
					resultBig.buildDrawingCache();
					itemBitmap = resultBig.getDrawingCache();
					itemBounds = this.host.getCallback().getBounds();
				}
			}
		}
		
		statusBarHeight = getStatusBarHeight(context);
		resources = context.getResources();
		density = resources.getDisplayMetrics().density;

		// Prepare drawing facilities
		hintBitmap = BitmapFactory.decodeResource(resources, R.drawable.hint);
		cornerBitmap = BitmapFactory.decodeResource(resources, R.drawable.corner);
		fingerBitmap = BitmapFactory.decodeResource(resources, R.drawable.finger);

		tempRect = new RectF();

		// Dashes 3.5 dp long with 1 dp gaps, shared by the box and button outlines.
		dashEffect = new DashPathEffect(new float[]{3.5f*density, density*1}, 1);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setPathEffect(dashEffect);
		strokePaint.setStrokeWidth(1.5f*density);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(15*density);
	}

	/**
	 * Returns progress through the current timed segment, from 0 to 1; the first call after
	 * startTime is reset starts the clock. Example: duration 400 with 200 ms elapsed gives 0.5,
	 * and 600 ms is clamped to 1.
	 */
	private float elapsedFraction(int duration) {
		long now = System.currentTimeMillis();

		// Initialize start time if not already set.
		if (startTime <= 0) {
			startTime = now;
		}
		float fraction = (float) (now - startTime) / (float) duration;
		return fraction > 1 ? 1 : fraction;
	}
	
	/**
	 * Returns the view's rectangle in window coordinates, sized by its measured size and shifted
	 * up by the status bar height.
	 */
	private Rect getViewRect(View view) {
		int [] location = new int[2];
		view.getLocationInWindow(location);
		Rect ret = new Rect(location[0],
							location[1],
							location[0]+view.getMeasuredWidth(),
							location[1]+view.getMeasuredHeight());
		ret.offset(0, -statusBarHeight);
		return ret;
	}
	
	/**
	 * Stage 0 fades in the dim and a dashed box around the first row over 400 ms, holds for 1600
	 * ms, then fades out over 700 ms. A hint image and two centred lines of text sit below the
	 * box. The background alpha is half the element alpha, so it peaks at 127.
	 */
	private void drawIntro(Canvas canvas) {
		int width = getMeasuredWidth();

		int alpha;
		if (phase == 0) {
			float fraction = elapsedFraction(400);
			alpha = (int) (fraction * 255f);

			// advance to next phase after a while
			if (fraction >= 1) {
				phase = 1;
				startTime = 0;
			}
		} else if (phase == 1) {
			float fraction = elapsedFraction(1600);
			alpha = 255;

			// advance to next phase after another while
			if (fraction >= 1) {
				phase = 2;
				startTime = 0;// 清了这个变量
			}
		} else {
			float fraction = elapsedFraction(700);
			alpha = (int) (255f * (1 - fraction));

			// advance to next step after the last while
			if (fraction >= 1) {
				// Phase 3 is still drawn this frame at alpha 0, then nextStep moves on.
				phase = 3;
				startTime = 0;// 清了这个变量
			}
		}

		// Draw shaded background
		canvas.drawColor(Color.argb(alpha/2, 0, 0, 0));
		
		// Draw result item rectangle
		Rect rect;
		// The row position is measured once and cached; later frames reuse it.
		if (itemRect == null) {
			rect = getViewRect(firstItemView);
			itemRect = rect;
		}
		else {
			rect = itemRect;
		}
		
		/// draw box
		Paint p = strokePaint;
		p.setColor(Color.WHITE);
		p.setAlpha(alpha);
		canvas.drawRect(rect, p);

		// Draw hint bitmap
		canvas.drawBitmap(hintBitmap,
		                  width-hintBitmap.getWidth()-35*density,
		                  rect.bottom+15*density,
		                  p);
		
		// Draw message
		Paint tp = textPaint; 
		tp.setColor(Color.WHITE);
		tp.setAlpha(alpha);
		
		tp.setTextSize(15*density);
		String message1 = resources.getString(R.string.guide_intro_line1);
		String message2 = resources.getString(R.string.guide_intro_line2);
		canvas.drawText(message1,
		                (width-tp.measureText(message1))/2f,
		                +rect.bottom+62*density,
		                tp);
		canvas.drawText(message2,
		                (width-tp.measureText(message2))/2f,
		                rect.bottom+85*density,
		                tp);
		if (phase == 3) {
			nextStep();
		}
	}

	/**
	 * Reads the internal status_bar_height dimension id by reflection and resolves it to pixels;
	 * any exception is printed and 0 is returned.
	 */
	public static final int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().
					getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * 将图标开始由小随放大。
	 */
	private void drawIconZoom(Canvas canvas) {
		// Stage 1 timing is a 700 ms fade-in, a 2100 ms pulse and a 1000 ms fade-out. Outside
		// phase 1, scale and alphaFraction are 0, so the icon is drawn with alpha 0.
		ImageView view = iconView;

		float fraction;
		int alpha;
		if (phase == 0) {
			fraction = elapsedFraction(700);
			alpha = (int) (fraction * 255f);

			// advance to next phase after a while
			if (fraction >= 1) {
				phase = 1;
				startTime = 0;
			}
		} else if (phase == 1) {
			fraction = elapsedFraction(2100);
			alpha = 255;

			// advance to next phase after another while
			if (fraction >= 1) {
				phase = 2;
				startTime = 0;
			}
		} else {
			fraction = elapsedFraction(1000);
			alpha = (int) (255f * (1 - fraction));

			// advance to next step after the last while
			if (fraction >= 1) {
				phase = 3;
				startTime = 0;// 清了这个变量
			}
		}
		
		// Draw shaded background
		canvas.drawColor(Color.argb(alpha/2, 0, 0, 0));

		// Draw icon rectangle
		Rect rect;
		if (iconRect == null) {
			rect = getViewRect(view);
			iconRect = rect;
		}
		else {
			rect = iconRect;
		}
		
		float scale;
		float alphaFraction;
		if (phase == 1) {
			// Phase 1 is split into three equal thirds, each ramping scale from 0 to 1, so the
			// icon pulses three times while fading. Example: fraction 0.5 gives scale about 0.5
			// and alphaFraction about 0.5.
			if (fraction < 0.3333) {
				scale = fraction * 3;
			} else if (fraction < 0.6667) {
				scale = (fraction - 0.3333f) * 3;
			} else {
				scale = (fraction - 0.6667f) * 3;
			}
			alphaFraction = 1 - scale;
		} else {
			scale = 0;
			alphaFraction = 0;
		}
		/// Draw box
		Paint p = strokePaint;
		p.setAlpha((int)(alphaFraction*255));
		// Each side grows by up to 15% of the icon height times scale; an 80 px icon at scale 0.5
		// grows 6 px per side.
		float offset = rect.height()*0.15f;
		RectF bmpBounds = tempRect;
		bmpBounds.set(rect);
		bmpBounds.left -= offset*scale;
		bmpBounds.right += offset*scale;
		bmpBounds.top -= offset*scale;
		bmpBounds.bottom += offset*scale;
		/// Draw bitmap
		Drawable drawable = view.getDrawable();
		// The icon's drawable must be a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		// nextStep is reached only inside this check.
		if(bitmap != null && !bitmap.isRecycled())
		{
			canvas.drawBitmap(bitmap, null, bmpBounds, p);
			
			if (phase >= 3) {
				nextStep();
			}
		}
	}
	/**
	 * Stage 2 fades in the dim and the finger image to the right of the icon over 1000 ms. It
	 * relies on iconRect, which was cached during stage 1.
	 */
	private void drawFingerTap(Canvas canvas) {
		float fraction = elapsedFraction(1000);

		// Draw shaded background
		canvas.drawColor(Color.argb((int) (fraction * 255f) / 2, 0, 0, 0));
		
		// Draw finger Bitmap
		Paint p = strokePaint;
		p.setAlpha((int) (fraction * 255f));
		Rect rect = iconRect;
		float x = rect.right + 15 * density;
		float y = rect.top + rect.height() * 0.3f;
		canvas.drawBitmap(fingerBitmap, x, y, p);

		if (fraction >= 1) {
			nextStep();
		}
	}
	/**
	 * Stage 3 slides the finger from 15 dp right of the icon to 30% into it over 1000 ms. Example:
	 * icon left 100, width 80 and density 2 give a start of 210 and an end of 124; at fraction
	 * 0.5, x is 167.
	 */
	private void drawFingerSlide(Canvas canvas) {
		float fraction = elapsedFraction(1000);

		// Draw shaded background
		canvas.drawColor(Color.argb(127, 0, 0, 0));
		
		// Draw finger Bitmap
		Paint p = strokePaint;
		p.setAlpha(255);
		Rect rect = iconRect;

		float iniy = rect.top + rect.height() * 0.3f;
		float inix = rect.right + 15 * density;
		float finx = rect.left + rect.width() * 0.3f; 
		float x = inix + (finx-inix)*fraction;
		float y = iniy;
		canvas.drawBitmap(fingerBitmap, x, y, p);

		if (fraction >= 1) {
			// After the slide ends, phase counts frames. With phase 0 to 10 the test fails, so the
			// final pose holds for 11 frames and nextStep runs on the 12th.
			if((phase++) > 10)
				nextStep();
		}
	}
	
	/**
	 * firstItemView is only set when listView was non-null, so the short circuit keeps the adapter
	 * call from reaching a null list.
	 */
	private boolean canDraw() {
		return (firstItemView != null &&
		        iconView != null &&
		        listView.getAdapter().getCount() > 0 &&
		        itemBitmap != null &&
		        itemBounds != null);
	}
	
	/**
	 * Starting each stage at phase 0 with an unset clock lets the next draw method restart its own
	 * timing.
	 */
	private void nextStep() {
		step++;
		startTime = 0;
		phase = 0;
	}
	
	/**
	 * Yes option: hides the host and reports an event labelled with the option's text and the
	 * host's class name.
	 */
	private void onFirstButtonClicked() {
		host.hide();
		final AnalyticsManager mananger = AnalyticsManager.getExistingInstance();
		mananger.trackEventType(resources.getString(R.string.guide_option_yes),
		                        0,
		                        new String[] {host.getClass().getName(), null});
	}

	/**
	 * No option: restores the host's visibility and reports the matching event.
	 */
	private void onSecondButtonClicked() {
		// Restore to show search
		host.restoreVisible();
		
		final AnalyticsManager mananger = AnalyticsManager.getExistingInstance();
		mananger.trackEventType(resources.getString(R.string.guide_option_no),
		                        0,
		                        new String[] {host.getClass().getName(), null});
	}
	
	/**
	 * Stage 4 holds the finger at its slide end while, over 300 ms, the title text below it rises
	 * by 5 dp.
	 */
	private void drawTextFadeIn(Canvas canvas) {
		float fraction = elapsedFraction(300);
		
		// Draw shaded background
		canvas.drawColor(Color.argb(127, 0, 0, 0));
		
		// Draw finger Bitmap
		Paint p = strokePaint;
		p.setAlpha(255);
		
		Rect iconrect = iconRect;
		float y = iconrect.top + iconrect.height() * 0.3f;
		float x = iconrect.left + iconrect.width() * 0.3f;
		canvas.drawBitmap(fingerBitmap, x, y, p);

		// Draw message
		Paint tp = textPaint;
		tp.setColor(Color.WHITE);
		tp.setAlpha(255);
		tp.setTextSize(22*density);
		String message1 = resources.getString(R.string.guide_finger_title);
		x = iconrect.left + iconrect.width()*0.15f;
		y += fingerBitmap.getHeight()+35*density;
		// The offset reduces to -5 dp times fraction, ending where drawTextShrink draws the text.
		canvas.drawText(message1, x, y + (y-5*density - y) * fraction, tp);
		
		if (fraction >= 1) {
			nextStep();
		}
	}
	
	/**
	 * Stage 5 shrinks the finger image from its top-left corner over 1300 ms while keeping its
	 * aspect ratio. The width drops by 8% of the height, and the height by that amount scaled by
	 * height over width. Example: a 50 by 60 image ends about 45.2 by 54.24. It then holds for 12
	 * frames, as in stage 3.
	 */
	private void drawTextShrink(Canvas canvas) {
		float fraction = elapsedFraction(1300);
		
		// Draw shaded background
		canvas.drawColor(Color.argb(127, 0, 0, 0));
		
		// Draw finger Bitmap
		Paint p = strokePaint;
		p.setAlpha(255);

		Rect iconrect = iconRect;
		float y = iconrect.top + iconrect.height() * 0.3f;
		float x = iconrect.left + iconrect.width() * 0.3f;
		
		int boxWidth = fingerBitmap.getWidth();
		int boxHeight = fingerBitmap.getHeight();
		float smallRatio = boxHeight * 0.08f;
		RectF rect = tempRect;
		rect.left = x;
		rect.top = y;
		rect.right = rect.left + boxWidth - smallRatio*fraction;
		float amount = smallRatio*fraction;
		rect.bottom = rect.top + boxHeight - boxHeight*amount/boxWidth;
		canvas.drawBitmap(fingerBitmap, null, rect, p);
		// Draw message
		Paint tp = textPaint;
		tp.setColor(Color.WHITE);
		tp.setAlpha(255);
		tp.setTextSize(22*density);
		String message1 = resources.getString(R.string.guide_finger_title);
		x = iconrect.left + iconrect.width()*0.15f;
		y += fingerBitmap.getHeight()+35*density;
		canvas.drawText(message1, x, y - 5*density, tp);
		
		if (fraction >= 1) {
			if((phase++) > 10)
				nextStep();
		}
	}
	
	/**
	 * Stage 6 asks the host to animate out on the first frame, then waits 800 ms.
	 */
	private void drawWait(Canvas canvas) {
		// startTime is 0 only before elapsedFraction first runs in this stage, so animateOut is
		// called once.
		if (startTime == 0)
			host.animateOut();
		float fraction = elapsedFraction(800);
		
		if (fraction >= 1) {
			nextStep();
		}
	}
	/**
	 * Stage 7 fades in the item snapshot over 700 ms while shrinking it onto itemBounds from an
	 * enlarged rectangle.
	 */
	private void drawItemFly(Canvas canvas) {
		float fraction = elapsedFraction(700);
		
		// Draw bitmap
		Paint p = strokePaint;
		p.setAlpha((int) (fraction * 255f));

		/// Calculate rectangle for the bmp
		Rect itemrect = itemBounds;
		Bitmap bmp = itemBitmap;
		// Horizontal growth starts at 30% of the bounds height and falls to 0; vertical growth
		// follows the bitmap's aspect ratio. Example: height 100 and a 400 by 100 bitmap at
		// fraction 0 give 30 px sideways and 7.5 px up and down.
		float amount = itemrect.height()*0.3f;
		float dist = (1-fraction)*amount;
		RectF bmprect = tempRect;
		bmprect.set(itemrect);
		bmprect.left -= dist;
		bmprect.right += dist;
		float y = dist*bmp.getHeight()/bmp.getWidth();
		bmprect.top -= y;
		bmprect.bottom += y;

		canvas.drawBitmap(bmp, null, bmprect, p);
		
		if (fraction >= 1) {
			nextStep();
		}
	}

	/**
	 * Stage 8 is the last and never calls nextStep, so it redraws every frame to show press
	 * feedback. The dim fades in over 700 ms; the box, corner image, title and buttons stay at
	 * alpha 0 until that fade completes.
	 */
	private void drawButtons(Canvas canvas) {
		int w = getMeasuredWidth();
		float fraction = elapsedFraction(700);
		
		// Draw shaded background
		canvas.drawColor(Color.argb((int)(255*fraction)/2, 0, 0, 0));
		
		boolean visible = false;
		if(fraction >= 1)
			visible = true;
		
		// Draw result bitmap
		Paint p = strokePaint;
		p.setAlpha(255);
		Rect rect = itemBounds;
		Bitmap bmp = itemBitmap;
		canvas.drawBitmap(bmp, null, rect, p);

		/// draw box
		p.setPathEffect(dashEffect);
		p.setStrokeWidth(1.5f*density);
		p.setAlpha(visible?255:0);
		canvas.drawRect(rect, p);

		// Draw corner bitmap
		canvas.drawBitmap(cornerBitmap,
		                  rect.right+16*density,
		                  rect.top+rect.height()/3,
		                  p);
		// Draw title
		Paint tp = textPaint;
		tp.setTextSize(18*density);
		tp.setAlpha(visible?255:0);
		String message = resources.getString(R.string.guide_button_title);
		canvas.drawText(message,
		                (w-tp.measureText(message))/2,
		                rect.bottom+50*density,
		                tp);

		// Draw first Button
		p.setPathEffect(dashEffect);
		p.setStrokeWidth(1*density);
		p.setAlpha(visible?255:0);
		// Buttons are 35% of the width with 10% margins; at width 1000 the first spans 100 to 450
		// and the second 550 to 900.
		float buttonWidth = w*0.35f;
		float buttonHeight = 38*density;
		float cornerRadius = 0.2f;
		RectF buttonRect;
		// The rects are computed on first draw and kept, so onTouchEvent tests the same areas that
		// are drawn.
		if(firstButtonRect != null)
			buttonRect = firstButtonRect;
		else {
			buttonRect = new RectF();
			firstButtonRect = buttonRect;
			buttonRect.left = w*0.10f;
			buttonRect.top = rect.bottom+100*density;
			buttonRect.right = buttonRect.left + buttonWidth;
			buttonRect.bottom = buttonRect.top + buttonHeight;
		}
		// The pressed button and its label are drawn at half alpha.
		tp.setAlpha((pressedButton==firstButtonRect)?128:(visible?255:0));
		p.setAlpha((pressedButton==firstButtonRect)?128:(visible?255:0));
		canvas.drawRoundRect(buttonRect, buttonHeight*cornerRadius, buttonHeight*cornerRadius, p);
		// Draw title
		message = resources.getString(R.string.guide_option_yes);
		// Centres the label horizontally and places the baseline half of textSize minus descent
		// below the button's middle, which roughly centres it vertically.
		canvas.drawText(message, buttonRect.left + (buttonRect.width()-tp.measureText(message))/2, buttonRect.top + buttonRect.height()/2+(tp.getTextSize()-tp.descent())/2, tp);

		// Draw second Button
		if(secondButtonRect != null)
			buttonRect = secondButtonRect;
		else {
			buttonRect = new RectF();
			secondButtonRect = buttonRect;
			buttonRect.left = w*0.10f*2+buttonWidth;
			buttonRect.top = firstButtonRect.top;
			buttonRect.right = buttonRect.left + buttonWidth;
			buttonRect.bottom = buttonRect.top + buttonHeight;
		}
		tp.setAlpha((pressedButton==secondButtonRect)?128:(visible?255:0));
		p.setAlpha((pressedButton==secondButtonRect)?128:(visible?255:0));
		canvas.drawRoundRect(buttonRect, buttonHeight*cornerRadius, buttonHeight*cornerRadius, p);

		// Draw title
		message = resources.getString(R.string.guide_option_no);
		float x = buttonRect.left + (buttonRect.width()-tp.measureText(message))/2;
		float y = buttonRect.height()/2+(tp.getTextSize()-tp.descent())/2;
		canvas.drawText(message, x, buttonRect.top + y, tp);
	}
	
	/**
	 * Releases the decoded bitmaps and the item snapshot.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycle bitmaps
		cornerBitmap.recycle();
		hintBitmap.recycle();
		fingerBitmap.recycle();
		if(itemBitmap != null)
			itemBitmap.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn unless the first row, its icon and the item snapshot exist. While they
		// do, invalidate keeps requesting frames, which drives every timed stage.
		if (canDraw()) {
			// Choose rendering depending on step
			if (step == 0) {
				drawIntro(canvas);
			} else if (step == 1) { 
				drawIconZoom(canvas);
			} else if (step == 2) {
				drawFingerTap(canvas);
			} else if (step == 3) {
				drawFingerSlide(canvas);
			} else if (step == 4) {
				drawTextFadeIn(canvas);
			} else if (step == 5) {
				drawTextShrink(canvas);
			} else if (step == 6) {
				drawWait(canvas);
			} else if (step == 7) {
				drawItemFly(canvas);
			} else if (step == 8) {
				drawButtons(canvas);
			}
			
			// Keep animation cycle
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the guide cannot draw, touches pass through; otherwise every touch is consumed, so
		// the panel beneath receives none.
		if (!canDraw()) {
			return false;
		}
		if (step == 8) {
			float x = event.getX();
			float y = event.getY();
			
			// pressedButton follows the finger on every event, so moving off a button before
			// release cancels it.
			if(firstButtonRect != null && firstButtonRect.contains(x, y))
				pressedButton = firstButtonRect;
			else if(secondButtonRect != null && secondButtonRect.contains(x, y))
				pressedButton = secondButtonRect;
			else
				pressedButton = null;

			if(event.getAction() == MotionEvent.ACTION_UP) {// 触点离开时
				if(pressedButton == firstButtonRect)
					onFirstButtonClicked();
				else
				if(pressedButton == secondButtonRect)
					onSecondButtonClicked();
				pressedButton = null;
			}
		}
		return true;
	}
}
