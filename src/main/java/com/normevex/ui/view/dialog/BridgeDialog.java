/*
 * Shows a modal countdown dialog: show() fills in the waiting title and a success message
 * formatted with the remaining seconds, then posts a runnable that decrements the count once per
 * second and rewrites the message. When the count is no longer positive the runnable dismisses the
 * dialog and calls OnCloseListener.onDismiss; close() dismisses early and removes the pending tick
 * without calling the listener. Back presses and outside touches do nothing.
 */
package com.normevex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.normevex.R;

public class BridgeDialog extends Dialog {

    private String content, title;
    private Context mContext;
    private OnCloseListener listener;
    private Handler handler = new Handler();
    /**
     * With time 3 the message reads 3, then 2, 1 and 0 at one-second steps, and the dialog closes
     * at the third tick; a start of 0 still waits one tick and shows -1 before closing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time -= 1;
            content = mContext.getString(R.string.bridge_wifi_bridge_success, time);
            if (!TextUtils.isEmpty(content)) {
                contentTxt.setText(content);
            }
            if (time > 0) {
                handler.postDelayed(runnable, 1000);
            } else {
                dismiss();

                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    };
    private long time;


    private TextView contentTxt, titleTxt;

    /**
     * time is the starting count in seconds.
     */
    public BridgeDialog(Context context, int theme, long time, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
        this.time = time;
    }

    public BridgeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bridge);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
    }

    @Override
    public void show() {
        super.show();

        title = mContext.getString(R.string.public_waiting);
        content = mContext.getString(R.string.bridge_wifi_bridge_success, time);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
        }

        handler.postDelayed(runnable, 1000);
    }

    public void close() {
        this.dismiss();
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onBackPressed() {
    }

    public interface OnCloseListener {
        void onDismiss();
    }
}
