/*
 * Draws a horizontal bar with rounded ends: a full-length track in progressColor and, over it, a
 * segment shaded from colors[0] to colors[1] whose length follows progress from 0 to 100. Colors
 * come from styled attributes or setColors, and progress from setProgressValue, which redraws.
 * onMeasure uses exact specs as given and, for wrap_content, derives a height of one tenth of the
 * width.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lantania.bdt.R;

/**
 *
 * description 自定义更新进度条
 */

public class UpdateProgressBar extends View {
    private Paint paint;
    private int[] colors = new int[]{Color.RED, Color.MAGENTA};//存储颜色
    private int progressColor = Color.GRAY;//默认背景颜色
    private int backgroundColor = Color.GRAY;
    private int progress = 0;

    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.UpdateProgressBar, defStyleAttr, 0);
        // Walks only the attributes actually set; indices 0, 1, 2 and 3 fill progressColor,
        // colors[1], colors[0] and backgroundColor.
        int index = ta.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    progressColor = ta.getColor(attr, Color.GRAY);
                    break;
                case 2:
                    colors[0] = ta.getColor(attr, Color.RED);
                    break;
                case 1:
                    colors[1] = ta.getColor(attr, Color.MAGENTA);
                    break;
                case 3:
                    backgroundColor = ta.getColor(attr, Color.GRAY);
                    break;
            }
        }
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        paint.setAntiAlias(true);
        // Stroke is half the view height with round caps, which extend each end by a quarter of
        // the height; drawing from per to width − per keeps the caps inside the view.
        paint.setStrokeWidth((float) height / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        //清除上一次的颜色
        paint.setColor(Color.TRANSPARENT);
        float progressScale = (float) this.progress / 100;
        if (progressScale > 1) {
            progressScale = 1f;
        }
        //颜色渐变
        int[] gradientColor = new int[colors.length];
        // Copied on each draw so the shader does not hold the array passed to setColors.
        System.arraycopy(colors, 0, gradientColor, 0, colors.length);
        float per = height / 2;

        //设置整体的背景颜色
        paint.setShader(null);
        paint.setColor(progressColor);
        // Example: width 200, height 20: per is 10 and the track runs from 10 to 190.
        float endX = width - (height / 2);
        canvas.drawLine(per, per, endX, per, paint);

        //进度
        LinearGradient lg =
                new LinearGradient(per, 0, width - height, 0, gradientColor, null,
                        Shader.TileMode.CLAMP);
        // Same numbers with progress 50: stopX = 10 + 180 × 0.5 = 100; the gradient spans x 10 to
        // 180, and past 180 CLAMP repeats the last color.
        float stopX = per + ((width - height) * progressScale);
        paint.setShader(lg);
        canvas.drawLine(per, per, stopX, per, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到宽度的测量模式以及尺寸
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int slideWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With wrap_content the width is only the horizontal padding, and the height is a tenth of
        // it: padding 20 + 20 gives a 40 by 4 view.
        switch (widthMode) {
            //当parent指定一个确切的数值，或者用match_parent属性
            case MeasureSpec.EXACTLY:
                widthSize = slideWidthSize;
                break;
            //通过WRAP_CONTENT来指定的
            case MeasureSpec.AT_MOST:
                //宽度取左右padding之和
                widthSize = getPaddingLeft() + getPaddingRight();
                break;
            // Any other mode, such as UNSPECIFIED, leaves the size at 0.
            default:
                break;
        }
        //得到高度的测量模式以及尺寸
        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int slideHeigetSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightSize = slideHeigetSize;
                break;
            case MeasureSpec.AT_MOST:
                //高度取宽度的十分之一
                heightSize = widthSize / 10;
                break;
            default:
                break;
        }
        //打印日志
        Log.i("customView", "log: w=" + widthSize + " h=" + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     * Takes effect on the next draw; LinearGradient needs at least two colors.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setProgressValue(int progressValue) {
        // Only values above 100 are capped; onDraw also caps the ratio at 1.
        if (progressValue > 100) {
            progressValue = 100;
        }
        this.progress = progressValue;
        invalidate();
        Log.i("customView", "log: progressValue=" + progressValue);
    }
}
