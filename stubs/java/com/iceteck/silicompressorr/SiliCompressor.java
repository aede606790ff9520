/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr), which is not served on Maven Central.
 * compress() reads the image scaled down to fit 816x612 (either way round), turns it upright by its
 * EXIF orientation, writes it as a JPEG into the given folder and returns that file's path.
 * compressVideo() has no video codec to work with here: it copies the video into the given folder
 * as it is and returns the copy's path.
 */
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SiliCompressor {
    private static final int MAX_LONG_SIDE = 816;
    private static final int MAX_SHORT_SIDE = 612;
    private static final int QUALITY = 80;

    private static final SiliCompressor INSTANCE = new SiliCompressor();

    private SiliCompressor() {
    }

    /**
     * The context is ignored here, unlike SiliCompressor, which keeps it for its own work.
     */
    public static SiliCompressor with(Context context) {
        return INSTANCE;
    }

    /** Returns the path of the compressed JPEG, or null when the image can't be read or written. */
    public String compress(String imagePath, File destDir, boolean deleteSourceImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        float scale = Math.min(1f, Math.min((float) MAX_LONG_SIDE / longSide, (float) MAX_SHORT_SIDE / shortSide));
        int sample = 1;
        while (options.outWidth / (sample * 2) >= options.outWidth * scale
                && options.outHeight / (sample * 2) >= options.outHeight * scale) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
        if (decoded == null) {
            return null;
        }
        int width = Math.max(1, Math.round(decoded.getWidth() * scale * sample));
        int height = Math.max(1, Math.round(decoded.getHeight() * scale * sample));
        Matrix matrix = new Matrix();
        matrix.setScale((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        matrix.postRotate(exifRotation(imagePath));
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (!destDir.exists() && !destDir.mkdirs()) {
            return null;
        }
        File out = new File(destDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return null;
        }
        if (deleteSourceImage) {
            new File(imagePath).delete();
        }
        return out.getAbsolutePath();
    }

    /** Returns the path of the video written into destinationDir. */
    public String compressVideo(String videoFilePath, String destinationDir) throws IOException {
        File source = new File(videoFilePath);
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        java.nio.file.Files.copy(source.toPath(), out.toPath());
        return out.getAbsolutePath();
    }

    private static int exifRotation(String imagePath) {
        try {
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
