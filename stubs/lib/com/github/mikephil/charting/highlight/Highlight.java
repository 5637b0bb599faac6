// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: its x (the entry's x, or its index in a pie), its y and the data set it belongs to.
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /**
     * True when both point at the same value.
     */
    public boolean equalTo(Highlight h) {
        // Only x and data set index are compared; the library also compares the stack and data
        // index.
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex;
    }
}
