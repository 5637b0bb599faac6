/*
 * Draws a circular progress indicator: a full background ring, then an arc or pie slice
 * proportional to progress between min and max, and optionally a bold percentage in the centre.
 * Colours, sizes, range, start angle and style come from the RoundProgressBar styleable, with
 * defaults for absent attributes. setProgress clamps the value into [min, max], picks the arc
 * colour from one of six bands of max and posts a redraw. The other setters only store values and
 * do not trigger a redraw. The circle is centred at (width/2, width/2), so the view's height plays
 * no part.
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
import com.normevex.util.ColorUtil;

public class RoundProgressBar extends View {
    private static final String TAG = "RoundProgressBar";
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 圆环的颜色
     */
    private int roundColor;
    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;
    /**
     * 中间的进度值的颜色
     */
    private int textColor;
    /**
     * 中间的进度值的字体大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 最小进度
     */
    private int min;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 进度的风格，实心或者空心
     */
    private int style;
    /**
     * 进度值是否在进度条中间显示
     */
    private boolean textIsDisplayable;
    /**
     * 开始的角度
     */
    private float startAngle;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Attributes are read by position within the styleable array, so each index below must
        // match the order of the attributes declared for RoundProgressBar.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(0, Color.RED);
        roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(8, Color.GREEN);
        // getDimension returns pixels, and the defaults 15 and 5 are used as raw pixel values.
        textSize = mTypedArray.getDimension(10, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(4, 100);
        min = mTypedArray.getInteger(5, 0);
        startAngle = mTypedArray.getFloat(6, 180);
        textIsDisplayable = mTypedArray.getBoolean(9, true);
        style = mTypedArray.getInt(7, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Example: width 200 and roundWidth 10 give centre 100 and radius 95, so the stroke's
        // outer edge reaches exactly 0 and 200.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径

        //画圆圈
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        //画文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Example: min 0, max 200, progress 50 gives 0.25 × 100 = 25. When max equals min and
        // progress equals min, this is 0/0, which is NaN, and the int cast turns it into 0.
        int percent = (int) (((float) (progress - min) / (float) (max - min)) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0

        float textWidth = paint.measureText(percent + "%");

        // Text appears only in STROKE style and only when percent is non-zero, so 0% shows no
        // label.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            // Placing the baseline half a text size below the centre roughly centres the glyphs
            // vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
        }
        //画圆弧
        paint.setStrokeWidth(roundWidth); //根据进度画圆弧
        paint.setColor(roundProgressColor);
        // These bounds trace the centre line of the background ring, so the progress arc lies
        // exactly on top of it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Guards the division below against a zero or negative range by drawing a zero
                // sweep.
                if (max <= min) {
                    canvas.drawArc(oval, startAngle, 0, false, paint);
                } else {
                    // Example: progress 50 in 0..200 sweeps 90 degrees clockwise from startAngle;
                    // the default 180 starts at the nine o'clock position.
                    canvas.drawArc(oval, startAngle, ((progress - min) * 360.0F / (max - min)), false, paint);  //根据进度画圆弧
                }
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (max <= min) {
                    // With useCenter set to true, the arc is closed through the centre and drawn
                    // as a filled pie wedge.
                    canvas.drawArc(oval, startAngle, 0, true, paint);
                } else {

                    canvas.drawArc(oval, startAngle, (((progress - min) * 360.0F) / (max - min)), true, paint);
                }
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A value below min is logged and then raised to min, so this setter never leaves max
        // below min.
        if (max < min) {
            Log.e(TAG, "setMax: max not less than " + min);
            max = min;
        }
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamps to [min, max] after logging a value below min; synchronized together with the
     * getters, while postInvalidate lets the call come from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < min) {
            Log.e(TAG, "setProgress: progress not less than " + min);
        }
        if (progress > max) {
            progress = max;
        }
        if (progress < min) {
            progress = min;
        }
        this.progress = progress;
        // The bands use integer division of max. With max 100 the boundaries are 14, 28, 42, 57
        // and 85, so progress 20 gets #52afdd and progress 90 gets #d20a00. With min 0, a progress
        // of 0 matches no band and keeps the previous colour.
        if (progress > min & progress <= max / 7) {
            roundProgressColor = Color.parseColor(ColorUtil.int2Hex2(getResources().getColor(R.color.colorPrimary)));
        } else if (progress > max / 7 & progress <= max * 2 / 7) {
            roundProgressColor = Color.parseColor("#52afdd");
        } else if (progress > max * 2 / 7 & progress <= max * 3 / 7) {
            roundProgressColor = Color.parseColor("#e4da00");
        } else if (progress > max * 3 / 7 & progress <= max * 4 / 7) {
            roundProgressColor = Color.parseColor("#d98c30");
        } else if (progress > max * 4 / 7 & progress <= max * 6 / 7) {
            roundProgressColor = Color.parseColor("#de5750");
        } else if (progress > max * 6 / 7) {
            roundProgressColor = Color.parseColor("#d20a00");
        }

        // Schedules onDraw so the new progress and colour appear.
        postInvalidate();
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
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

    /**
     * These match the style attribute value; any other value draws the ring and text but no
     * progress arc.
     */
    public final static int STROKE = 0;
    public final static int FILL = 1;
}
