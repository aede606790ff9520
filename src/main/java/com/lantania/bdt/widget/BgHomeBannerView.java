/*
 * Draws a filled banner shape whose lower edge dips slightly between two inset points. onMeasure
 * fixes the height from the width, and onDraw builds the outline from the current size. setColor
 * repaints the shape in a new color.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantania.bdt.util.DipUtil;

public class BgHomeBannerView extends View {

    private Path bannerPath;
    private Paint bannerPaint;

    public BgHomeBannerView(Context context) {
        this(context, null);
    }

    public BgHomeBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgHomeBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bannerPath = new Path();
        bannerPaint = new Paint();
        applyColor();

    }

    /**
     * Resets the paint to the fixed default color; the constructor calls it so the banner has a
     * color before the first draw.
     */
    public void applyColor() {
        bannerPaint.setColor(Color.parseColor("#0079fe"));
    }
    @Override
    protected void onDraw(Canvas canvas) {

        int bottomHeight;
        // The integer arithmetic runs left to right. For a width of 1080: 1080/750 = 1, times 240
        // = 240, halved = 120. The lower edge therefore sits 120 plus dip2px(13) above the view's
        // bottom.
        bottomHeight = getHeight() - DipUtil.dip2px(13) - getWidth()/750 * 240 / 2;
        bannerPath.lineTo(0, bottomHeight);
        bannerPath.lineTo(DipUtil.dip2px(34), bottomHeight + DipUtil.dip2px(5));
        bannerPath.lineTo(getWidth() - DipUtil.dip2px(34), bottomHeight + DipUtil.dip2px(5));
        bannerPath.lineTo(getWidth(), bottomHeight);
        bannerPath.lineTo(getWidth(), 0);
        bannerPath.close();
        canvas.drawPath(bannerPath, bannerPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width: for a width of 750, 750*389/750 = 389, minus dip2px(48).
        setMeasuredDimension(width, width * 389 / 750 - DipUtil.dip2px(48));
    }
    public void setColor(int color) {
        bannerPaint.setColor(color);
        invalidate();
    }
}
