/*
 * Draws an integer temperature as scaled digit bitmaps, with an optional minus sign before the
 * digits and a small degree sign after. setTemperature extracts the first signed integer from text
 * and asks for a redraw. onDraw then picks bitmaps for that value through loadBitmaps and lays
 * them out in two passes: first it sizes each glyph to the view height, then it shifts them so the
 * digits sit centred horizontally. Bitmaps are read from and stored in the owning activity's
 * bitmapCache, so views sharing that activity reuse them.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TemperatureView extends View {
    final WeatherInformationsMainActivity activity;

    /**
     * Last matched number text; identical text skips reparsing.
     */
    private String lastValue = null;
    /**
     * Parsed value drawn by onDraw. It starts at 0, so a fresh view draws the bitmaps for a single
     * 0 and the degree sign.
     */
    private int value = 0;

    /**
     * Source rects span a whole bitmap. Dest rects first hold each glyph's scaled size at x 0,
     * then the second pass of onDraw moves them into place.
     */
    private Rect minusSourceRect = new Rect();
    private Rect minusDestRect = new Rect();

    private Rect dozensSourceRect = new Rect();
    private Rect dozensDestRect = new Rect();

    private Rect singlesSourceRect = new Rect();
    private Rect singlesDestRect = new Rect();

    private Rect degreeSourceRect = new Rect();
    private Rect degreeDestRect = new Rect();

    private Bitmap minusBitmap = null;
    private Bitmap dozensBitmap = null;
    private Bitmap singlesBitmap = null;
    private Bitmap degreeBitmap = null;

    private Paint paint = new Paint();

    private PaintFlagsDrawFilter drawFilter;

    public TemperatureView(WeatherInformationsMainActivity _activity, Context context) {
        super(context);
        activity = _activity;
        paint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Chooses glyph bitmaps for value, looking each key up in the shared cache before asking the
     * activity to build it at the view's measured size. Null results are not cached, so a missing
     * bitmap is requested again on the next draw. For -12 it loads the minus key, dozens 1,
     * singles 2, then the degree key.
     */
    private void loadBitmaps(int width, int height) {
        int value2Use = value;
        final String minusKey = "hybrid4_weather_informations_minus";
        if (value2Use < 0) {
            if (activity.bitmapCache.containsKey(minusKey)) {
                minusBitmap = activity.bitmapCache.get(minusKey);
            } else {
                minusBitmap = activity.getBitmap(width, height, minusKey, Bitmap.Config.ARGB_8888);
                if (minusBitmap != null) {
                    activity.bitmapCache.put(minusKey, minusBitmap);
                }
            }
            // Digits are taken from the magnitude.
            value2Use = -value2Use;
        } else {
            minusBitmap = null;
        }

        final int dozens = value2Use / 10;
        final int singles = value2Use % 10;

        // A leading zero is never drawn, so 7 shows one digit. Singles is always requested, so 0
        // shows as 0.
        if (dozens == 0) {
            dozensBitmap = null;
        } else {
            final String str = "hybrid4_weather_informations_num_" + dozens;
            if (activity.bitmapCache.containsKey(str)) {
                dozensBitmap = activity.bitmapCache.get(str);
            } else {
                dozensBitmap = activity.getBitmap(width, height, str, Bitmap.Config.ARGB_8888);
                if (dozensBitmap != null) {
                    activity.bitmapCache.put(str, dozensBitmap);
                }
            }
        }

        final String str = "hybrid4_weather_informations_num_" + singles;
        if (activity.bitmapCache.containsKey(str)) {
            singlesBitmap = activity.bitmapCache.get(str);
        } else {
            singlesBitmap = activity.getBitmap(width, height, str, Bitmap.Config.ARGB_8888);
            if (singlesBitmap != null) {
                activity.bitmapCache.put(str, singlesBitmap);
            }
        }

        final String degreeKey = "hybrid4_weather_informations_degree";
        if (activity.bitmapCache.containsKey(degreeKey)) {
            degreeBitmap = activity.bitmapCache.get(degreeKey);
        } else {
            degreeBitmap = activity.getBitmap(width, height, degreeKey, Bitmap.Config.ARGB_8888);
            if (degreeBitmap != null) {
                activity.bitmapCache.put(degreeKey, degreeBitmap);
            }
        }
    }

    /**
     * A null input only schedules a redraw via postInvalidate and keeps the current value.
     * Otherwise the first match of an optional minus and digits is used, e.g. "High -5°C" gives -5
     * and "3~9" gives 3. Text with no digits keeps the old value. An overflowing number updates
     * lastValue but leaves value unchanged.
     */
    public void setTemperature(String temperature) {
        if (temperature == null) {
            postInvalidate();
            return;
        }
        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(temperature);
        String strValue = null;
        if (m.find()) {
            strValue = m.group();

            if ((lastValue == null) || (!lastValue.equals(strValue))) {
                lastValue = strValue;
                try {
                    value = Integer.parseInt(lastValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // invalidate, unlike postInvalidate above, must run on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        loadBitmaps(w, h);

        int left = 0, width = 0, height = 0;

        // the minus sign is not counted when centering; it is drawn to the left of the digits
        if (minusBitmap != null) {
            width = minusBitmap.getWidth();
            height = minusBitmap.getHeight();
            minusSourceRect.set(0, 0, width, height);

            // Scales the glyph to the full view height while keeping its aspect ratio: a 50x80
            // bitmap in a 100 px tall view becomes 62 px wide (62.5 truncated).
            width = (int) (width * h * 1.0f / height);
            minusDestRect.set(left, h - h, left + width, h);
        }

        if (dozensBitmap != null) {
            width = dozensBitmap.getWidth();
            height = dozensBitmap.getHeight();
            dozensSourceRect.set(0, 0, width, height);

            width = (int) (width * h * 1.0f / height);
            dozensDestRect.set(left, h - h, left + width, h);
            // left now accumulates the digits' total width, and only that width is centred.
            left += width;
        }

        if (singlesBitmap != null) {
            width = singlesBitmap.getWidth();
            height = singlesBitmap.getHeight();
            singlesSourceRect.set(0, 0, width, height);

            width = (int) (width * h * 1.0f / height);
            singlesDestRect.set(0, h - h, width, h);
            left += width;
        }

        // the degree sign is not counted when centering either
        if (degreeBitmap != null) {
            width = degreeBitmap.getWidth();
            height = degreeBitmap.getHeight();
            degreeSourceRect.set(0, 0, width, height);

            // The degree sign is a fifth of the view height and is top-aligned.
            int degreeHeight = (int) (h * 0.2f);
            degreeDestRect.set(0, 0, (int) (width * degreeHeight * 1.0f / height), degreeHeight);
        }

        // Start of the digits: with w 300 and two 62 px digits, left is (300 - 124) / 2 = 88.
        left = (int) ((w - left) * 1.0f / 2);

        canvas.setDrawFilter(drawFilter);//圆滑处理

        if (minusBitmap != null) {
            // The minus ends exactly where the digits start, e.g. spanning 26 to 88 for a 62 px
            // wide sign.
            minusDestRect.set(left - minusDestRect.width() + minusDestRect.left, minusDestRect.top, left - minusDestRect.width() + minusDestRect.right, minusDestRect.bottom);
            canvas.drawBitmap(minusBitmap, minusSourceRect, minusDestRect, paint);
        }

        if (dozensBitmap != null) {
            dozensDestRect.set(left + dozensDestRect.left, dozensDestRect.top, left + dozensDestRect.right, dozensDestRect.bottom);
            canvas.drawBitmap(dozensBitmap, dozensSourceRect, dozensDestRect, paint);
            left += dozensDestRect.width();
        }

        if (singlesBitmap != null) {
            singlesDestRect.set(left + singlesDestRect.left, singlesDestRect.top, left + singlesDestRect.right, singlesDestRect.bottom);
            canvas.drawBitmap(singlesBitmap, singlesSourceRect, singlesDestRect, paint);
            left += singlesDestRect.width();
        }

        if (degreeBitmap != null) {
            // Placed right after the last digit, at x 212 in the example above.
            degreeDestRect.set(left + degreeDestRect.left, degreeDestRect.top, left + degreeDestRect.right, degreeDestRect.bottom);
            canvas.drawBitmap(degreeBitmap, degreeSourceRect, degreeDestRect, paint);
        }
    }
}
