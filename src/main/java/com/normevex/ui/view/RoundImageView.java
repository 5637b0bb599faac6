package com.normevex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with rounded corners: the background colour and the image are both clipped to a
 * rounded rectangle.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 24 px at density 3. For a 30×20 view, onSizeChanged then uses
        // min(24, 10) = 10.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The corner radius never exceeds half the shorter side, so small swatches become circles.
        float radius = Math.min(mRadius, Math.min(w, h) / 2f);
        mRect.set(0, 0, w, h);
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // The clip is applied in draw rather than onDraw, so the background is clipped as well as
        // the image.
        canvas.clipPath(mPath);
        super.draw(canvas);
        // Restoring the saved count removes the clip before the parent draws anything else.
        canvas.restoreToCount(save);
    }
}
