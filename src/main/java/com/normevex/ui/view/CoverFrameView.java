package com.normevex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The constructors taking attrs pass the attribute set to the superclass but not defStyleAttr or
 * defStyleRes; progress is stored and triggers a redraw but drawProgress draws nothing.
 */
public class CoverFrameView extends FrameLayout {
    private int height;
    private int width;
    private  int progress;

    public CoverFrameView(Context context) {
        super(context);
    }

    public CoverFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public CoverFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {

    }

}
