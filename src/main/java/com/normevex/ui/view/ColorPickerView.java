/*
 * Draws a grid of coloured cells from a list of colour strings, outlines one focused cell and the
 * whole view with a white-to-black gradient stroke, and reports picks through a listener.
 * setColors or setColorList stores the grid size, colours and listener, then redraws. onDraw
 * recomputes the cell size from the measured size on each pass and stores it in fields that
 * onTouch reads through getPieceColor. A touch inside the list moves the focus and redraws, but
 * only ACTION_UP calls the listener.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.normevex.util.PxUtil;

import java.util.List;

public class ColorPickerView extends View implements View.OnTouchListener {
    private static final String TAG = "ColorPickerView";
    private int widthSpilt;
    private int heightSpilt;
    private int width;
    private int height;
    private float pieceWidth;
    private float pieceHeight;
    private ColorPickListener mListener;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                invalidate();
            }
        }
    };

    private String[] colors = new String[0];
    private Paint paint = new Paint();
    private int focus = 0;

    /**
     * No range check here; onDraw frames the cell only when focus is below the colour count.
     */
    public void setFocus(int focus) {
        this.focus = focus;
        invalidate();
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);

    }

    /**
     * Cells are numbered row by row with widthSpilt columns, and each string goes to
     * Color.parseColor when drawn.
     */
    public void setColorList(int widthSpilt, int heightSpilt, List<String> colorList, ColorPickListener listener) {
        // The grid must not need more cells than there are colours, e.g. 4 by 3 needs at least 12;
        // otherwise the call is ignored and the previous grid, colours and listener stay.
        if (widthSpilt * heightSpilt > colorList.size()) {
            return;
        }
        this.widthSpilt = widthSpilt;
        this.heightSpilt = heightSpilt;
        this.mListener = listener;
        this.colors = colorList.toArray(new String[colorList.size()]);
        invalidate();
    }

    public void setColors(int widthSpilt, int heightSpilt, String[] colors, ColorPickListener listener) {
        if (widthSpilt * heightSpilt > colors.length) {
            return;
        }
        this.widthSpilt = widthSpilt;
        this.heightSpilt = heightSpilt;
        this.mListener = listener;
        // Keeps a reference to the caller's array, unlike setColorList, which copies the list into
        // a new array.
        this.colors = colors;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        this.width = width;
        this.height = height;
        // Cell size is the view size split evenly, e.g. a width of 300 with 4 columns gives 75 per
        // cell; touch mapping uses these values.
        this.pieceWidth = width * 1.0f / (this.widthSpilt * 1.0f);
        this.pieceHeight = height * 1.0f / (this.heightSpilt * 1.0f);
        for (int i = 0; i < colors.length; i++) {
            drawArea(i, canvas);
        }

        if (focus < colors.length) {
            drawFrame(focus, canvas);
        }
        // Drawn last, so the outer border sits on top of the cells.
        drawBack(canvas);
    }

    private void drawBack(Canvas canvas) {
        //创建LinearGradient对象, 创建线性渐变层
        // 参数1为渐变起初点坐标x位置，参数2为y轴位置，参数3和参数4为渐变结束点的xy坐标
        // 参数5和参数6为渐变的起止颜色
        // 参数7为平铺方式，这里设置为镜像
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, Color.WHITE, Color.BLACK, Shader.TileMode.MIRROR);
        // 创建RectF对象
        // 参数1为左边界，参数2为上边界，参数3为右边界，参数4为下边界
        RectF rect1 = new RectF(0, 0, width, height);
        //创建绘制所使用的画笔Paint对象
        Paint paint1 = new Paint();
        // 设置抗锯齿
        paint1.setAntiAlias(true);
        // 只勾外边框
        paint1.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        paint1.setStrokeWidth(PxUtil.dip2px(getContext(),3));
        // 设置渐变画笔
        paint1.setShader(linearGradient);
        // 绘制图像的方法,参数1为RectF对象       参数2为x轴方向的圆角弧度
        //参数3为y轴方向的圆角弧度  参数4为Paint对象
        canvas.drawRoundRect(rect1, 0, 0, paint1);
    }

    /**
     * Maps the index to row-major coordinates, e.g. index 6 with 4 columns gives row 1, column 2,
     * a cell spanning x 150 to 225 when cells are 75 wide.
     */
    private void drawArea(int position, Canvas canvas) {
        int row = position / widthSpilt;
        int column = position - row * widthSpilt;
        RectF rect1 = new RectF(pieceWidth * column, pieceHeight * row, pieceWidth * (column + 1), pieceHeight * (row + 1));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(this.colors[position]));
        // The shared paint is used only as a flat fill, so any shader is cleared to keep the
        // parsed colour visible.
        paint.setShader(null);
        canvas.drawRoundRect(rect1, 0, 0, paint);
    }

    /**
     * The gradient runs along the cell's diagonal, so the stroke shades from white at the top left
     * to black at the bottom right. The 3dp stroke is centred on the cell edge.
     */
    private void drawFrame(int position, Canvas canvas) {
        int row = position / widthSpilt;
        int column = position - row * widthSpilt;

        float top = pieceHeight * row;
        float left = pieceWidth * column;
        float right = pieceWidth * (column + 1);
        float bottom = pieceHeight * (row + 1);
        //创建LinearGradient对象, 创建线性渐变层
        // 参数1为渐变起初点坐标x位置，参数2为y轴位置，参数3和参数4为渐变结束点的xy坐标
        // 参数5和参数6为渐变的起止颜色
        // 参数7为平铺方式，这里设置为镜像
        LinearGradient linearGradient = new LinearGradient(left, top, right, bottom, Color.WHITE, Color.BLACK, Shader.TileMode.MIRROR);
        // 创建RectF对象
        // 参数1为左边界，参数2为上边界，参数3为右边界，参数4为下边界
        RectF rect1 = new RectF(left, top, right, bottom);
        //创建绘制所使用的画笔Paint对象
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(PxUtil.dip2px(getContext(),3));
        paint1.setShader(linearGradient);
        canvas.drawRoundRect(rect1, 0, 0, paint1);
    }

    /**
     * Returns true for every event, so the view keeps receiving the MOVE and UP events of the
     * gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int position = getPieceColor(x, y);
        // Points that map outside the colour list are consumed without changing focus.
        if (position < 0 || position >= colors.length) {
            return true;
        }
        Log.d("TEST", event.getAction() + ":" + colors[position]);
        // DOWN and MOVE only fall through to the focus update below, so dragging highlights cells
        // without notifying.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onPickColor(position, colors[position]);
            }
        }

        focus = position;
        invalidate();
        return true;
    }

    /**
     * Notifies the listener for a valid index without touching focus or redrawing; out-of-range
     * indexes are ignored.
     */
    public void tickPick(int position) {
        if (position >= 0 && position < colors.length) {
            if (mListener != null) {
                mListener.onPickColor(position, colors[position]);
            }
        }
    }

    public int getFocus() {
        return focus;
    }

    /**
     * Truncates the coordinates to whole cells, e.g. x 160, y 10 with 75-pixel cells gives column
     * 2, row 0, index 2.
     */
    private int getPieceColor(float x, float y) {
        int column = (int) (x / pieceWidth);
        int row = (int) (y / pieceHeight);
        return row * widthSpilt + column;
    }


    public interface ColorPickListener {
        void onPickColor(int pos, String color);
    }
}
