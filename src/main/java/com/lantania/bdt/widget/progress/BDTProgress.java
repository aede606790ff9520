/*
 * Draws a horizontal progress bar. onDraw fills a rectangle from the left edge whose width is the
 * progress percentage of the view's width, using one shared Paint. setProgress stores the value
 * and schedules a redraw. The fill can be a solid color or one of two fixed horizontal gradients;
 * once a shader is set on the paint, it is used instead of the plain color.
 */
package com.lantania.bdt.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BDTProgress extends View{

	/**
	 * Treated as a percentage in onDraw; values are not clamped, so anything above 100 draws past
	 * the view's width.
	 */
	private int progress = 0;
	private Paint paint = new Paint();
	public BDTProgress(Context context) {
		super(context);
		paint.setColor(Color.rgb(223, 223, 223));
	}

	public BDTProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(223, 223, 223));
	}
	
	public void setGrayGradient(){
		// The gradient spans x 0 to 400 pixels whatever the view width, and CLAMP repeats the end
		// color beyond that; both ends here are the same gray, so the fill is flat.
		Shader mShader = new LinearGradient(0, 0, 400, 0, Color.parseColor("#EBEBEB"), Color.parseColor("#EBEBEB"),  Shader.TileMode.CLAMP);//渐变
        paint.setShader(mShader); 
	}
	
	public void setBlueGradient(){
		Shader mShader = new LinearGradient(0, 0, 400, 0, Color.parseColor("#30ABFB"), Color.parseColor("#3071FB"),  Shader.TileMode.CLAMP);//渐变
        paint.setShader(mShader); 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Multiplying before dividing keeps integer precision: width 300 and progress 33 give 9900
		// / 100 = 99 pixels.
		canvas.drawRect( 0, 0, (getWidth()*progress)/100, getHeight(), paint);
	}
	
	public void setColor(int color) {
		// Takes a color resource id, while setProgressColor takes a raw ARGB value; neither call
		// repaints by itself.
		paint.setColor(getResources().getColor(color));
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setProgressColor(int color) {
		paint.setColor(color);
	}

}
