/*
 * Draws outlined text by keeping a second, private TextView with a white STROKE paint behind this
 * one. Measuring copies text, size, typeface and padding across to it, layout mirrors the bounds,
 * and onDraw paints the outline copy first so the normal text lands on top.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.bdt.util.DipUtil;

/**
 *
 * description TextView增加文字边框
 */

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private android.widget.TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        initStrokePaint();
    }

    private void initStrokePaint() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(DipUtil.dip2px(0));
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.WHITE);
        // Gravity is copied only here, once, at construction.
        strokeView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawing the stroke copy after super would cover the fill text.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = strokeView.getText();
        // Text is synced before measuring so both views wrap the same string; a change also
        // schedules a redraw.
        if (tt == null || !tt.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        strokeView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }
}
