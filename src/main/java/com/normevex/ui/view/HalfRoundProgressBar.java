/*
 * Draws a ring with a progress arc that sweeps at most half a circle. progress is kept within
 * [min, max] and mapped to a sweep from startAngle of (progress - min) * 180 / (max - min)
 * degrees. STROKE style adds a centred percentage, while FILL draws a wedge instead. Attributes
 * are read from the RoundProgressBar styleable by index, and setProgress triggers the redraw.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.normevex.R;

public class HalfRoundProgressBar extends View {

	private static final String TAG = "HalfRoundProgressBar";

	private Paint paint = new Paint();

	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int min;
	private float startAngle;
	private int base;
	private int progress;
	private boolean textIsDisplayable;

	/**
	 * Values for style: STROKE draws an arc line plus the percent text, FILL draws a filled wedge
	 * without text.
	 */
	public final static int STROKE = 0;
	public final static int FILL = 1;
	private int style;

	public HalfRoundProgressBar(Context context) {
		this(context, null);
	}

	public HalfRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HalfRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Defaults are max 32, min 16 and start angle 180, so without attributes the arc starts at
		// the left of the circle and sweeps clockwise over the top.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		//获取自定义属性和默认值
		roundColor = mTypedArray.getColor(0, Color.RED);
		roundProgressColor = mTypedArray.getColor(1, getResources().getColor(R.color.colorPrimary));
		textColor = mTypedArray.getColor(8, Color.GREEN);
		textSize = mTypedArray.getDimension(10, 15);
		roundWidth = mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(4, 32);
		min = mTypedArray.getInteger(5, 16);
		// Starting at min gives a zero sweep and 0%, which hides the text.
		progress = min;
		startAngle = mTypedArray.getFloat(6, 180);
		base = mTypedArray.getInteger(3, 100);
		textIsDisplayable = mTypedArray.getBoolean(9, true);
		style = mTypedArray.getInt(7, 0);

		mTypedArray.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centre and radius come from the width only, so the ring fills a square of side
		// getWidth(); subtracting half the stroke keeps the stroke inside that square.
		int centre = getWidth() / 2; //获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); //圆环的半径

		paint.setColor(roundColor); //设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); //设置空心
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setAntiAlias(true); //消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); //画出圆环

		paint.setStrokeWidth(0);//设置字体宽度
		paint.setColor(textColor);//设置字体颜色
		paint.setTextSize(textSize);//设置字体大小
		paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体 粗体

		// E.g. min 16, max 32, progress 24 gives 8 / 16 * 100 = 50%. If max equals min, the float
		// division gives NaN, which casts to 0, so no text is drawn.
		int percent = (int) ((float) (progress - min) / (max - min) * 100); //中间的进度百分比
		float textWidth = paint.measureText(percent + "%"); //测量字体的宽度

		if (textIsDisplayable && percent != 0 && style == STROKE) {
			// Placing the baseline half the text size below the centre roughly centres the digits
			// vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
		}

		paint.setStrokeWidth(roundWidth);//设置圆环的宽度
		paint.setColor(roundProgressColor); //设置进度的颜色

		RectF rectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

		switch (style) {
			case STROKE: {
				paint.setStyle(Paint.Style.STROKE); //设置空心

				// Same example: 8 * 180 / 16 = 90 degrees, a quarter turn. When max <= min an
				// empty sweep is drawn instead of dividing by zero.
				if (max <= min) {
					canvas.drawArc(rectF, startAngle, 0, false, paint); 
				} else
					canvas.drawArc(rectF, startAngle, (progress - min) * 180.0F / (max - min), false, paint);
				break;
			}
			case FILL: {
				// FILL_AND_STROKE with useCenter true joins the arc ends to the centre, giving a
				// solid wedge.
				paint.setStyle(Paint.Style.FILL_AND_STROKE); //设置实心
				if (max <= min) {
					canvas.drawArc(rectF, startAngle, 0, true, paint);
				} else
					canvas.drawArc(rectF, startAngle, (progress - min) * 180.0F / (max - min), true, paint);
				break;
			}
			default:
				break;
		}
	}

	public synchronized int getMax() {
		return max;
	}


	/**
	 * A max below min is logged and raised to min; progress is not re-clamped and no redraw is
	 * requested.
	 */
	public synchronized void setMax(int max) {
		if (max < min) {
			Log.e(TAG, "setMax: max not less than " + min);
			this.max = min;
			return;
		}
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	/**
	 * Changing min leaves max and progress as they are.
	 */
	public void setMin(int min) {
		this.min = min;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Clamps to [min, max]: with min 16 and max 32, 40 becomes 32, while 10 is logged and stored
	 * as 16. Every call then requests a redraw.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < min) {
			Log.e(TAG, "setProgress: progress not less than " + min);
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress < min ? min : progress;
			// postInvalidate allows the call from threads other than the UI thread.
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * Colour and size setters do not invalidate; their values show on the next draw, e.g. after
	 * setProgress.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}


}
