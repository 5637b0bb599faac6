/*
 * Shows a one-button message dialog whose title, content, button label and outside-touch setting
 * are collected through chained setters and applied once in onCreate via initView. Tapping the
 * button hands the dialog to OnCloseListener.onClick, which decides whether to dismiss it.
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

public class SingleDialog extends Dialog implements View.OnClickListener {

    private String title, content, positiveName;
    private Context mContext;
    private OnCloseListener listener;

    private TextView contentTxt, titleTxt, submitTxt;
    /**
     * Off by default, so a touch outside the dialog does not cancel it unless set before the first
     * show.
     */
    private boolean isCanCanOutSide = false;

    public SingleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SingleDialog(Context context, int theme, String content) {
        super(context, theme);
        mContext = context;
        this.content = content;
    }

    public SingleDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Lets a subclass choose cancelability and a cancel listener through the Dialog constructor.
     */
    protected SingleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Values set after the dialog is first shown do not reach the views, because they are copied
     * only in initView.
     */
    public SingleDialog setTitle(String title) {
        this.title = title;
        return SingleDialog.this;
    }

    public SingleDialog setContent(String content) {
        this.content = content;
        return this;
    }


    public SingleDialog setPositiveButton(String txt) {
        this.positiveName = txt;
        return this;
    }

    public SingleDialog setCanCanOutSide(boolean isOut) {
        this.isCanCanOutSide = isOut;
        return this;
    }

    public SingleDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single);
        setCanceledOnTouchOutside(isCanCanOutSide);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);

        // Content is set even when empty or null, while label and title keep the layout's text
        // unless a non-empty value was given.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    /**
     * The dialog is not dismissed here; with no listener the button does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onClick(SingleDialog.this);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
