/*
 * Draws a filled blue quadrilateral as the home banner background, with the height tied to the
 * width. The outline runs from the top-left corner down the left edge, across to two thirds of the
 * height on the right edge and back up, so the bottom edge slopes upward to the right.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * @Description:首页的banner背景图
 */
public class HomeBannerBg extends View {

    private Paint paint;
    private Path path;

    public HomeBannerBg(Context context) {
        super(context);
        paint = new Paint();
        path = new Path();
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#397AFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path begins at the origin, so this first lineTo draws the left edge.
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight() * 2 / 3);
        path.lineTo(getWidth(), 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. A width of 752 gives a height of 423, and a width of 1080
        // gives 607 after integer division.
        setMeasuredDimension(w, w * 423 / 752);
    }
}
