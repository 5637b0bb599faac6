/*
 * Shows a single-button dialog on the socket layout; the content comes only from a constructor,
 * while title, button label and outside-touch setting are chained setters applied once in onCreate
 * via initView. Tapping the button passes the dialog to OnCloseListener.onClick, and the listener
 * can only be supplied through the four-argument constructor.
 */
package com.normevex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normevex.R;

public class SocketDialog extends Dialog implements View.OnClickListener {

    private String title, content, positiveName;
    private Context mContext;
    private OnCloseListener listener;

    private TextView contentTxt, titleTxt, submitTxt, helpTxt;
    /**
     * False by default; applied only in onCreate, so it must be set before the first show.
     */
    private boolean isCanCanOutSide = false;

    public SocketDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SocketDialog(Context context, int theme, String content) {
        super(context, theme);
        mContext = context;
        this.content = content;
    }

    public SocketDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected SocketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Like the other setters, only values stored before onCreate reach the views.
     */
    public SocketDialog setTitle(String title) {
        this.title = title;
        return SocketDialog.this;
    }

    public SocketDialog setPositiveButton(String txt) {
        positiveName = txt;
        return this;
    }

    public SocketDialog setCanCanOutSide(boolean isOut) {
        isCanCanOutSide = isOut;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_socket);
        setCanceledOnTouchOutside(isCanCanOutSide);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        helpTxt = findViewById(R.id.help);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);

        // Content is applied even if null or empty, whereas the label and title fall back to the
        // layout text when empty.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    /**
     * The button never dismisses the dialog itself; without a listener a tap has no effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onClick(SocketDialog.this);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
