/*
 * Shows a dialog for cropping a picture. The inner ClipView draws a decoded bitmap through a
 * Matrix, dims everything outside a centred square frame, and lets the user drag and pinch the
 * image while keepInFrame stops it from uncovering the frame. getClippedBitmap renders the frame
 * area into a new bitmap, and saveBitmapToFile writes such a bitmap as a PNG into a folder under
 * the public Pictures directory. If decoding fails, the view holds null, draws only the mask and
 * frame, and clipping returns null.
 */
package com.lantania.bdt.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lantania.bdt.widget.BXBDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像对话框：图片可拖动、双指缩放，取中间正方形框内的部分
 */
public class ClipImageDialog extends BXBDialog {

    private final ClipView clipView;

    public ClipImageDialog(Context context) {
        super(context);
        clipView = new ClipView(context);
        setCustomContent(clipView);
    }

    public void setImagePath(String path) {
        // A path that is not a decodable image yields null, which ClipView accepts.
        clipView.setBitmap(ImageFileChecker.decodeBitmap(path));
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap getClippedBitmap() {
        return clipView.clip();
    }

    /**
     * 拍照和裁剪图片存放的目录
     */
    public static String getPhotoDirPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bdt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把图片保存为png文件，失败返回null
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Each save gets a new name from the current time in milliseconds.
        File file = new File(getPhotoDirPath(), "clip_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            // Write failures return null. An error while closing is ignored, and the file is still
            // returned.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static class ClipView extends View {

        private Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates. Drawing, clamping, scaling and clip() all read
         * it.
         */
        private final Matrix matrix = new Matrix();
        /**
         * Square crop area in view coordinates, set in onSizeChanged.
         */
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;
        /**
         * Scale at which the bitmap just covers the frame. resetMatrix sets it, and pinch zoom
         * uses it as the lower bound.
         */
        private float minScale = 1;

        ClipView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#99000000"));
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float[] values = new float[9];
                    matrix.getValues(values);
                    float factor = detector.getScaleFactor();
                    // 不能缩小到图片盖不住裁剪框
                    if (values[Matrix.MSCALE_X] * factor < minScale) {
                        factor = minScale / values[Matrix.MSCALE_X];
                    }
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Scaling about the finger focus can move an edge inside the frame, so the
                    // image is pushed back.
                    keepInFrame();
                    invalidate();
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            resetMatrix();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is 80% of the shorter side, centred: a 1000px view gives (100, 100, 900,
            // 900).
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            resetMatrix();
        }

        /**
         * 图片居中并刚好盖满裁剪框
         */
        private void resetMatrix() {
            matrix.reset();
            if (bitmap == null || frame.width() == 0) {
                return;
            }
            // The larger ratio makes both sides cover the frame. An 800px frame and a 1280x960
            // bitmap give max(0.625, 0.833) = 0.833, so the image is 1067x800, placed at x -33, y
            // 100 to centre it.
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }

        private void keepInFrame() {
            if (bitmap == null) {
                return;
            }
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // Whichever edge has moved inside the frame is pulled back onto it: a left edge at 150
            // with frame left 100 gives dx -50.
            if (rect.left > frame.left) {
                dx = frame.left - rect.left;
            } else if (rect.right < frame.right) {
                dx = frame.right - rect.right;
            }
            if (rect.top > frame.top) {
                dy = frame.top - rect.top;
            } else if (rect.bottom < frame.bottom) {
                dy = frame.bottom - rect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging is skipped during a pinch or with several fingers down. The last
                    // position is still updated, so the next single-finger move starts from where
                    // the finger is.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepInFrame();
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
            // 裁剪框外半透明遮罩
            maskPath.reset();
            // Even-odd filling of the view rectangle plus the frame leaves the frame as a hole, so
            // only the area around it is dimmed.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            maskPath.addRect(frame, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(frame, framePaint);
        }

        Bitmap clip() {
            if (bitmap == null || frame.width() <= 0) {
                return null;
            }
            // The output has the frame's size in view pixels, so an 800px frame gives an 800x800
            // image at the on-screen scale.
            Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Shifting by the frame's top-left corner puts that corner at (0, 0) of the result.
            canvas.translate(-frame.left, -frame.top);
            canvas.drawBitmap(bitmap, matrix, null);
            return result;
        }
    }
}
