/*
 * A Glide bitmap transformation that blurs an image cheaply. The source is scaled down by SAMPLING
 * and its pixels are copied into an int array. Three rounds of a horizontal then a vertical box
 * blur run in place on that array, and the result is written into a bitmap taken from Glide's
 * pool. The radius is the only setting, so equals, hashCode and updateDiskCacheKey all derive from
 * it, and Glide reuses cached output only for the same radius.
 */
package com.lantania.bdt.util.glideUtils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 模糊变换：图片先缩小到 1/4，再做 radius 半径的三次盒式模糊（近似高斯模糊）
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * ID is part of every disk cache key, so changing it stops previously cached blurred images
     * from being matched.
     */
    private static final String ID = "com.lantania.bdt.util.glideUtils.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int SAMPLING = 4;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each dimension is divided by SAMPLING and clamped to at least 1. For example, a 1080x720
        // source becomes 270x180 and a 3x3 source becomes 1x1. The returned bitmap keeps this
        // reduced size rather than outWidth by outHeight.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is scaled the same way so the blur looks similar on the smaller image. Radius
        // 10 gives r = 2, and any radius below 8 still blurs with r = 1.
        int r = Math.max(1, radius / SAMPLING);
        // Repeating the box blur three times approximates a Gaussian blur, and each pass reads the
        // previous pass's output.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, width, height, r);
            boxBlurVertical(pixels, width, height, r);
        }
        // setPixels overwrites all width*height pixels, so no leftover content from a reused pool
        // bitmap shows through.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the source itself when the size is unchanged, so only a
        // separate copy is recycled and the source bitmap is left for Glide.
        if (small != toTransform) {
            small.recycle();
        }
        return result;
    }

    /**
     * Each row is copied first so the averages use the row's values from before this pass, not
     * ones already overwritten earlier in the same loop. The window x-r..x+r is clipped at the
     * edges, so edge pixels average fewer neighbours.
     */
    private static void boxBlurHorizontal(int[] pixels, int width, int height, int r) {
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            System.arraycopy(pixels, offset, row, 0, width);
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = average(row, Math.max(0, x - r), Math.min(width - 1, x + r));
            }
        }
    }

    /**
     * Same as the horizontal pass but along columns, using a column buffer for the same reason.
     */
    private static void boxBlurVertical(int[] pixels, int width, int height, int r) {
        int[] column = new int[height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                column[y] = pixels[y * width + x];
            }
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = average(column, Math.max(0, y - r), Math.min(height - 1, y + r));
            }
        }
    }

    /**
     * from..to（含）之间颜色的各通道平均值
     */
    private static int average(int[] line, int from, int to) {
        // Callers always pass from <= to, so count is at least 1 and the divisions are never by
        // zero. Alpha is read with >>> so the top byte comes out unsigned. Integer division
        // truncates: reds 10, 11 and 12 give 11, but 10 and 11 give 10.
        int a = 0, red = 0, green = 0, blue = 0;
        int count = 0;
        for (int i = from; i <= to; i++) {
            int c = line[i];
            a += (c >>> 24);
            red += (c >> 16) & 0xFF;
            green += (c >> 8) & 0xFF;
            blue += c & 0xFF;
            count++;
        }
        return ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on radius, which matches hashCode and the disk cache key.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is appended as 4 big-endian bytes after the ID, so different radii produce
        // different cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
