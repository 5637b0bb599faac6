// Stand-in for the ColorPickerView library (com.skydoves.colorpickerview): a colour wheel written from the app's calls.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: hue goes round the circle and saturation grows from white in the centre to the
 * full colour at the rim. Touching or dragging moves the selector and reports the colour under it
 * through {@link ColorListener#onColorFocus(int)}; lifting the finger reports
 * {@link ColorListener#onColorSelected()}. When the view is first laid out the selector sits in
 * the centre and that colour (white) is reported once as a focus. A disabled view ignores touches.
 */
public class ColorPickerView extends View {

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorListener colorListener;
    private float selectorX;
    private float selectorY;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.DKGRAY);
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = radius();
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - i * 60f) % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader radial = radius > 0
                ? new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP)
                : null;
        wheelPaint.setShader(radial == null ? sweep : new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        boolean first = oldw == 0 && oldh == 0;
        selectorX = cx;
        selectorY = cy;
        if (first && colorListener != null) {
            colorListener.onColorFocus(colorAt(selectorX, selectorY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheelPaint);
        canvas.drawCircle(selectorX, selectorY, 8 * getResources().getDisplayMetrics().density, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                moveSelector(event.getX(), event.getY());
                if (colorListener != null) {
                    colorListener.onColorFocus(colorAt(selectorX, selectorY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                moveSelector(event.getX(), event.getY());
                if (colorListener != null) {
                    colorListener.onColorSelected();
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Puts the selector at (x, y), pulled back onto the rim when the point is outside the wheel. */
    private void moveSelector(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = x - cx;
        float dy = y - cy;
        float distance = (float) Math.hypot(dx, dy);
        float radius = radius();
        if (distance > radius && distance > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
        }
        selectorX = cx + dx;
        selectorY = cy + dy;
        invalidate();
    }

    /** The wheel's colour at (x, y): the angle gives the hue, the distance from the centre the saturation. */
    private int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = radius();
        float saturation = radius > 0 ? Math.min(1f, (float) Math.hypot(dx, dy) / radius) : 0f;
        float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
}
