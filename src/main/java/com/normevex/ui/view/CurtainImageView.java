/*
 * Draws a curtain: a bitmap resource stretched over the whole view, then a left and a right
 * primary-coloured panel, each with a white strip on its inner edge. How far the panels reach
 * toward the centre follows progress. onDraw first recomputes the bounds fields that
 * drawBackground and drawMask read, so they must run after that step. setProgress stores the value
 * and requests a redraw.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.normevex.R;
import com.normevex.util.PxUtil;

public class CurtainImageView extends ImageView {

    private int sLeft;
    private int sTop;
    private int sRight;
    private int sBottom;
    private int wMiddle;
    private int hMiddle;
    private int dTop;
    private Paint paint = new Paint();
    /**
     * Percentage of the half width each panel covers; 100 brings both panels to the centre.
     */
    private int progress = 100;

    public CurtainImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurtainImageView(Context context) {
        this(context, null);
    }

    public CurtainImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = this.getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();
        int padding = 0;
        sLeft = 0 + padding;
        sRight = measuredWidth - padding;
        sTop = 0 + padding;
        sBottom = measuredHeight - padding;
        // Integer halves, e.g. a width of 301 gives 150.
        wMiddle = (measuredWidth) / 2;
        hMiddle = (measuredHeight) / 2;
        dTop = 0 + padding;
        // Panels start 12dp below the top edge.
        dTop += PxUtil.dip2px(getContext(),12);

        drawBackground(canvas);
        drawMask(canvas);

        paint.reset();
    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    private void drawMask(Canvas canvas) {

        float curtainRoundWidth = PxUtil.dip2px(getContext(),15);
        float curtainWidth = PxUtil.dip2px(getContext(),4);
        // Computed in integer arithmetic before becoming a float, e.g. wMiddle 150 and progress 33
        // give 4950 / 100 = 49.
        float middle = (wMiddle*progress/100);
        //drawLeft
        float lMiddle = middle-curtainWidth>curtainRoundWidth*2?middle-curtainWidth:curtainRoundWidth*2;
        // The left panel's right edge lMiddle is middle minus the strip width, but never less than
        // twice the corner radius. At density 2 the radius is 30px and the strip 8px, so middle 40
        // gives 32, which is raised to 60.
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(getResources().getColor(R.color.colorPrimary));
        // This square-cornered upper part reaches one radius past hMiddle and overlaps the rounded
        // lower part, so only the bottom corners look rounded.
        RectF rectF1 = new RectF(sLeft, dTop, lMiddle, hMiddle + curtainRoundWidth);
        canvas.drawRoundRect(rectF1, 0, 0, paint1);

        Paint paint1Bottom = new Paint();
        paint1Bottom.setAntiAlias(true);
        paint1Bottom.setStyle(Paint.Style.FILL);
        paint1Bottom.setColor(getResources().getColor(R.color.colorPrimary));
        RectF rectF1Bottom = new RectF(sLeft, hMiddle, lMiddle, sBottom);
        canvas.drawRoundRect(rectF1Bottom, curtainRoundWidth, curtainRoundWidth, paint1Bottom);

        Paint paint1Line = new Paint();
        paint1Line.setAntiAlias(true);
        paint1Line.setStyle(Paint.Style.FILL);
        paint1Line.setColor(getResources().getColor(R.color.colorWhite));
        // The strip sits just right of the panel and stops one corner radius above the bottom.
        RectF rectF1Line = new RectF(lMiddle, dTop, lMiddle + curtainWidth, sBottom-curtainRoundWidth);
        canvas.drawRoundRect(rectF1Line, 0, 0, paint1Line);


        //drawRight
        float rMiddle = sRight-middle+curtainWidth>sRight-curtainRoundWidth*2?sRight-curtainRoundWidth*2:sRight-middle+curtainWidth;

        // The right panel mirrors the left one: rMiddle is sRight minus middle plus the strip
        // width, capped at sRight minus twice the radius. For example, sRight 300 and middle 150
        // give 158, below the cap of 240.
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(getResources().getColor(R.color.colorPrimary));
        RectF rectF2 = new RectF(rMiddle, dTop, sRight, hMiddle + curtainRoundWidth);
        canvas.drawRoundRect(rectF2, 0, 0, paint2);

        Paint paint2Bottom = new Paint();
        paint2Bottom.setAntiAlias(true);
        paint2Bottom.setStyle(Paint.Style.FILL);
        paint2Bottom.setColor(getResources().getColor(R.color.colorPrimary));
        RectF rectF2Bottom = new RectF(rMiddle, hMiddle, sRight, sBottom);
        canvas.drawRoundRect(rectF2Bottom, curtainRoundWidth, curtainRoundWidth, paint2Bottom);

        Paint paint2Line = new Paint();
        paint2Line.setAntiAlias(true);
        paint2Line.setStyle(Paint.Style.FILL);
        paint2Line.setColor(getResources().getColor(R.color.colorWhite));
        // This strip lies left of rMiddle, on the panel's inner edge.
        RectF rectF2Line = new RectF(rMiddle-curtainWidth, dTop, rMiddle, sBottom-curtainRoundWidth);
        canvas.drawRoundRect(rectF2Line, 0, 0, paint2Line);
    }

    private void drawBackground(Canvas canvas) {
        // Decoded on every draw pass; src covers the whole bitmap and dst the view bounds, so the
        // image is stretched to fill the view.
        Bitmap backgroundBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_curtain);
        RectF dst = new RectF(sLeft, sTop, sRight, sBottom);
        Rect src = new Rect(0, 0, backgroundBmp.getWidth(), backgroundBmp.getHeight());
        canvas.drawBitmap(backgroundBmp, src, dst, paint);
    }
}
