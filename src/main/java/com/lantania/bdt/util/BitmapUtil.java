/*
 * Bitmap helpers that put an image on a white background, take a frame from a video, and rotate a
 * bitmap. Two private methods work out, channel by channel, the opaque colour that a translucent
 * colour shows over white.
 */
package com.lantania.bdt.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

public class BitmapUtil {

    /**
     * 获得非透明度的颜色（混合白色背景）
     *
     * @param rgb
     * @return
     */
    private static int getMixtureWhite(int rgb) {
        // 获取颜色分量值
        int alpha = Color.alpha(rgb);
        int red = Color.red(rgb);
        int green = Color.green(rgb);
        int blue = Color.blue(rgb);
        // 颜色混合
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    /**
     * 获取单色混合白色背景下的值
     *
     * @param color ：颜色分量值：
     * @param alpha ：透明度
     * @return
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        int newColor = 0;
        //透明度计算公式
        newColor = (color * alpha / 255) + 255 - alpha;
        //大于255，我们认为是白色，赋值为255
        newColor = newColor > 255 ? 255 : newColor;
        return newColor;
    }


    public static Bitmap getShareBitmap(Bitmap bitmap) {
        Paint antiPaint = new Paint();
        antiPaint.setColor(Color.WHITE);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas newCanvas = new Canvas(newBitmap);
        // White is painted first, so transparent pixels of the source end up white once it is
        // drawn on top.
        newCanvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), antiPaint);
        newCanvas.drawBitmap(bitmap, 0, 0, antiPaint);
        return newBitmap;
    }


    /**
     * 获取视频截图
     *
     * @param videoPath
     * @return
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoPath);
            media.setDataSource(videoPath);
            // Without a time argument, the retriever picks a representative frame; any failure
            // leaves bitmap null.
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // Release sits in finally so the retriever is freed on success and failure alike.
                media.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 根据角度旋转显示图片
     *
     * @param croperBitmap
     * @param degrees
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap croperBitmap, float degrees) {
        if (croperBitmap == null) {
            return null;
        }
        int bitmapWidth = croperBitmap.getWidth();
        int bitmapHeight = croperBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap tempBitmap = Bitmap.createBitmap(croperBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        // createBitmap may hand back the source itself, for example at 0 degrees. Recycling it
        // then would destroy the result, so the source is recycled only when a new bitmap was
        // made.
        if (tempBitmap.equals(croperBitmap)) {
            return tempBitmap;
        }
        croperBitmap.recycle();
        return tempBitmap;
    }
}
