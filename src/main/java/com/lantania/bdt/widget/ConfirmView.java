/*
 * Draws a filled circle with a check mark stroked over it that is drawn in progressively. Colors
 * and duration are read from styled attributes at construction, onMeasure forces a square size,
 * and onSizeChanged builds the tick path for that size and starts a 0-to-1 animator whose updates
 * store progress and redraw. onDraw needs pathMeasure, which is only created in onSizeChanged.
 */
package com.lantania.bdt.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lantania.bdt.R;

/**
 * @Description:确认组件
 */
@SuppressWarnings("all")
public class ConfirmView extends View {

    private int fillColor;
    private int strokeColor;

    private Paint paint;
    private Path drawPath;
    private Path checkPath;
    private PathMeasure pathMeasure;
    private int viewWidth;
    private int viewHeight;
    private float progress;
    private int animDuration;

    public ConfirmView(Context context) {
        super(context);
        drawPath = new Path();
        paint = new Paint();
        checkPath = new Path();
        initAttributes(null, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ConfirmView,
            defStyleAttr, 0);
        // Indices are positions in the R.styleable.ConfirmView array: 0 is the fill color, 2 the
        // stroke color and 1 the duration in ms, defaulting to blue, white and 1000.
        fillColor = ta.getColor(0, Color.BLUE);
        strokeColor = ta.getColor(2, Color.WHITE);
        animDuration = ta.getInteger(1, 1000);
        ta.recycle();
        // Round caps and joins soften the tick's two ends and its corner.
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // fill circle
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // The radius is half the width, so the circle spans the view because onMeasure keeps it
        // square.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, paint);
        //stroke tick
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        float length = pathMeasure.getLength();
        // Copies the leading part of the tick into drawPath; at progress 0.5 that is half the
        // tick's total length.
        pathMeasure.getSegment(0, length * progress, drawPath, true);
        canvas.drawPath(drawPath, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Any mode other than EXACTLY falls back to 50 px, so an exact 200 px width with a
        // non-exact height measures 50 by 50.
        width = widthMode == MeasureSpec.EXACTLY ? width : 50;
        height = heightMode == MeasureSpec.EXACTLY ? height : 50;
        int side = Math.min(width, height);
        // 必须为正方形
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Points are fractions of the size: at 100 px the tick runs (24,50) to (43,75) to (80,32),
        // stroked 7.7 px wide.
        checkPath.moveTo(viewWidth * 0.24f, viewHeight / 2);
        checkPath.lineTo(viewWidth * 0.43f, viewHeight * 3 / 4);
        checkPath.lineTo(viewWidth * 0.8f, viewHeight * 0.32f);
        paint.setStrokeWidth(viewWidth * 0.077f);
        pathMeasure = new PathMeasure(checkPath, false);
        // the tick is drawn in over animDuration
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
