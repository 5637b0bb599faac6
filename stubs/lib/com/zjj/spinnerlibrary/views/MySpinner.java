// Stand-in for the spinner library (com.zjj.spinnerlibrary): a text field that opens a popup holding a content view the app supplies.
package com.zjj.spinnerlibrary.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text field showing the current choice; a click opens a popup under it, as wide as the field,
 * holding the content view set by the app, which closes it with dismiss().
 */
public class MySpinner extends AppCompatTextView {
    private PopupWindow mPopup;

    public MySpinner(Context context) {
        super(context);
        init();
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> {
            if (mPopup != null && !mPopup.isShowing()) {
                mPopup.setWidth(getWidth());
                mPopup.showAsDropDown(this);
            }
        });
    }

    /**
     * The view shown in the popup; replaces the earlier one.
     */
    public void setContentView(View view) {
        dismiss();
        mPopup = new PopupWindow(view, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}
