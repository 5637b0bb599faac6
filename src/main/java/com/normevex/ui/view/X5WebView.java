package com.normevex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The Tencent X5 WebView, declared in layouts under the app's own name.
 */
public class X5WebView extends WebView {

    /**
     * Only the code and layout-inflation constructors are provided.
     */
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
