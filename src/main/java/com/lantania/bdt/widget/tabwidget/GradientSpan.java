/*
 * Span that replaces normal text drawing, painting its characters with a vertical linear gradient
 * between two colors. getSize measures the text width and copies the paint's font metrics so the
 * line keeps its usual height. draw then sets the gradient shader on the paint and draws the text
 * at the baseline.
 */
package com.lantania.bdt.widget.tabwidget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientSpan extends ReplacementSpan {
	
	private int width;
	private int startColor;
	private int endColor;
	
	public GradientSpan(int startColor,int endColor){
		this.startColor = startColor;
		this.endColor = endColor;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int b, Paint paint) {
		// The gradient runs from canvas y 0 to the font height (descent minus ascent), not from
		// this line's top, and REPEAT tiles it further down; the shader remains set on the paint
		// that was passed in.
		paint.setShader(new LinearGradient(0, 0, 0,
				paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT));
		canvas.drawText(text, start, end, x, y, paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		width = (int) paint.measureText(text, start, end);
		Paint.FontMetricsInt fontIntMet = paint.getFontMetricsInt();
		// fm is null when the caller only wants the width; when it is given, copying the metrics
		// keeps the line height the same as plain text.
		if (fm != null) {
			fm.top = fontIntMet.top;
			fm.ascent = fontIntMet.ascent;
			fm.descent = fontIntMet.descent;
			fm.bottom = fontIntMet.bottom;
		}
		return width;
	}
}
