// Stand-in for the BatteryVerticalSeekBar widget (com.clyde): a vertical seek bar drawn as a filling battery, written from the app's calls.
package com.clyde;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar that fills from the bottom with the progress (min..100). Dragging on it sets the
 * progress: the listener gets onProgress while the finger moves and onSelect when it lifts.
 * setAnimalProgress moves the bar to a value over a short animation, reporting onAnimal on the way.
 */
public class BatteryVerticalSeekBar extends View {
    private static final int MAX = 100;
    private static final long ANIMATION_MS = 600;

    /**
     * Told about progress changes made by the user or by an animation.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onSelect(int progress);

        void onAnimal(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackgroundColor = Color.LTGRAY;
    private int mProgressColor = Color.WHITE;
    private int mMin = 0;
    private float mProgress = 0f;
    private ProgressListener mListener;
    private ValueAnimator mAnimator;

    public BatteryVerticalSeekBar(Context context) {
        super(context);
    }

    public BatteryVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    /**
     * Colour of the empty part and of the filled part.
     */
    public void setVertical_color(int backgroundColor, int progressColor) {
        mBackgroundColor = backgroundColor;
        mProgressColor = progressColor;
        invalidate();
    }

    /**
     * Lowest value the user can choose; the progress is raised to it if below.
     */
    public void setMin(int min) {
        mMin = min;
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * Sets the progress at once (kept within min..100), without telling the listener.
     */
    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
    }

    /**
     * Moves the progress from where it is to the value over a short animation.
     */
    public void setAnimalProgress(int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, clamp(progress));
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
            if (mListener != null) {
                mListener.onAnimal(Math.round(mProgress));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    public boolean isAniming() {
        return mAnimator != null;
    }

    private float clamp(float progress) {
        return Math.max(mMin, Math.min(MAX, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() / 6f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mRect.top = mRect.bottom - mRect.height() * mProgress / MAX;
        mPaint.setColor(mProgressColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                trackTouch(event.getY());
                if (mListener != null) {
                    mListener.onSelect(Math.round(mProgress));
                }
                return true;
            default:
                return true;
        }
    }

    private void trackTouch(float y) {
        int before = Math.round(mProgress);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mProgress = clamp((getHeight() - getPaddingBottom() - y) / height * MAX);
        invalidate();
        if (mListener != null && Math.round(mProgress) != before) {
            mListener.onProgress(Math.round(mProgress));
        }
    }
}
