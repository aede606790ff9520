/*
 * Static helpers that capture a view as a bitmap, shrink a bitmap by re-encoding it as JPEG, stack
 * several bitmaps top to bottom into one image, and write a bitmap to a file as JPEG. The methods
 * keep no shared state and can be called in any order. The usual chain is capture, merge, then
 * compress or save.
 */
package com.lantania.bdt.util.screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ScreenshotUtils {

    private ScreenshotUtils() {}

    /**
     * Encodes at JPEG quality 100, then lowers quality by 10 while the result is over the size
     * limit, and decodes the last encoding back into a new bitmap. The output can still exceed the
     * limit, because quality never goes below 10.
     */
    public static final Bitmap compressBitmap(@NonNull Bitmap src) {
        if (src == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        src.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division by 1024, so the loop runs only while the encoding is at least 101 *
        // 1024 bytes.
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;
            // After the quality-10 pass, options becomes 0 and the loop stops, so the quality-10
            // bytes are kept.
            if (options < 10) {
                break;
            }
            // Clears the buffer so the next encoding replaces the previous one instead of being
            // appended to it.
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm);
    }

    public static final Bitmap getScreenshot(@NonNull View view) {
        if (view == null) return null;

        view.setDrawingCacheEnabled(true);
        // Copies the cache so the bitmap stays valid after the cache is disabled on the next line.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return b;
    }

    public static final Bitmap mergeBitmap(@NonNull List<Bitmap> bmps, int bmpHeight) {
        // A last-bitmap height of 0 draws the final bitmap in full.
        return mergeBitmap(bmps, bmpHeight, 0);
    }

    /**
     * Width comes from the first bitmap and height from bmpHeight. Each bitmap is drawn at i times
     * its own height, so the inputs are expected to share one height. Example: three 1000-px
     * bitmaps with lastBitmapHeight 300 land at tops 0, 1000 and 2000. The last one contributes
     * only its rows 700–1000, so bmpHeight 2300 fits exactly. RGB_565 has no alpha channel.
     */
    public static final Bitmap mergeBitmap(@NonNull List<Bitmap> bmps, int bmpHeight, int lastBitmapHeight) {
        if (bmps == null || bmps.size() <= 0) return null;
        Bitmap target = Bitmap.createBitmap(bmps.get(0).getWidth(), bmpHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        int length = bmps.size();
        for (int i = 0; i < length; i++) {
            Bitmap bmp = bmps.get(i);
            float top = i * bmp.getHeight();
            // 最后一张只取底部 lastBitmapHeight 高度
            if (i == length - 1 && lastBitmapHeight > 0) {
                Rect src = new Rect(0, bmp.getHeight() - lastBitmapHeight, bmp.getWidth(), bmp.getHeight());
                RectF dst = new RectF(0, top, bmp.getWidth(), top + lastBitmapHeight);
                canvas.drawBitmap(bmp, src, dst, paint);
            } else {
                Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                RectF dst = new RectF(0, top, bmp.getWidth(), top + bmp.getHeight());
                canvas.drawBitmap(bmp, src, dst, paint);
            }
        }
        return target;
    }

    /**
     * Writes a copy of the bitmap as quality-100 JPEG. If the file cannot be opened, the stack
     * trace is printed and the method returns without signalling the caller.
     */
    public static final void saveBitmap(@NonNull Bitmap bitmap, @NonNull String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) return;
        File file = new File(path);
        Bitmap copy = Bitmap.createBitmap(bitmap);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            copy.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
