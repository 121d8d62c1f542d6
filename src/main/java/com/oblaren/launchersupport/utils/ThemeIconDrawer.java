/*
 * Draws launcher icons from theme resources: it caches theme drawables, blend modes, tray padding
 * and colors, and composes square bitmaps of maxIconSize with an optional tray behind the icon or
 * letter. Cached theme resources are filled only in reloadTheme, which the constructor does not
 * call, so until it runs the trays, modes and tap filter are absent. The constructor registers a
 * ThemeChangeHandler with the app's ThemeManager, which calls reloadTheme on each theme change.
 * Static helpers load activity, default and named drawables for a density, choosing API paths by
 * SDK version. trash unregisters the handler and must be the last call.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.gfc.sdk.SdkVersion;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.StringManager;
import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;

public final class ThemeIconDrawer {
	private final Context mContext;
	private final PackageManager packageManager;
	private final Resources resources;
	private final DisplayMetrics displayMetrics;

	/**
	 * Set in the constructor and cleared by trash; every theme lookup goes through it.
	 */
	private ThemeManager themeResManager;
	private final ThemeListener themeListener;

	/**
	 * Side length of every bitmap this class creates; innerIconSize is 65 percent of it, so 96
	 * gives 62.
	 */
	private final int maxIconSize;
	private final int innerIconSize;

	/**
	 * Passed as the density argument to the drawable loaders, not used as a pixel size.
	 */
	private final int iconSize;

	/**
	 * Number of consecutive numbered trays found at reload; 0 means only the plain tray name is
	 * ever chosen.
	 */
	private int trayCount;

	private Drawable folderBoxDrawable;
	private Drawable noticeBgDrawable;
	private int noticeTextColor = 0;
	private Drawable trayDrawable;

	/**
	 * Built from theme strings at reload; null leaves the icon's paint mode untouched.
	 */
	private PorterDuffXfermode squareXfermode = null;

	private PorterDuffXfermode normalXfermode = null;

	/**
	 * Padding of the theme's tray-padding drawable, used to place icons and letters inside the
	 * tray; it stays zero when the theme has no tray.
	 */
	private final Rect paddingRect = new Rect();
	private Drawable logoDrawable;

	private final Paint textPaint = new Paint();

	private PorterDuffColorFilter tapColorFilter;

	public ThemeIconDrawer(final Context context) {
		themeListener = new ThemeChangeHandler(this);

		mContext = context;

		packageManager = context.getPackageManager();
		resources = context.getResources();
		displayMetrics = resources.getDisplayMetrics();

		// Field initializers run before this body, so scratchCanvas already exists; this filter
		// clears dithering and sets bitmap filtering on its paints.
		scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(
				Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));

		textPaint.setAntiAlias(true);

		final LauncherAppState app = LauncherAppState.getInstance();
		maxIconSize = app.getMaxIconSizePredefined();
		innerIconSize = (int) (0.65f * maxIconSize);

		iconSize = ScreenInfo.peekInstance().getLauncherIconDensity();

		// Listen to theme
		themeResManager = app.getThemeResManager();
		// The handler holds this drawer, so the registration keeps it reachable until trash
		// removes it.
		themeResManager.addListener(themeListener);
	}

	public static final Drawable loadThemeDrawable(final Context context,
			final DrawableManager drawableManager, final String key,
			final int iconSize) {
		Drawable drawable = null;
		// Newer platforms resolve the key inside the theme's own context at the given density;
		// older ones ask the manager directly, without a density.
		if (SdkVersion.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			final Context themeContext = drawableManager
					.getThemeContext(context);
			drawable = loadDrawableByName(themeContext, key, iconSize);
		} else {
			drawable = drawableManager.getDrawable(context, key);
		}
		return drawable;
	}

	public static final Drawable getDefaultIcon(final PackageManager pm,
			final int iconSize) {
		Drawable icon = null;
		// The system default app icon is loaded at the requested density here.
		if (SdkVersion.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final Resources res = Resources.getSystem();
			icon = loadDrawableForDensity(res,
					android.R.mipmap.sym_def_app_icon, iconSize);
		} else {
			icon = pm.getDefaultActivityIcon();
		}
		return icon;
	}

	public static final Drawable getActivityIcon(final PackageManager pm,
			final ActivityInfo info, final int iconSize) {
		Drawable icon = null;
		if (SdkVersion.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Resources res = null;
			try {
				// A missing package leaves res null, which leads to the default icon.
				res = pm.getResourcesForApplication(info.applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (res != null) {
				final int iconId = info.getIconResource();
				if (iconId != 0) {
					// An explicit icon id returns whatever the density load gives, without the
					// default fallback; only a null res or a zero id reaches that fallback.
					return loadDrawableForDensity(res, iconId, iconSize);
				}
			}
		} else {
			try {
				icon = info.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		if (icon == null) {
			icon = getDefaultIcon(pm, iconSize);
		}
		return icon;
	}

	public static final Drawable getResolveInfoIcon(final PackageManager pm,
			final ResolveInfo info, final int iconSize) {
		Drawable icon = null;
		// A null ResolveInfo yields null, not the default icon.
		if (info != null) {
			icon = getActivityIcon(pm, info.activityInfo, iconSize);
		}
		return icon;
	}

	public static final Drawable loadDrawableForDensity(final Resources res,
			final int id, final int iconSize) {
		Drawable icon = null;
		// A null res or a non-positive id yields null; load exceptions are logged and also yield
		// null.
		if (res != null && id > 0) {
			if (SdkVersion.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				try {
					icon = res.getDrawableForDensity(id, iconSize);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Older platforms scale through DrawableLoader, since getDrawableForDensity is
				// used only from API 15.
				icon = DrawableLoader.loadDrawableScaled(res, id, iconSize);
			}
		}
		return icon;
	}

	/**
	 * Returns 0 when there are no numbered trays or the label is empty; otherwise a random index
	 * in 1..trayCount that does not depend on the label's text, so with trayCount 3, 1 + r % 3 is
	 * 1, 2 or 3.
	 */
	private int pickRandomTrayIndex(final String label) {
		int index = 0;
		if (trayCount > 0 && !TextUtils.isEmpty(label)) {
			final int maxInt = Integer.MAX_VALUE;
			index = (int) (maxInt * Math.random());
			index = 1 + index % trayCount;
		}
		return index;
	}

	public static final boolean isDrawableUsable(final Drawable drawable) {
		boolean result = false;
		if (drawable != null) {
			// From API 11 any non-null drawable counts; earlier, a bitmap drawable also needs a
			// bitmap that is not recycled.
			if (SdkVersion.isSdkAtLeast11()) {
				result = true;
			} else {
				if (drawable instanceof BitmapDrawable) {
					final BitmapDrawable bd = (BitmapDrawable) drawable;
					final Bitmap bitmap = bd.getBitmap();
					result = (bitmap != null && !bitmap.isRecycled());
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	public static final Drawable loadDrawableByName(final Context context,
			final String key, final int iconSize) {
		Drawable drawable = null;
		if (context != null && key != null) {
			try {
				final Resources res = context.getResources();
				// getIdentifier returns 0 for an unknown name, which the id check below filters
				// out.
				final int id = res.getIdentifier(key, "drawable",
						context.getPackageName());
				if (id > 0) {
					drawable = ThemeIconDrawer.loadDrawableForDensity(res, id,
							iconSize);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}

	/**
	 * Detaches each drawable's callback before dropping it, so a released drawable no longer calls
	 * back into whatever it was attached to.
	 */
	private final void releaseDrawables() {
		if (folderBoxDrawable != null) {
			folderBoxDrawable.setCallback(null);
			folderBoxDrawable = null;
		}
		if (noticeBgDrawable != null) {
			noticeBgDrawable.setCallback(null);
			noticeBgDrawable = null;
		}
		if (trayDrawable != null) {
			trayDrawable.setCallback(null);
			trayDrawable = null;
		}
		if (logoDrawable != null) {
			logoDrawable.setCallback(null);
			logoDrawable = null;
		}
		tapColorFilter = null;
	}

	final void reloadTheme() {
		// Every cached value is cleared first, so a theme lacking a resource leaves it empty
		// instead of keeping the previous theme's.
		releaseDrawables();

		squareXfermode = null;
		normalXfermode = null;

		paddingRect.set(0, 0, 0, 0);
		trayCount = 0;

		final ThemeManager themeManager = themeResManager;
		final DrawableManager drawableManager = themeManager
				.getDrawableManager();
		final ColorManager colorManager = themeManager.getColorManager();
		final StringManager stringManager = themeManager.getStringManager();
		folderBoxDrawable = getThemeDrawable("winguo_theme_folder_box");

		trayDrawable = getThemeDrawable("winguo_theme_icon_tray");
		if (trayDrawable != null) {
			final Drawable trayPadding = getThemeDrawable("winguo_theme_icon_tray_padding");
			if (trayPadding != null) {
				// Only the padding is kept; the padding drawable is detached and dropped right
				// away.
				trayPadding.getPadding(paddingRect);
				trayPadding.setCallback(null);
			}
		}

		final String squareMode = stringManager.getString(mContext,
				"winguo_theme_square_icon_xfermode");
		if (!TextUtils.isEmpty(squareMode)) {
			// The theme string must exactly name a PorterDuff.Mode constant; any other text makes
			// Enum.valueOf throw IllegalArgumentException out of reloadTheme.
			final PorterDuff.Mode mode = Enum.valueOf(
					PorterDuff.Mode.class, squareMode);
			squareXfermode = new PorterDuffXfermode(mode);
		}
		final String normalMode = stringManager.getString(mContext,
				"winguo_theme_normal_icon_xfermode");
		if (!TextUtils.isEmpty(normalMode)) {
			final PorterDuff.Mode mode = Enum.valueOf(
					PorterDuff.Mode.class, normalMode);
			normalXfermode = new PorterDuffXfermode(mode);
		}

		noticeTextColor = colorManager.getColor(mContext,
				"winguo_theme_color_notice_text");
		textPaint.setColor(noticeTextColor);

		noticeBgDrawable = getThemeDrawable("winguo_theme_notice_bg");
		logoDrawable = getThemeDrawable("winguo_theme_logo_music");

		// SRC_ATOP tints only the pixels the icon already covers.
		tapColorFilter = new PorterDuffColorFilter(
				colorManager.getColor(mContext,
						"winguo_theme_color_icon_tap_effect"),
				PorterDuff.Mode.SRC_ATOP);

		// Count the numbered tray drawables the theme provides.
		for (int i = 1; true; ++i) {
			final String trayKey = "winguo_theme_icon_tray_" + String.valueOf(i);
			if (drawableManager.hasDrawable(mContext, trayKey)) {
				trayCount = i;
			} else {
				break;
			}
		}
	}

	public Drawable resolveIcon(final ResolveInfo info) {
		return getResolveInfoIcon(packageManager, info, iconSize);
	}

	public final void drawFolderBox(final Canvas canvas, final IconLayout l) {
		// The folder box uses clipRect, so it extends slightly beyond the icon square.
		if (isDrawableUsable(folderBoxDrawable) && l != null) {
			folderBoxDrawable.setBounds(l.clipRect);
			folderBoxDrawable.draw(canvas);
		}
	}

	public final void drawNoticeText(final Canvas canvas, final String text,
			final IconLayout l) {
		if (text != null && text.length() > 0) {
			final Rect bounds = new Rect();

			// Draw Notice Text and Box
			final int fontSize = (int) (l.iconSize * 0.35);
			textPaint.setTextSize((float) (fontSize * 0.7));

			final String testNumber = "9";
			textPaint.getTextBounds(testNumber, 0, testNumber.length(), bounds);
			// The width of one digit serves as horizontal padding on each side of the text.
			final int wPadding = bounds.width();

			textPaint.getTextBounds(text, 0, text.length(), bounds);
			final int height = bounds.height();
			final int textWidth = bounds.width();

			// For example, text 20 wide with a 12-wide digit gives a 44-wide box, and xRight is
			// 30.
			final int rectWidth = textWidth + 2 * wPadding;
			final int iconWidth = l.iconSize - paddingRect.left
					- paddingRect.right;

			final int xRight = (int) (rectWidth * 0.7);

			final int right;
			// The value computed is the box's left x: normally 70 percent of the box lies inside
			// the icon's padded right edge and 30 percent sticks out; if that part would pass
			// areaWidth, the box is pushed flush against the area's right edge.
			if ((l.iconLeft + paddingRect.left) + iconWidth + (rectWidth - xRight) <= l.areaWidth) {
				// For most cases.
				right = (iconWidth - xRight) + (l.iconLeft + paddingRect.left);
			} else {
				// Box would run past the area's right edge.
				right = l.areaWidth - rectWidth;
			}

			final int yLower = (int) (fontSize * 0.7);
			final int yPadding = fontSize - yLower;

			// The box starts 30 percent of fontSize above the icon's padded top and is clamped at
			// 0 so it stays inside the canvas.
			int top = l.iconTop + paddingRect.top - yPadding;
			if (top < 0) {
				top = 0;
			}

			final int bottom = top + fontSize;

			final int left = right;

			if (isDrawableUsable(noticeBgDrawable)) {
				final Drawable noticeBg = noticeBgDrawable;
				noticeBg.setBounds(left, top, left + rectWidth, bottom);
				noticeBg.draw(canvas);
			}

			// Subtracting the bounds offsets, which getTextBounds gives relative to the baseline
			// origin, centers the visible glyphs in the box.
			final int x = left + (rectWidth - textWidth) / 2 - bounds.left;
			final int y = top + (fontSize - height) / 2 - bounds.top;
			canvas.drawText(text, x, y, textPaint);
		}
	}

	public final void applyTapEffect(final Drawable drawable,
			final boolean pressed) {
		// Pressing applies the theme tint and alpha 188 of 255; releasing clears both, so calls
		// must pair to restore the drawable.
		if (pressed) {
			drawable.setColorFilter(tapColorFilter);
			drawable.setAlpha(188);
		} else {
			drawable.setColorFilter(null);
			drawable.setAlpha(255);
		}
	}

	/**
	 * Scratch rect used to put the caller's drawable bounds back after drawing it into the icon.
	 */
	private final Rect savedBounds = new Rect();
	private final Canvas scratchCanvas = new Canvas();
	/**
	 * Turns on anti-aliasing and bitmap filtering for every paint drawn through canvases that use
	 * it.
	 */
	private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public final CachedBitmap createIconBitmap(final Drawable drawable) {
		CachedBitmap result = null;
		try {
			// An unusable drawable, an exception or out-of-memory all end with null.
			if (!isDrawableUsable(drawable)) {
				return null;
			}

			final int size = maxIconSize;
			final Bitmap bitmap = Bitmap.createBitmap(size, size,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(drawFilter);

			final Rect pdr = paddingRect;
			final int size_inner = innerIconSize;
			// The inner icon is centered within the padded area: size 96, padding left 8 and right
			// 4, inner 62 gives x 11 and left 19.
			final int x = (size - pdr.left - pdr.right - size_inner) / 2;
			final int left = pdr.left + x;
			final int y = (size - pdr.top - pdr.bottom - size_inner) / 2;
			final int top = pdr.top + y;

			boolean clipped = false;
			// Draw Tray
			if (isDrawableUsable(trayDrawable)) {
				final Drawable tray = trayDrawable;
				// The tray fills the whole bitmap and is drawn first, so the icon composes over
				// it.
				tray.setBounds(0, 0, size, size);
				tray.draw(canvas);
			}

			final PorterDuffXfermode sMode = squareXfermode;
			clipped = (sMode != null);

			// The native path is used only for bitmap drawables, only when a square mode exists
			// and only when IconNativeHelper accepts the bitmap.
			final boolean isNativeSupport = (drawable instanceof BitmapDrawable)
					&& clipped
					&& IconNativeHelper
							.isSupported(((BitmapDrawable) drawable).getBitmap());

			// Draw Icon
			savedBounds.set(drawable.getBounds());
			if (isNativeSupport) {
				final BitmapDrawable bd = (BitmapDrawable) drawable;
				// The helper's inner rect of the source is stretched over the full tray; the mode
				// set on the drawable's own paint stays there after this call.
				final Rect srcRect = IconNativeHelper.getInnerRect();
				if (squareXfermode != null) {
					bd.getPaint().setXfermode(squareXfermode);
				}

				// Place at tray
				Rect dstRect = new Rect(0, 0, size, size);
				// The destination is shifted by half the padding difference, so left 8 and right 4
				// move it 2 pixels right.
				dstRect.offset((pdr.left - pdr.right) / 2,
						(pdr.top - pdr.bottom) / 2);
				canvas.drawBitmap(bd.getBitmap(), srcRect, dstRect,
						bd.getPaint());

			} else {
				// Only bitmap drawables take the normal mode; any other drawable is drawn
				// unchanged into the inner square.
				if (!(drawable instanceof BitmapDrawable)
						|| normalXfermode == null) {
					// Do nothing.
				} else {
					final BitmapDrawable bd = (BitmapDrawable) drawable;
					final PorterDuffXfermode nMode = normalXfermode;
					if (nMode != null) {
						bd.getPaint().setXfermode(nMode);
					}
				}

				drawable.setBounds(left, top, left + size_inner, top
						+ size_inner);
				drawable.draw(canvas);
			}
			// Restores the original bounds so the caller's drawable looks unchanged apart from any
			// paint mode.
			drawable.setBounds(savedBounds);

			if (SdkVersion.isSdkAtLeast11()) {
				// On API 11 and up the bitmap is detached from the canvas before being wrapped.
				canvas.setBitmap(null);
			}
			result = new CachedBitmap(resources, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same lookup as loadThemeDrawable, using this drawer's context and theme manager; it needs
	 * themeResManager, so it cannot run after trash.
	 */
	public final Drawable getThemeDrawable(final String key) {
		final ThemeManager themeManager = themeResManager;
		final DrawableManager drawableManager = themeManager
				.getDrawableManager();
		Drawable drawable = null;
		if (SdkVersion.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			final Context themeContext = drawableManager
					.getThemeContext(mContext);
			drawable = loadDrawableByName(themeContext, key, iconSize);
		} else {
			drawable = drawableManager.getDrawable(mContext, key);
		}
		return drawable;
	}

	public final String trayNameFor(final String label) {
		final int index = pickRandomTrayIndex(label);
		final String name;
		// Index 0 selects the plain tray; with trayCount 3 an index of 2 gives
		// winguo_theme_icon_tray_2.
		if (index <= 0) {
			name = "winguo_theme_icon_tray";
		} else {
			name = "winguo_theme_icon_tray_" + String.valueOf(index);
		}
		return name;
	}

	public final CachedBitmap createLetterIcon(final String title) {

		CachedBitmap result = null;
		try {
			String letter = "";
			// An empty title draws no letter and, through pickRandomTrayIndex, always uses the
			// plain tray.
			if (TextUtils.isEmpty(title)) {
				// No title: draw no letter.
			} else {
				// The letter is the title's first char as a one-char string.
				letter = title.substring(0, 1);
			}

			final Drawable drawable = getThemeDrawable(trayNameFor(title));
			if (!isDrawableUsable(drawable)) {
				return null;
			}

			final int size = maxIconSize;
			final Bitmap bitmap = Bitmap.createBitmap(size, size,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(drawFilter);

			// Draw Tray
			drawable.setBounds(0, 0, size, size);
			drawable.draw(canvas);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Text size is 95 percent of innerIconSize, so 62 gives 58.
			paint.setTextSize(innerIconSize * 95 / 100);

			// Set text color.
			final int end = -2013265920;
			final int start = -1;
			int fontColor = end;
			// Non-bitmap trays keep the end color because their average color cannot be sampled.
			if (drawable instanceof BitmapDrawable) {
				final BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
				final int gridsize = 8;
				final Bitmap b = bmpDrawable.getBitmap();
				// The tray's average color is sampled on an 8-step grid; a brightness of 192 or
				// more picks end, anything lower picks start.
				final int avg = ColorNativeHelper.getAvgColor(b, gridsize);
				final int bright = WallpaperTextColor.brightness(avg);

				// Bright trays get dark text, dark trays white text.
				fontColor = (bright >= 192) ? end : start;
			}
			paint.setColor(fontColor);

			// Center the font vertically and horizontally
			final Rect pdr = paddingRect;

			// The letter is centered horizontally within the padded area, then shifted by the left
			// padding.
			float x = (size - pdr.left - pdr.right - paint.measureText(letter)) / 2;
			x += pdr.left;
			final int y = (size - pdr.top - pdr.bottom) / 2;
			// The baseline sits near the padded center: size 96 with no padding gives y 48, and
			// the baseline is 48 plus half of text size minus descent, plus 1.
			float baseline = y + (paint.getTextSize() - paint.descent()) / 2;
			baseline = pdr.top + baseline + 1.0f;

			canvas.drawText(letter, x, baseline, paint);

			if (SdkVersion.isSdkAtLeast11()) {
				canvas.setBitmap(null);
			}
			result = new CachedBitmap(resources, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	public final PaintFlagsDrawFilter getDrawFilter() {
		return drawFilter;
	}

	public final boolean hasTray() {
		// Reports only the plain tray; numbered trays are not checked.
		return (trayDrawable != null);
	}

	public final CachedBitmap createLogoBitmap() {
		// The logo goes through the same tray composition and yields null when the theme has no
		// usable logo.
		return createIconBitmap(logoDrawable);
	}

	public final void trash() {
		releaseDrawables();

		// Releasing the manager leaves theme lookups without a source, so no theme-loading call
		// may follow trash.
		if (themeResManager != null) {
			themeResManager.removeListener(themeListener);
			themeResManager = null;
		}
	}
}
