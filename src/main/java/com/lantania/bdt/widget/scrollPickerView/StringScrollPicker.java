/*
 * Concrete picker for PerformResult items that draws each item's caption as one line centred in
 * its slot. The closer a slot's centre lies to the view's centre, the larger the text, from 13 sp
 * at one item away or more up to 16 sp when centred. The colour comes from ColorUtil, based on
 * that same distance.
 */
package com.lantania.bdt.widget.scrollPickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * 显示业绩期间名称(caption)的滚动选择器：越靠近中间字越大、颜色越接近选中色
 */
public class StringScrollPicker extends ScrollPickerView<PerformResult> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor = Color.parseColor("#3071FB");
    private final int normalColor = Color.parseColor("#7C86A2");
    private float maxTextSize;
    private float minTextSize;

    public StringScrollPicker(Context context) {
        super(context);
        init();
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        // Both sizes are given in sp and converted to pixels for the screen's density and font
        // scale.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
    }

    @Override
    protected void drawItem(Canvas canvas, List<PerformResult> data, int position, int relative,
                            float moveLength, float start, float itemSize) {
        String text = data.get(position).caption;
        // An item without a caption leaves its slot empty.
        if (text == null) {
            return;
        }
        float itemCenter = start + itemSize / 2;
        float viewCenter = (isHorizontal() ? getWidth() : getHeight()) / 2f;
        // 离中间的距离占一项的比例：0为正中
        float fraction = Math.min(1f, Math.abs(itemCenter - viewCenter) / itemSize);
        paint.setColor(ColorUtil.computeGradientColor(selectedColor, normalColor, fraction));
        paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * fraction);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the middle of the glyphs sits on the centre. An ascent of -15 and a descent of 4
        // give -5.5, a baseline 5.5 px below the centre.
        float baselineOffset = (paint.descent() + paint.ascent()) / 2;
        if (isHorizontal()) {
            canvas.drawText(text, itemCenter, getHeight() / 2f - baselineOffset, paint);
        } else {
            canvas.drawText(text, getWidth() / 2f, itemCenter - baselineOffset, paint);
        }
    }
}
