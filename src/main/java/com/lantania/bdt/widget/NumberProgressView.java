/*
 * Draws a horizontal progress bar with a percentage label that moves with the end of the filled
 * part: a colored line from the left edge, the text "N%" just after it, then a background line out
 * to the right edge. Colors, stroke widths, text size and starting progress are read from styled
 * attributes once, at construction, into fields. The one shared Paint is reconfigured for each of
 * the three draw steps in turn. onSizeChanged caches the width and vertical center that onDraw
 * uses, and setProgress stores a new value and asks for a redraw.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lantania.bdt.R;

public class NumberProgressView extends View {

    private int progressColor;
    private float progressStrokeWidth;
    private int backgroundColor;
    private int textColor;
    private float textWidth;
    private int progress;
    private Paint paint;
    private int viewWidth;
    private int centerY;
    private float textHeight;
    private float backgroundStrokeWidth;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, e.g. 2dp at density 2.75 is
     * 5.5, plus 0.5 gives 6; it uses the system display metrics, not the view's context.
     */
    private int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The paint must already exist because the text size is set on it and the text metrics are
     * measured from it, so both constructors create it before calling this; attributes are read by
     * index into the styleable array.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberProgressView, defStyle, 0);

        progressColor = a.getColor(4, Color.BLUE);
        textColor = a.getColor(0, Color.BLACK);
        backgroundColor = a.getColor(5, Color.GRAY);

        progressStrokeWidth = a.getDimension(3, dpToPx(4));
        backgroundStrokeWidth = a.getDimension(6, dpToPx(2));

        float textSize = a.getDimension(1, spToPx(16));
        progress = a.getInteger(2, 0);

        a.recycle();

        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        // Cached so onDraw does not measure text each frame; the width is taken for "100%", the
        // longest label the clamped range can produce, so the label slot never has to grow.
        textHeight = getTextHeight();
        textWidth = getTextWidth();

    }

    /**
     * Unlike dpToPx this adds 0.5 but keeps the float, so the result is half a pixel above the
     * exact value rather than rounded, e.g. 16sp at scaledDensity 2 gives 32.5.
     */
    private float spToPx(float sp) {
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    /**
     * Full line height at the current text size, from the (negative) ascent down to the descent.
     */
    private float getTextHeight() {
        return paint.descent() - paint.ascent();
    }

    private float getTextWidth() {
        return paint.measureText("100%", 0, 4);
    }

    /**
     * With no attribute set, every value falls back to its default in initAttributes.
     */
    public NumberProgressView(Context context) {
        super(context);
        paint = new Paint();
        initAttributes(null, 0);
    }

    public NumberProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        initAttributes(attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clamps into 0..100 and writes the result back to the field, so setProgress(150) leaves
        // progress at 100 after the first draw.
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;
        float progressDivideBy100 = progress / 100f;

        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);
        // The filled line ends at the progress fraction of the width but never inside the slot
        // kept for the label on the right, e.g. width 400, textWidth 60, progress 90 gives 360,
        // capped to 340.
        float progressXEnd = viewWidth * progressDivideBy100;
        progressXEnd = progressXEnd > viewWidth - textWidth ? viewWidth - textWidth : progressXEnd;
        canvas.drawLine(0, centerY, progressXEnd, centerY, paint);

        paint.setColor(textColor);
        String progressString = String.format("%s%%", progress);
        // Dropping the baseline a quarter of the text height below the center roughly centers the
        // glyphs on the line.
        float textY = centerY + (textHeight / 4);
        // The label is centered half a label width past the progress point, then clamped to stay
        // inside the view, e.g. width 400, textWidth 60: progress 50 gives 230, progress 100 gives
        // 430, clamped to 370.
        float textX = viewWidth * progressDivideBy100 + textWidth / 2;
        float textXBegin = textWidth / 2;
        float textXEnd = viewWidth - textWidth / 2;
        textX = textX < textXBegin ? textXBegin : textX;
        textX = textX > textXEnd ? textXEnd : textX;
        canvas.drawText(progressString, textX, textY, paint);

        paint.setColor(backgroundColor);
        paint.setStrokeWidth(backgroundStrokeWidth);

        // The background line starts one label width past the progress point, leaving room for the
        // text, e.g. width 400, textWidth 60: progress 0 starts at 60, progress 50 at 260.
        float backgroundXBegin = viewWidth * progressDivideBy100 + textWidth;
        backgroundXBegin = backgroundXBegin < textWidth ? textWidth : backgroundXBegin;
        canvas.drawLine(backgroundXBegin, centerY, viewWidth, centerY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Needed height is the largest of the two strokes and the text height; it is used when the
        // mode is not EXACTLY, and also as a floor for an exact size, e.g. an exact 10px with 22px
        // text becomes 22.
        float desiredHeight = Math.max(progressStrokeWidth, backgroundStrokeWidth);
        desiredHeight = Math.max(desiredHeight, getTextHeight());

        heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : (int) desiredHeight;
        heightSize = heightSize < desiredHeight ? (int) desiredHeight : heightSize;

        setMeasuredDimension(widthMeasureSpec, heightSize);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads only these cached values, so its geometry follows the latest size.
        viewWidth = getWidth();
        centerY = getHeight() / 2;
    }

    /**
     * Any int is accepted here; clamping to 0..100 happens on the next draw.
     */
    public void setProgress(int i) {
        progress = i;
        invalidate();
    }
}
