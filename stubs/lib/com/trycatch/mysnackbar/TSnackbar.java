// Stand-in for the TSnackbar library (com.trycatch.mysnackbar): a snackbar shown at the top of the screen, written from the app's calls.
package com.trycatch.mysnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A bar at the top of a screen with a message, an optional action and optional icon or progress
 * spinner. It is added to the frame that holds the given view, goes away after its duration (or when
 * dismissed, its action is clicked or another snackbar is shown) and tells its callback.
 */
public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    /** The snackbar on screen, replaced when another is shown. */
    private static TSnackbar sCurrent;

    private final ViewGroup mParent;
    private final Context mContext;
    private final LinearLayout mView;
    private final TextView mMessageView;
    private final TextView mActionView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = () -> dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
    private int mDuration;
    private Callback mCallback;

    /**
     * Told when the snackbar appears and when it goes, with the reason.
     */
    public abstract static class Callback {
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        public void onShown(TSnackbar snackbar) {
        }
    }

    private TSnackbar(ViewGroup parent) {
        mParent = parent;
        mContext = parent.getContext();
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(Color.rgb(50, 50, 50));
        int padding = dp(12);
        mView.setPadding(padding, 0, padding, 0);
        mView.setClickable(true);

        mMessageView = new TextView(mContext);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setPadding(0, padding, 0, padding);
        mView.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mActionView = new TextView(mContext);
        mActionView.setTextColor(Color.WHITE);
        mActionView.setPadding(padding, padding, 0, padding);
        mActionView.setVisibility(View.GONE);
        mView.addView(mActionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A snackbar with the text, shown for the duration (LENGTH_* or ms). appearDirection is kept for
     * the API; the bar always sits at the top.
     */
    public static TSnackbar make(View view, String text, int duration, int appearDirection) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * The content frame above the view, else the outermost frame.
     */
    private static ViewGroup findSuitableParent(View view) {
        // A CoordinatorLayout on the way up is not chosen here, unlike the library, which returns
        // the first one it meets.
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    /**
     * Leaves room for the status bar at the top; the bar is at least both heights together.
     */
    public TSnackbar setMinHeight(int stateBarHeight, int actionBarHeight) {
        mView.setPadding(mView.getPaddingLeft(), stateBarHeight, mView.getPaddingRight(), 0);
        mView.setMinimumHeight(stateBarHeight + actionBarHeight);
        return this;
    }

    public TSnackbar setBackgroundColor(int color) {
        mView.setBackgroundColor(color);
        return this;
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        return setBackgroundColor(prompt.backgroundColor);
    }

    public TSnackbar setTextColor(int color) {
        mMessageView.setTextColor(color);
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        mActionView.setTextColor(color);
        return this;
    }

    public TSnackbar setMessageTextSize(int sizeSp) {
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public TSnackbar setActionTextSize(int sizeSp) {
        mActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public TSnackbar setText(String text) {
        mMessageView.setText(text);
        return this;
    }

    /**
     * The action button; hidden when the text is empty or the listener null. A click calls the
     * listener and dismisses the snackbar.
     */
    public TSnackbar setAction(String text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            mActionView.setVisibility(View.GONE);
            mActionView.setOnClickListener(null);
        } else {
            mActionView.setVisibility(View.VISIBLE);
            mActionView.setText(text);
            mActionView.setOnClickListener(v -> {
                listener.onClick(v);
                dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
            });
        }
        return this;
    }

    /**
     * LENGTH_INDEFINITE, LENGTH_SHORT, LENGTH_LONG or a time in ms; a change while shown restarts the
     * countdown.
     */
    public TSnackbar setDuration(int duration) {
        mDuration = duration;
        if (isShown()) {
            scheduleTimeout();
        }
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Puts a spinning progress indicator left and/or right of the message (resId 0: the default look).
     */
    public TSnackbar addIconProgressLoading(int resId, boolean left, boolean right) {
        if (left) {
            mView.addView(progressView(resId), mView.indexOfChild(mMessageView), iconParams(dp(24), dp(24)));
        }
        if (right) {
            mView.addView(progressView(resId), mView.indexOfChild(mMessageView) + 1, iconParams(dp(24), dp(24)));
        }
        return this;
    }

    /**
     * Puts the drawable, at the given size in px, left of the message.
     */
    public TSnackbar addIcon(int resId, int width, int height) {
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(resId);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mView.addView(icon, mView.indexOfChild(mMessageView), iconParams(width, height));
        return this;
    }

    private ProgressBar progressView(int resId) {
        ProgressBar progress = new ProgressBar(mContext);
        progress.setIndeterminate(true);
        if (resId != 0) {
            progress.setIndeterminateDrawable(mContext.getDrawable(resId));
        }
        return progress;
    }

    private LinearLayout.LayoutParams iconParams(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = dp(8);
        return params;
    }

    private boolean isShown() {
        return mView.getParent() != null;
    }

    public void show() {
        if (sCurrent != null && sCurrent != this) {
            sCurrent.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        sCurrent = this;
        if (!isShown()) {
            mParent.addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mHandler.post(() -> {
                if (isShown() && mCallback != null) {
                    mCallback.onShown(this);
                }
            });
        }
        scheduleTimeout();
    }

    public void dismiss() {
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void scheduleTimeout() {
        mHandler.removeCallbacks(mTimeout);
        if (mDuration == LENGTH_INDEFINITE) {
            return;
        }
        int ms = mDuration == LENGTH_SHORT ? SHORT_DURATION_MS : mDuration == LENGTH_LONG ? LONG_DURATION_MS : mDuration;
        mHandler.postDelayed(mTimeout, ms);
    }

    private void dispatchDismiss(int event) {
        if (!isShown()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mParent.removeView(mView);
        if (sCurrent == this) {
            sCurrent = null;
        }
        if (mCallback != null) {
            mCallback.onDismissed(this, event);
        }
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
