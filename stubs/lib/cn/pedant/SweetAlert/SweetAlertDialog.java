// Stand-in for the customised SweetAlertDialog library (cn.pedant.SweetAlert): an alert dialog written from the app's calls.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An alert dialog that shows its type (error, success, warning, or progress), a title, an optional
 * content text and confirm / cancel buttons. The progress type has no buttons.
 *
 * <p>{@link #setAutoDissmiss(long)} dismisses the dialog that many milliseconds later (0 or less
 * cancels a pending auto-dismiss). {@link #setAutoError(long)} turns a still showing dialog into
 * the error type after that time and then calls {@link AutoListener#onError()}. Both timers run on
 * the main thread; a new call replaces the pending one and dismissing the dialog cancels both.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * Builds the whole alert in code. The constructor lays out, top to bottom, an icon or spinner,
     * a title, a hidden content text and a row with a cancel button and a confirm button, then
     * calls changeAlertType to show the parts that suit the type. Each type change puts in a new
     * static icon drawn as a circle plus lines. A click on either button goes to its
     * OnSweetClickListener; with no listener set, the cancel button cancels the dialog and the
     * confirm button dismisses it.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private static final int COLOR_ERROR = 0xFFF27474;
    private static final int COLOR_SUCCESS = 0xFFA5DC86;
    private static final int COLOR_WARNING = 0xFFF8BB86;
    private static final int COLOR_CONFIRM = 0xFFAEDEF4;
    private static final int COLOR_CANCEL = 0xFFD0D0D0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView icon;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView content;
    private final LinearLayout buttons;
    private final Button confirmButton;
    private final Button cancelButton;

    private boolean showCancel;
    private AutoListener autoListener;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private final Runnable autoError = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }
            changeAlertType(ERROR_TYPE);
            if (autoListener != null) {
                autoListener.onError();
            }
        }
    };

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        root.setBackground(background);

        icon = new ImageView(context);
        root.addView(icon, new LinearLayout.LayoutParams(dp(53), dp(53)));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        root.addView(progress, new LinearLayout.LayoutParams(dp(53), dp(53)));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        title.setTextColor(0xFF575757);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(12);
        root.addView(title, titleParams);

        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(0xFF797979);
        content.setGravity(Gravity.CENTER);
        content.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(8);
        root.addView(content, contentParams);

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        cancelButton = button(context, context.getString(android.R.string.cancel), COLOR_CANCEL);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    cancel();
                }
            }
        });
        confirmButton = button(context, context.getString(android.R.string.ok), COLOR_CONFIRM);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);

        setContentView(root);
        changeAlertType(alertType);
    }

    /** Shows the given type: its icon (or the spinner for progress) and, except for progress, the buttons. */
    public void changeAlertType(int alertType) {
        boolean isProgress = alertType == PROGRESS_TYPE;
        progress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        icon.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        icon.setImageDrawable(isProgress ? null : new TypeIcon(alertType));
        buttons.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Whether back (and so the cancel path) closes the dialog. */
    public SweetAlertDialog setCancancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public SweetAlertDialog setAutoDissmiss(long millis) {
        handler.removeCallbacks(autoDismiss);
        if (millis > 0) {
            handler.postDelayed(autoDismiss, millis);
        }
        return this;
    }

    public SweetAlertDialog setAutoError(long millis) {
        handler.removeCallbacks(autoError);
        handler.postDelayed(autoError, millis);
        return this;
    }

    public SweetAlertDialog setAutoListener(AutoListener listener) {
        autoListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        handler.removeCallbacks(autoError);
        super.dismiss();
    }

    private Button button(Context context, String text, int color) {
        Button b = new Button(context);
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(Color.WHITE);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(6));
        b.setBackground(shape);
        b.setPadding(dp(20), 0, dp(20), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(40));
        params.leftMargin = dp(6);
        params.rightMargin = dp(6);
        b.setLayoutParams(params);
        return b;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called when an auto-error time has passed while the dialog still showed.
     */
    public interface AutoListener {
        void onError();
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** The type's icon: a ring with a cross (error), a tick (success) or an exclamation mark (warning). */
    private static class TypeIcon extends Drawable {

        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypeIcon(int type) {
            this.type = type;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(type == ERROR_TYPE ? COLOR_ERROR : type == SUCCESS_TYPE ? COLOR_SUCCESS : COLOR_WARNING);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float size = Math.min(b.width(), b.height());
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = size / 2f;
            paint.setStrokeWidth(size / 14f);
            canvas.drawCircle(cx, cy, r - paint.getStrokeWidth(), paint);
            float s = r * 0.4f;
            if (type == ERROR_TYPE) {
                canvas.drawLine(cx - s, cy - s, cx + s, cy + s, paint);
                canvas.drawLine(cx + s, cy - s, cx - s, cy + s, paint);
            } else if (type == SUCCESS_TYPE) {
                canvas.drawLine(cx - s, cy, cx - s / 3f, cy + s * 0.7f, paint);
                canvas.drawLine(cx - s / 3f, cy + s * 0.7f, cx + s, cy - s * 0.6f, paint);
            } else {
                canvas.drawLine(cx, cy - s, cx, cy + s * 0.3f, paint);
                canvas.drawPoint(cx, cy + s * 0.8f, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
