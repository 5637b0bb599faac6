package com.normevex.ui.view.versionDialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.normevex.R;

/**
 * The tick of the version dialog's "download finished" state; startTickAnim draws it stroke by
 * stroke, first the short leg, then the long one.
 */
public class SuccessTickView extends View {

    private static final long TICK_DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Share of the tick drawn, from 0 (nothing) to 1 (whole tick).
     */
    private float mProgress = 1f;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke width of 4 dp.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TICK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Reset before start so that a tick drawn earlier disappears at the first frame.
        mProgress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Corner points of the tick: start of the short leg, the bottom vertex, end of the long leg.
        float x0 = w * 0.25f, y0 = h * 0.52f;
        float x1 = w * 0.43f, y1 = h * 0.70f;
        float x2 = w * 0.76f, y2 = h * 0.34f;
        // The short leg takes the first third of the progress, the long leg the rest.
        float first = Math.min(mProgress / 0.33f, 1f);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, mPaint);
        if (mProgress > 0.33f) {
            // Reaches 1 exactly when progress reaches 1.
            float second = (mProgress - 0.33f) / 0.67f;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, mPaint);
        }
    }
}
