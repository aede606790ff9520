/*
 * Draws one page-indicator dot as a pill path built from two half-circle arcs and filled with a
 * single Paint whose color is either set directly or interpolated. configure must run first, once
 * the view has LinearLayout parameters, because it sets the sizes that every path method and
 * onMeasure read. updateIndicator, updateOffset, setOffset and setOffsetLeft each rebuild the
 * shared path and bounds fields and then invalidate. onDraw only fills whatever path was built
 * last.
 */
package com.lantania.bdt.widget.SupperBanner;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class IndicatorView extends View {
    private int selectedColor;
    private int unselectedColor;
    /**
     * Created on the first seekAnimation call and then reused, so it keeps the colors and duration
     * that were set at that moment.
     */
    private ObjectAnimator animator;
    private int animDuration;

    private float dotSize;
    private float dotSpacing;
    private float dotMargin;

    private ColorPaint paint = new ColorPaint();
    private RectF bounds = new RectF();
    private Path path = new Path();

    public IndicatorView(Context context) {
        super(context);
    }

    private static class ColorPaint extends Paint {
        /**
         * Lets ObjectAnimator read and write the paint color as an Integer, so ArgbEvaluator
         * results go straight into the paint.
         */
        static final Property<ColorPaint, Integer> COLOR_PROPERTY = new Property<ColorPaint, Integer>(Integer.class, "PaintColor") {
            @Override
            public Integer get(ColorPaint object) {
                return object.getColor();
            }

            @Override
            public void set(ColorPaint object, Integer value) {
                object.setColor(value);
            }
        };
    }

    private void seekAnimation(int position) {
        if (null == animator) {
            animator = ObjectAnimator.ofInt(paint, ColorPaint.COLOR_PROPERTY, selectedColor, unselectedColor);
            animator.setEvaluator(new ArgbEvaluator());
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(animDuration);
        }

        // Seeks without starting playback. With a duration of 300 and a position of 150, the paint
        // gets the ARGB midpoint of the selected and unselected colors.
        animator.setCurrentPlayTime(position);
    }

    public void configure(int selectedColor, int unselectedColor, float dotSpacing, float dotSize, float dotMarin, int animDuration) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.dotSpacing = dotSpacing;
        this.dotSize = dotSize;
        this.animDuration = animDuration;
        this.dotMargin = dotMarin;

        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The cast fails unless the parent supplied LinearLayout parameters. Half the margin goes
        // on each side, so neighboring dots end up dotMarin apart in total.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = (int) (dotMarin / 2);
        layoutParams.rightMargin = layoutParams.leftMargin;
        this.setLayoutParams(layoutParams);
    }

    // Builds the pill-shaped indicator from two half-circle arcs, stretched or shifted depending on position.
    public void updateIndicator(int from, int to, int indicatorCount) {
        path.reset();

        if (to == 0) {
            bounds.set(0, 0, dotSize, dotSize);
            path.arcTo(bounds, 90, 180);

            // The right cap ends at two thirds of dotSpacing. With a spacing of 30 and a size of
            // 12 it spans 8..20, so the pill covers 0..20.
            bounds.set(dotSpacing * 2 / 3 - dotSize, 0, dotSpacing * 2 / 3, dotSize);
            path.arcTo(bounds, 270, 180);
        } else if (to > 0) {
            // Stretch distance. With a spacing of 30 and a size of 12 this is 16, which moves the
            // right cap to 24..36.
            float offset = (dotSpacing / 3) + (dotSize / 2);

            path.reset();
            if ((from == 0) || (from > to)) {
                bounds.set(0, 0, dotSize, dotSize);
            } else if (from <= to) {
                bounds.set(-dotSize / 2, 0, dotSize - dotSize / 2, dotSize);
            }
            path.arcTo(bounds, 90, 180);

            if ((from == to) || (from > to)) {
                bounds.set(dotSpacing * 2 / 3 - dotSize, 0, dotSpacing * 2 / 3, dotSize);
            } else if (from < to) {
                bounds.set(dotSpacing * 2 / 3 - dotSize + offset, 0, dotSpacing * 2 / 3 + offset, dotSize);
            }
            path.arcTo(bounds, 270, 180);

        }
        path.close();

        // The color is chosen from from and to alone. When to is negative, the path stays empty
        // after the reset, but the color still changes.
        if (from > to)
            paint.setColor(selectedColor);
        else
            paint.setColor(unselectedColor);
        invalidate();
    }

    public void updateOffset(float offset, boolean left) {
        // Clamped to 0..1 so the stretch never goes past the full stretch distance.
        if (offset > 1)
            offset = 1;
        if (offset < 0)
            offset = 0;

        float _offset = (dotSpacing / 3) + (dotSize / 2);
        float moveOffset = _offset * offset;

        if (left) {
            path.reset();
            bounds.set(0, 0, dotSize, dotSize);
            path.arcTo(bounds, 90, 180);

            bounds.set(dotSpacing * 2 / 3 - dotSize + moveOffset, 0, dotSpacing * 2 / 3 + moveOffset, dotSize);
            path.arcTo(bounds, 270, 180);
            path.close();
        } else {
            path.reset();
            if (left) {
                bounds.set(0, 0, dotSize, dotSize);
            } else {
                // The left cap slides left by up to half a dot while the right cap stretches
                // right.
                bounds.set(-dotSize / 2 * offset, 0, dotSize - dotSize / 2 * offset, dotSize);
            }
            path.arcTo(bounds, 90, 180);

            bounds.set(dotSpacing * 2 / 3 - dotSize + moveOffset, 0, dotSpacing * 2 / 3 + moveOffset, dotSize);
            path.arcTo(bounds, 270, 180);
            path.close();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the measure specs: the width is dotSpacing and the height is dotSize,
        // both truncated to whole pixels.
        setMeasuredDimension((int) dotSpacing, (int) dotSize);
    }

    public void setOffset(float offset) {
        this.updateOffset(offset, true);

    }

    public void setOffsetLeft(float offset) {
        if (offset > 1)
            offset = 1;
        if (offset < 0)
            offset = 0;

        // At offset 1 the left cap's center reaches x=0, which puts its round end left of the
        // view's edge.
        float moveOffset = (dotSize / 2) * offset;

        path.reset();
        bounds.set(-moveOffset, 0, dotSize - moveOffset, dotSize);
        path.arcTo(bounds, 90, 180);

        bounds.set(dotSpacing * 2 / 3 - dotSize, 0, dotSpacing * 2 / 3, dotSize);
        path.arcTo(bounds, 270, 180);
        path.close();
        // The color fades from selected toward unselected in step with the shift. An offset of 0.5
        // seeks to half of animDuration.
        seekAnimation((int) (animDuration * offset));
        invalidate();

    }
}
