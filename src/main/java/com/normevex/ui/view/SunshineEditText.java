/*
 * An EditText that masks listed words as text changes. After each change it asks WordFilter
 * whether the text contains any of them. If it does, it swaps in the filtered text and moves the
 * cursor to the end. getText and setText only call the superclass.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ham.sensitivewdfilter.WordFilter;

public class SunshineEditText extends AppCompatEditText {
    public SunshineEditText(Context context) {
        super(context);
    }

    public SunshineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SunshineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Editable getText() {
        return super.getText();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text != null && WordFilter.isContains(text.toString())) {
            CharSequence sequence = WordFilter.doFilter(text.toString());
            // setText fires onTextChanged again, and that nested call stops only when
            // WordFilter.isContains returns false for the filtered text.
            setText(sequence);
            // Puts the cursor after the replaced text so typing goes on at the end.
            Selection.setSelection(getText(), sequence.length());
        }
    }
}
