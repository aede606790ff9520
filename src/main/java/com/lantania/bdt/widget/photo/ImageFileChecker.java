/*
 * Decodes in two passes. A bounds-only pass reads the dimensions, then a power-of-two sample size
 * is doubled until both sides fit within MAX_SIZE, and a second pass decodes at that sample.
 */
package com.lantania.bdt.widget.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 检查文件是否为可解码的图片，是则按不超过 MAX_SIZE 的尺寸解码返回，否则返回null
 */
public final class ImageFileChecker {

    private static final int MAX_SIZE = 1280;

    private ImageFileChecker() {
    }

    public static Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            // A 4000x3000 file needs sample 4: at 2, the width of 2000 is still over 1280, while
            // 1000x750 fits.
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
