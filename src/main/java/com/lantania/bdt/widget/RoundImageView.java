/*
 * Renders an image view with rounded corners by drawing it offscreen and erasing the corners. On
 * each draw the parent view renders into a bitmap the size of the view, then the four areas
 * outside quarter-ellipses of cornerWidth by cornerHeight are erased with a DST_OUT paint, and the
 * bitmap is copied onto the real canvas. The bitmap is recreated on every size change and draw
 * relies on it, so draw must not run before the first onSizeChanged. One Path and one RectF are
 * reused by all four corner calls.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantania.bdt.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels after initView; the default 20 is scaled by density only when no
     * attributes are given.
     */
    private int cornerWidth = 20;
    private int cornerHeight = 20;

    /**
     * Offscreen canvas reused each frame; draw points it at maskBitmap before rendering.
     */
    private Canvas maskCanvas = new Canvas();
    private Bitmap maskBitmap;
    private Path path = new Path();
    private RectF arcRect = new RectF();

    private Paint drawPaint;
    private Paint clearPaint;

    public RoundImageView(Context context) {
        super(context);
        initView(context, null);
    }

    // 画左下角的区域
    private void drawBottomLeftCorner(Canvas canvas) {
        // Traces the square corner, then arcs back to the start and closes, so only the area
        // between the corner and the curve is filled; the arc runs from 90 to 180 degrees of an
        // ellipse twice the corner size, its lower-left quarter.
        path.reset();
        path.moveTo(0, getHeight() - cornerHeight); // 移动到左下角弧线开始位置
        path.lineTo(0, getHeight()); // 移动到左下角
        path.lineTo(cornerWidth, getHeight()); // 移动到弧线另一端
        arcRect.set(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight());
        path.arcTo(arcRect, 90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    // 画左上角的区域
    private void drawTopLeftCorner(Canvas canvas) {
        // Same shape at the top-left, with the arc swept backwards from -90 (the top point) to
        // -180 (the left point).
        path.reset();
        path.moveTo(0, cornerHeight); // 移动到左上角弧线开始位置
        path.lineTo(0, 0); // 移动到左上角
        path.lineTo(cornerWidth, 0); // 移动到弧线另一端
        arcRect.set(0, 0, cornerWidth * 2, cornerHeight * 2);
        path.arcTo(arcRect, -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    // 画右下角的区域
    private void drawBottomRightCorner(Canvas canvas) {
        // The arc runs from 0 (the right point) to 90 (the bottom point), the lower-right quarter
        // of the ellipse.
        path.reset();
        path.moveTo(getWidth() - cornerWidth, getHeight()); // 移动到右下角弧线开始位置
        path.lineTo(getWidth(), getHeight()); // 移动到右下角
        path.lineTo(getWidth(), getHeight() - cornerHeight); // 移动到弧线另一端
        arcRect.set(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(), getHeight());
        path.arcTo(arcRect, 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    // 画右上角的区域
    private void drawTopRightCorner(Canvas canvas) {
        // The arc runs from -90 (the top point) to 0 (the right point), the upper-right quarter of
        // the ellipse.
        path.reset();
        path.moveTo(getWidth(), cornerHeight); // 移动到右上角弧线开始位置
        path.lineTo(getWidth(), 0); // 移动到右上角
        path.lineTo(getWidth() - cornerWidth, 0); // 移动到弧线另一端
        arcRect.set(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2);
        path.arcTo(arcRect, -90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Attribute values are already pixel sizes, so this branch does no density scaling,
            // and the fallback is the unscaled 20 pixels; index 1 is the width and 0 the height.
            cornerWidth = typedArray.getDimensionPixelSize(1, cornerWidth);
            cornerHeight = typedArray.getDimensionPixelSize(0, cornerHeight);
        } else {
            float dp = context.getResources().getDisplayMetrics().density;
            // e.g. at density 3 the default 20 becomes 60 pixels; the compound assignment casts
            // the float product back to int.
            cornerWidth *= dp;
            cornerHeight *= dp;
        }

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so drawing an opaque
        // path erases those pixels; white here only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        drawPaint = new Paint();
        drawPaint.setXfermode(null);

    }

    @Override
    public void draw(Canvas canvas) {
        // The whole view goes into maskBitmap first so the corners can be erased before anything
        // reaches the screen; the bitmap must already exist from onSizeChanged.
        maskCanvas.setBitmap(maskBitmap);
        // 调用父类的draw方法绘制内容
        super.draw(maskCanvas);
        // 绘制四个角
        drawTopLeftCorner(maskCanvas);
        drawBottomLeftCorner(maskCanvas);
        drawTopRightCorner(maskCanvas);
        drawBottomRightCorner(maskCanvas);
        // drawPaint has no transfer mode, so the bitmap and its transparent corners are composited
        // normally at the view origin.
        canvas.drawBitmap(maskBitmap, 0, 0, drawPaint);
    }

    /**
     * A new ARGB_8888 bitmap is made on each size change; the alpha channel is what lets the
     * erased corners be transparent.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取当前view的尺寸，并创建一个同样大小的Bitmap
        maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
}
