/*
 * Renders a view's shadow into a bitmap kept in one static cache. renderShadowCache frees the
 * previous bitmap, allocates one enlarged by the padding, draws the view (or an IconView3's icon)
 * centered in it, then drawShadowWithBlurMode replaces that drawing with layered blurs of its
 * alpha mask. The blur filters are built once from the screen density and shared by all instances,
 * while each instance owns its Paints and Rect, which the drawing methods reuse and reconfigure on
 * every call.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.oblaren.gfc.display.ScreenInfo;

public class ShadowCache {

	/** Cached shadow bitmap from the application icon view */
	private static Bitmap mBitmap;

	/**
	 * Colors the shadow layers as they are drawn onto the target bitmap; its color is set per
	 * layer.
	 */
	private final Paint bitmapPaint = new Paint();
	/**
	 * Its mask filter is swapped before each extractAlpha call, so it carries whichever blur was
	 * set last.
	 */
	private final Paint maskPaint = new Paint();
	/**
	 * Set to DST_OUT in the constructor, so drawing a mask with it erases the destination wherever
	 * that mask is opaque.
	 */
	private final Paint clearPaint = new Paint();
	/**
	 * Reused clip rectangle for drawViewIntoCanvas, avoiding an allocation per draw.
	 */
	private final Rect drawingRect = new Rect();
	public static final int onePx;
	public static final int blurRadius;

	/**
	 * OUTER filters paint only outside a shape's edge, NORMAL ones blur inside and out; radii in
	 * dp are 12, 6, 2 and 1 for OUTER and 6, 4 and 2 for NORMAL.
	 */
	private static final BlurMaskFilter outerBlurLarge, outerBlurMedium,
			outerBlurSmall, outerBlurTiny, normalBlurMedium, normalBlurSmall,
			normalBlurTiny;

	static {
		// get device info
		ScreenInfo scrnInfo = ScreenInfo.peekInstance();
		// Density is pixels per dp and scales every size below, fixed once when the class is first
		// loaded.
		float density = scrnInfo.getDensity();

		// The casts truncate: at density 1.5 onePx is 1 and blurRadius is 18; at 2.0 they are 2
		// and 24.
		onePx = (int) (1 * density);
		blurRadius = (int) (12 * density);

		outerBlurLarge = new BlurMaskFilter(12 * density,
				BlurMaskFilter.Blur.OUTER);
		outerBlurMedium = new BlurMaskFilter(6 * density,
				BlurMaskFilter.Blur.OUTER);
		outerBlurSmall = new BlurMaskFilter(2 * density,
				BlurMaskFilter.Blur.OUTER);
		outerBlurTiny = new BlurMaskFilter(1 * density,
				BlurMaskFilter.Blur.OUTER);

		normalBlurMedium = new BlurMaskFilter(6 * density,
				BlurMaskFilter.Blur.NORMAL);
		normalBlurSmall = new BlurMaskFilter(4 * density,
				BlurMaskFilter.Blur.NORMAL);
		normalBlurTiny = new BlurMaskFilter(2 * density,
				BlurMaskFilter.Blur.NORMAL);
	}

	public ShadowCache() {
		super();

		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);

		maskPaint.setFilterBitmap(true);
		maskPaint.setAntiAlias(true);

		// DST_OUT keeps the destination only where the drawn source is transparent.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		clearPaint.setFilterBitmap(true);
		clearPaint.setAntiAlias(true);

	}

	/**
	 * Draws item into the canvas's current bitmap shifted by half the padding, so the padding is
	 * split evenly around it; when withPadding is set and item is an IconView3 with an icon, only
	 * that icon drawable is drawn, otherwise the whole view is drawn clipped to its drawing rect.
	 */
	private void drawViewIntoCanvas(View item, Canvas screenCanvas,
			int padding, boolean withPadding) {
		// getDrawingRect gives the view's visible area in its own scrolled coordinates.
		final Rect clipRect = drawingRect;
		item.getDrawingRect(clipRect);
		// Saved so the translations and clip set below can be undone by the restore at the end.
		screenCanvas.save();

		// try to draw the icon drawable first; if its bitmap is recycled,
		// nothing is drawn.
		boolean drawnUsingIconView = false;
		// withPadding false always takes the whole-view path below.
		if (item instanceof IconView3 && withPadding) {
			IconView3 iconView = (IconView3) item;
			Drawable iconDrawable = iconView.getIcon();

			if (iconDrawable != null) {
				// A recycled bitmap cannot be drawn, so the method returns with nothing drawn.
				if (isBitmapRecycled(iconDrawable))
					return; // do not show shadow if icon recycled
				drawnUsingIconView = true;
				clipRect.set(0, 0,
						iconDrawable.getIntrinsicWidth() + padding,
						iconDrawable.getIntrinsicHeight() + padding);
				// Example: padding 24 moves the origin 12 px right and down, centering a 48x48
				// icon in a 72x72 area.
				screenCanvas.translate(padding / 2, padding / 2);
				iconDrawable.draw(screenCanvas);
			}
		}

		// use the view instead, [re]draw it
		if (!drawnUsingIconView) {
			// Subtracting the scroll offsets maps the drawing rect back to the bitmap origin, then
			// half the padding centers it; with scrollX 0 and padding 24 the view shifts 12 px
			// right.
			screenCanvas.translate(-item.getScrollX() + padding / 2,
					-item.getScrollY() + padding / 2);
			// REPLACE sets the clip to this rect regardless of any clip the canvas held before.
			screenCanvas.clipRect(clipRect, Region.Op.REPLACE);
			item.draw(screenCanvas);
		}
		screenCanvas.restore();
	}

	/**
	 * Only BitmapDrawable icons are checked; any other drawable counts as not recycled.
	 */
	private boolean isBitmapRecycled(Drawable icon) {
		if (icon != null && icon instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
			return bitmap.isRecycled();
		} else {
			return false;
		}
	}

	/**
	 * Null before the first render and a recycled bitmap after recycleCache; isCacheEmpty covers
	 * both cases.
	 */
	public static Bitmap getCachedBitmap() {
		return mBitmap;
	}
	
	public static boolean isCacheEmpty() {
		return null == mBitmap || mBitmap.isRecycled();
	}	
	
	/**
	 * Frees the pixels but keeps the reference, so isCacheEmpty then reports true while
	 * getCachedBitmap still returns the recycled object.
	 */
	public static void recycleCache() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}

	/**
	 * Default preset: blurThickness 1 with the low-alpha cleanup on.
	 */
	void drawShadow(Bitmap b, Canvas c, int color1, int color2) {
		drawShadowWithBlur(b, c, color1, color2, 1);
	}

	void drawShadowWithBlur(Bitmap b, Canvas c, int color1, int color2,
			int blurThickness) {
		drawShadowWithBlurMode(b, c, color1, color2, true, blurThickness);
	}

	/**
	 * Replaces the contents of b with a shadow of its own shape, built from three blurred alpha
	 * masks: an inner blur and a wide OUTER halo in color1, then a tight OUTER halo in color2.
	 * blurThickness picks the radii (0, 1 or 2; any other value throws), and c is left targeting
	 * b.
	 */
	void drawShadowWithBlurMode(Bitmap b, Canvas c, int color1, int color2,
			boolean fixIconShadow, int blurThickness) {
		// When set, pixels under the alpha cutoff are cleared first so faint fringes do not widen
		// the shadow.
		if (fixIconShadow){
			// clear pixels below the alpha threshold
			int alpha = 0xBC;

			// Reads every pixel into one array; a 120x120 bitmap needs 14,400 ints.
			int[] pixels = new int[b.getWidth() * b.getHeight()];
			b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			for (int i=0;i<pixels.length;i++){
				// Pixels are ARGB ints and >>>24 yields the alpha byte as 0 to 255 without sign,
				// so alpha 0x80 is zeroed while 0xFF survives.
				if((pixels[i]>>>24) < alpha) pixels[i] = 0;
			}
			b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		}

		// An alpha-only copy of b's shape; the two halos are taken from it unchanged before it is
		// inverted below.
		Bitmap tmp = b.extractAlpha();

		int[] outerBlurOffset = new int[2];

		BlurMaskFilter filter1, filter2;
		// Weak halo radius by blurThickness: 0 gives 6 dp, 1 gives 2 dp, 2 gives 12 dp.
		switch (blurThickness) {
		case 0:
			filter1 = outerBlurMedium;
			break;
		case 1:
			filter1 = outerBlurSmall;
			break;
		case 2:
			filter1 = outerBlurLarge;
			break;
		default:
			throw new RuntimeException("Invalid blur thickness");
		}

		maskPaint.setMaskFilter(filter1);

		// Extract shadow with maskPaint
		Bitmap outerBlurWeak = tmp.extractAlpha(maskPaint, outerBlurOffset);

		// The strong halo is always tighter than the weak one: 2 dp for thickness 2, otherwise 1
		// dp.
		if (blurThickness == 2) {
			maskPaint.setMaskFilter(outerBlurSmall);
		} else {
			maskPaint.setMaskFilter(outerBlurTiny);
		}
		int[] outerBlurStrongOffset = new int[2];

		// Extract shadow with maskPaint
		Bitmap outerBlurStrong = tmp.extractAlpha(maskPaint,
				outerBlurStrongOffset);

		// Remove icon shape from shadow (for transparent icons)
		c.setBitmap(tmp);
		// SRC_OUT with opaque black keeps black only where tmp was transparent, inverting the
		// mask: icon pixels become clear and the area around them solid.
		c.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);

		int[] normalBlurOffset = new int[2];

		// Inner blur radius: 4 dp for 0, 2 dp for 1, 6 dp for 2.
		switch (blurThickness) {
		case 0:
			filter2 = normalBlurSmall;
			break;
		case 1:
			filter2 = normalBlurTiny;
			break;
		case 2:
			filter2 = normalBlurMedium;
			break;
		default:
			throw new RuntimeException("Invalid blur thickness");
		}

		maskPaint.setMaskFilter(filter2);

		// Extract shadow mask with maskPaint
		Bitmap normalBlur = tmp.extractAlpha(maskPaint, normalBlurOffset);

		// Remove icon shape from shadow mask (for transparent icons)
		c.setBitmap(normalBlur);
		// tmp now covers the area outside the icon; drawing it at the negated offset lines it up
		// with normalBlur's origin, so DST_OUT erases everything outside the icon and leaves only
		// the blur of the inverted mask inside it.
		c.drawBitmap(tmp, -normalBlurOffset[0], -normalBlurOffset[1], clearPaint);
		// Remove any artifacts due to the offset
		c.drawRect(0, 0, -normalBlurOffset[0], normalBlur.getHeight(),
				clearPaint);
		// A blur that grows the mask gives a negative offset, e.g. -8, so these rects clear the
		// 8-pixel strips on the left and top that tmp does not reach.
		c.drawRect(0, 0, normalBlur.getWidth(), -normalBlurOffset[1], clearPaint);

		// Draw final shadow
		c.setBitmap(b);
		// b is wiped to transparent, so the original drawing survives only as the shape of the
		// shadow.
		c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		// Each layer is drawn at its own offset so the blurs line up with the original shape; the
		// color1 layers go down first and the color2 halo on top.
		bitmapPaint.setColor(color1);
		c.drawBitmap(normalBlur, normalBlurOffset[0], normalBlurOffset[1],
				bitmapPaint);
		c.drawBitmap(outerBlurWeak, outerBlurOffset[0], outerBlurOffset[1],
				bitmapPaint);

		bitmapPaint.setColor(color2);
		c.drawBitmap(outerBlurStrong, outerBlurStrongOffset[0],
				outerBlurStrongOffset[1], bitmapPaint);

		// Cleanup
		outerBlurStrong.recycle();
		// b holds the only result, so the intermediates are released right away instead of waiting
		// for collection.
		outerBlurWeak.recycle();
		normalBlur.recycle();
		tmp.recycle();
	}

	/**
	 * render cached shadow bitmap
	 * 
	 * @param view
	 *            cell view of target app
	 * @param screenCanvas
	 *            canvas to draw target bitmap into
	 * @param padding
	 *            padding in screen space
	 */
	public synchronized void renderShadowCache(View view, Canvas screenCanvas,
			int padding) {

		// The previous cache is freed before allocating, so any caller still holding the old
		// bitmap sees it recycled.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}

		// Padding is added to both sizes to give the halo room; a 96x96 view with padding 24 gives
		// a 120x120 ARGB_8888 bitmap at 4 bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth() + padding,
				view.getHeight() + padding, Bitmap.Config.ARGB_8888);
		// The caller's canvas is retargeted to the new bitmap and is left pointing at it
		// afterwards.
		Canvas canvas = screenCanvas;
		canvas.setBitmap(bitmap);
		// withPadding true lets an IconView3 draw only its icon.
		drawViewIntoCanvas(view, canvas, padding, true);
		// Same color for both layers, with blurThickness 1 and the low-alpha cleanup on.
		drawShadow(bitmap, canvas, 0xFF33B5E5, 0xFF33B5E5);
		// Stored only after drawing finishes, so the cache never holds a half-drawn bitmap.
		mBitmap = bitmap;
	}
}
