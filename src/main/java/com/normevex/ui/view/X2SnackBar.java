/*
 * Wraps a TSnackbar attached to the activity's root view behind a chainable builder. make creates
 * the bar with a red background, white text, fixed text sizes and a minimum height based on the
 * status bar. Setters then set the text, state theme, icon, colours and duration, and show
 * displays it. show can also schedule a timeout callback on a Handler, and dismiss hides a
 * DURATION_ALWAYS bar after a delay. setIcon only works after setState(STATU_ZDY), so the order of
 * calls matters.
 */
package com.normevex.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.PxUtil;

public class X2SnackBar {
    private final BaseActivity mActivity;
    public static final int STATU_ZDY = -1;
    public static final int STATU_PROGRESS = -2;
    public static final int STATU_WARING = 0;
    public static final int STATU_SUCCESS = 1;
    public static final int STATU_ERROR = 2;
    public static final int DURATION_SHORT = 0;
    public static final int DURATION_LONG = 1;
    public static final int DURATION_ALWAYS = 2;

    private int mStatus;

    private int mIcon;
    private int mColor;
    private int mTextColor;
    private int mDuration;
    /**
     * Holds the instance from the latest make call; each call replaces it.
     */
    private static X2SnackBar x2SnackBar;
    private final TSnackbar snackBar;
    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds this
     * object.
     */
    private Handler handler = new Handler();

    private TimeOutListener mTimeOutListener;

    /**
     * Delay in milliseconds before the timeout listener runs; a value of 0 or less stops show from
     * scheduling it.
     */
    private long timeOut = 8000;

    public interface TimeOutListener {
        void onTimeOut();
    }

    public X2SnackBar addTimeOutListener(TimeOutListener mListener) {
        this.mTimeOutListener = mListener;
        return this;
    }

    public X2SnackBar setTimeOut(long times) {
        this.timeOut = times;
        return this;
    }

    public X2SnackBar(BaseActivity activity) {
        this.mActivity = activity;
        // Created with duration -1, the same value setDuration passes for DURATION_SHORT.
        snackBar = TSnackbar.make(mActivity.findViewById(android.R.id.content).getRootView(), "", -1, 0)
                .setAction("Action", null);
        int statusBarHeight2 = 0;
        // If the platform has no status_bar_height resource, the identifier is 0 and the height
        // stays 0.
        int resourceId2 = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId2 > 0) {
            statusBarHeight2 = activity.getResources().getDimensionPixelSize(resourceId2);
        }
        // 45dp is turned into pixels with rounding, e.g. density 3 gives 135.5, which truncates to
        // 135.
        snackBar.setMinHeight(statusBarHeight2, (int) (45 * activity.getResources().getDisplayMetrics().density + 0.5f));
        //设置自定义颜色
        snackBar.setBackgroundColor(Color.parseColor("#FF4040"));
        snackBar.setTextColor(Color.parseColor("#FFFFFF"));
        snackBar.setActionTextColor(Color.parseColor("#FFFFFF"));
        snackBar.setMessageTextSize(12);
        snackBar.setActionTextSize(14);
    }

    public static X2SnackBar make(BaseActivity activity) {
        x2SnackBar = new X2SnackBar(activity);
        return x2SnackBar;
    }


    public static X2SnackBar make(Fragment fragment) {
        // The fragment's activity is cast, so it must be a BaseActivity.
        x2SnackBar = new X2SnackBar(((BaseActivity) fragment.getActivity()));
        return x2SnackBar;
    }

    public X2SnackBar setText(String message) {
        snackBar.setText(message);
        return this;
    }

    public X2SnackBar setAction(String action, View.OnClickListener listener) {
        snackBar.setAction(action, listener);
        return this;
    }

    public X2SnackBar setCallback(TSnackbar.Callback callback) {
        snackBar.setCallback(callback);
        return this;
    }

    public X2SnackBar setDuration(int duration) {
        this.mDuration = duration;
        // Maps the class constants to TSnackbar values: SHORT to -1, LONG to 0, ALWAYS to -2. Any
        // other number such as 3000 is passed on as is, which means a raw 0, 1 or 2 can never
        // reach TSnackbar directly.
        switch (duration) {
            case DURATION_SHORT:
                snackBar.setDuration(-1);
                break;
            case DURATION_LONG:
                snackBar.setDuration(0);
                break;
            case DURATION_ALWAYS:
                snackBar.setDuration(-2);
                break;
            default:
                snackBar.setDuration(duration);
        }
        return this;
    }

    public X2SnackBar dismiss() {
        // Only a DURATION_ALWAYS bar is hidden here; any other bar is left to close after its own
        // duration.
        if (mDuration != DURATION_ALWAYS) {
            return this;
        }
        snackBar.setDuration(-2);
        // The hide happens 1.5 seconds after dismiss is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snackBar.dismiss();
                if (handler != null) {
                    // obtainMessage returns a message whose what is 0, so pending messages with
                    // that code on this handler are removed.
                    Message message = handler.obtainMessage();
                    if (message != null) {
                        handler.removeMessages(message.what);
                    }
                }
            }
        }, 1500);
        return this;
    }

    public X2SnackBar setState(int status) {
        this.mStatus = status;
        // Only these four states change the bar; STATU_ZDY and unknown values just record the
        // status and keep the red background from the constructor.
        switch (status) {
            case STATU_PROGRESS:
                snackBar.addIconProgressLoading(0, true, false);
                break;
            case STATU_ERROR:
                snackBar.setPromptThemBackground(Prompt.ERROR);
                break;
            case STATU_SUCCESS:
                snackBar.setPromptThemBackground(Prompt.SUCCESS);
                break;
            case STATU_WARING:
                snackBar.setPromptThemBackground(Prompt.WARNING);
                break;
        }
        return this;
    }


    public X2SnackBar setIcon(int icon) {
        // mStatus starts as 0, which is STATU_WARING, so an icon is ignored unless
        // setState(STATU_ZDY) ran first.
        if (mStatus != STATU_ZDY) {
            return this;
        }
        this.mIcon = icon;
        // The icon is drawn as a 24dp square converted to pixels.
        int px = PxUtil.dip2px(mActivity, 24);
        snackBar.addIcon(mIcon, px, px);
        return this;
    }

    public X2SnackBar setBackColor(int color) {
        this.mColor = color;
        snackBar.setBackgroundColor(color);
        return this;
    }

    public X2SnackBar setTextColor(int color) {
        this.mTextColor = color;
        snackBar.setTextColor(color);
        return this;
    }

    public X2SnackBar show() {
        snackBar.show();
        // The timeout is scheduled once for each show call and runs after timeOut milliseconds,
        // whether or not the bar is still visible.
        if (mTimeOutListener != null && timeOut > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimeOutListener.onTimeOut();
                }
            }, timeOut);
        }
        return this;
    }


}
