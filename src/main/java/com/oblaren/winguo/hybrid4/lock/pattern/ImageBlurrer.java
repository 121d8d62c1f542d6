package com.oblaren.winguo.hybrid4.lock.pattern;

import android.graphics.Bitmap;

/**
 * 生成模糊的图片（横竖两次方框模糊）。
 */
public final class ImageBlurrer {
    private ImageBlurrer() {
    }

    /**
     * Returns null when the bitmap is missing or cannot be copied. With canReuseInBitmap the
     * source itself (it must be mutable) is blurred and returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // A radius below 1 gives null, not an unblurred copy.
        if (source == null || radius < 1) {
            return null;
        }
        // setPixels needs a mutable bitmap, so the copy is a mutable ARGB_8888 one.
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // This holds the whole image: 1080 by 1920 is about 2 million ints, 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; ++y) {
            // Rows are blurred first, then columns of that result. The two one-way passes together
            // make a two-dimensional box blur.
            blurLine(pixels, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; ++x) {
            blurLine(pixels, x, width, height, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Replaces each pixel of one row or column by the mean of the pixels within radius of it.
     */
    private static void blurLine(int[] pixels, int start, int step, int count, int radius) {
        // The line is copied first, because pixels is overwritten while the window still needs the
        // original values.
        int[] line = new int[count];
        for (int i = 0; i < count; ++i) {
            line[i] = pixels[start + i * step];
        }
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        // Starting at -radius fills the window before the first output. Each step adds pixel
        // i+radius and drops pixel i-radius-1, so the sums cover i-radius to i+radius, cut at the
        // ends.
        for (int i = -radius; i < count; ++i) {
            int in = i + radius;
            if (in < count) {
                int c = line[in];
                // >>> keeps alpha unsigned; >> would make alpha above 127 negative.
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; ++n;
            }
            int out = i - radius - 1;
            if (out >= 0) {
                int c = line[out];
                a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff; --n;
            }
            if (i >= 0) {
                // n counts only the pixels inside the line, so edges average fewer: with radius 2,
                // pixel 0 averages 3 pixels.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
