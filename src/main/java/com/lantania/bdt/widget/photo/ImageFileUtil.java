/*
 * Rotates a camera photo upright before cropping. prepareImage reads the EXIF orientation of the
 * file at path, and only for a 90, 180 or 270 degree tag it decodes the whole image, rotates it
 * and writes it back over the same file. Every other case returns and leaves the file as it is: a
 * null or missing path, a tag that cannot be read, a normal or mirrored orientation, or an image
 * that cannot be decoded.
 */
package com.lantania.bdt.widget.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪前处理图片文件：相机照片带有旋转信息时，把图片转正后写回原文件
 */
public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    public static void prepareImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        int degree;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    return;
            }
        } catch (IOException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix makes createBitmap return a new bitmap sized to the rotated bounds, so a
        // 4000x3000 photo tagged ROTATE_90 comes out 3000x4000; true turns on filtering while
        // resampling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The output format follows only the path's extension: a name ending in .png, in any
            // letter case, is rewritten as PNG, and any other name is rewritten as JPEG at quality
            // 90.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            rotated.compress(format, 90, out);
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
