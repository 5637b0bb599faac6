/*
 * An image view that splits its width into equal horizontal segments and reports taps and long
 * presses together with the index of the segment touched. On touch down a GestureDetector listener
 * works out the segment, shows one of two pressed images and keeps the index. A later single tap
 * or long press passes that index to the listener set by setOnCtrlListener. When the finger lifts,
 * onTouchEvent puts back the bitmap given to setBaseBitmap. The width is read in onDraw, so the
 * segment maths needs the view to have been drawn at least once.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.normevex.R;
import com.normevex.util.Logger;

public class SplitImageView extends AppCompatImageView {
    private Logger logger;
    /**
     * Measured width, refreshed on every draw; it is 0 before the first draw.
     */
    private int width;
    /**
     * Number of equal segments; 1 until setOnCtrlListener sets it.
     */
    private int splitNum;
    private Bitmap mBm;//ImageView的Drawable属性
    private onCtrlListener mClick;//用接口回调的方式实现控件的单击长按事件，
    public SplitImageView(Context context) {
        this(context, null);
    }

    public SplitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitImageView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        logger = Logger.getLogger(SplitImageView.class);
        splitNum = 1;
    }

    public void setBaseBitmap(Bitmap bitmap) {
        this.mBm = bitmap;
        setImageBitmap(mBm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = this.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, and the method returns true so the view keeps
        // getting the rest of the gesture.
        mGestureDetector.onTouchEvent(event);
        // Lifting the finger swaps the pressed image from onDown back to the base bitmap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setImageBitmap(mBm);
            invalidate();
        }
        return true;
    }

    // Index of the horizontal segment under the touch point
    private int getPosition(MotionEvent e) {
        float x = e.getX();
        if (x == 0) {
            return 0;
        }
        // The segment width is an int division done first, e.g. width 300 and splitNum 2 give 150,
        // so x = 200 maps to 1 and x = 100 maps to 0.
        return (int) (x / (width / splitNum));
    }

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        // Segment index from the most recent onDown, read by the tap and long-press callbacks of
        // the same gesture.
        private int postion;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mClick != null) {
                mClick.onClick(SplitImageView.this, postion);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent event) {
            postion = getPosition(event);
            // Only index 0 gets the left image; every other index, including any above 1, gets the
            // right one.
            if (postion == 0) {
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_switch_double_l));
            } else {
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_switch_double_r));
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mClick != null) {
                mClick.onLongClick(SplitImageView.this, postion);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    };

    /**
     * splitBy becomes the segment count used by getPosition; it must not be 0, because that method
     * divides the width by it as an int.
     */
    public void setOnCtrlListener(int splitBy, onCtrlListener listener) {
        this.splitNum = splitBy;
        this.mClick = listener;
    }

    /**
     * Field initializers run in source order, so mGestureListener is already assigned when this
     * detector is built.
     */
    private GestureDetector mGestureDetector = new GestureDetector(mGestureListener);

    public interface onCtrlListener {

        void onClick(View v, int postion);

        void onLongClick(View v, int postion);
    }
}
