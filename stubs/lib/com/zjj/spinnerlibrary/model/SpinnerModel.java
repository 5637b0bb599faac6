// Stand-in for the spinner library (com.zjj.spinnerlibrary): a text field that opens a popup holding a content view the app supplies.
package com.zjj.spinnerlibrary.model;

/**
 * One option of a multi-choice spinner: shown text, value and whether it is checked.
 */
public class SpinnerModel {
    private final String mText;
    private final String mValue;
    private boolean mChecked;

    /**
     * Note the order: text first, then value.
     */
    public SpinnerModel(String text, String value) {
        mText = text;
        mValue = value;
    }

    /**
     * Note the order: value first, then text.
     */
    public SpinnerModel(String value, String text, boolean checked) {
        mValue = value;
        mText = text;
        mChecked = checked;
    }

    public String getText() {
        return mText;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
