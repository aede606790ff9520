/*
 * Stand-in for Genius blur's StackBlur (net.qiujuer.genius.blur), which is not served on Maven Central.
 * Blurs with the stack-blur kernel (weights r+1-|i| over -r..r, edges clamped), computed as two box
 * passes per direction with running sums.
 */
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public final class StackBlur {

    private StackBlur() {
    }

    /** Returns the blurred bitmap: the given one when canReuseInBitmap, else a blurred copy. */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable() ? original
                : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] work = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int before = radius / 2;
        int after = radius - before;
        // box [-before, after] then box [-after, before]: together the triangle of radius r
        boxPass(pixels, work, w, h, before, after, true);
        boxPass(work, pixels, w, h, after, before, true);
        boxPass(pixels, work, w, h, before, after, false);
        boxPass(work, pixels, w, h, after, before, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel over [i-before, i+after] along rows (horizontal) or columns, edges clamped. */
    private static void boxPass(int[] src, int[] dst, int w, int h, int before, int after, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int size = before + after + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            long a = 0, r = 0, g = 0, b = 0;
            for (int k = -before; k <= after; k++) {
                int p = src[start + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (int) (a / size) << 24 | (int) (r / size) << 16
                        | (int) (g / size) << 8 | (int) (b / size);
                int out = src[start + clamp(i - before, length) * step];
                int in = src[start + clamp(i + after + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
