/*
 * Builds a message dialog from texts stored by chainable setters and binds them to its layout when
 * the dialog is first created. Both buttons report to one OnCloseListener with a confirm flag,
 * true for submit and false for cancel. With no listener, submit does nothing visible.
 */
package com.normevex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normevex.R;

/**
 * Two-button confirm dialog. The positive button only notifies the listener, which dismisses the
 * dialog itself; the negative button notifies the listener and then closes the dialog.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * A null or empty title or button text leaves the layout's own text in place.
     */
    private String title, content, positiveName, negativeName;
    private OnCloseListener listener;

    /**
     * These stay null until onCreate runs, and the setters never touch them.
     */
    private TextView contentTxt, titleTxt, submitTxt, cancelTxt;

    /**
     * Starts with no listener and no texts, so the caller supplies them through the setters.
     */
    public CommomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CommomDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Texts are read once in onCreate, so they must be set before the first show.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setPositiveButton(String txt) {
        this.positiveName = txt;
        return this;
    }

    public CommomDialog setNegativeButton(String txt) {
        this.negativeName = txt;
        return this;
    }

    public CommomDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // A tap outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
        titleTxt = findViewById(R.id.dialog_commom_title);
        contentTxt = findViewById(R.id.dialog_commom_content);
        submitTxt = findViewById(R.id.dialog_commom_submit);
        cancelTxt = findViewById(R.id.dialog_commom_cancel);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // This is set without an empty check, so a null content shows an empty message instead of
        // the layout's text.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after this branch, and only the listener can close it.
        if (v.getId() == R.id.dialog_commom_submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else if (v.getId() == R.id.dialog_commom_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            // This runs after the listener, so the listener still sees a showing dialog, and it
            // runs even when no listener is set.
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
