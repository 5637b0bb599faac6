// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;

/**
 * The data set a chart shows and how its values are written on it. Text sizes are in dp.
 */
public class ChartData<T extends DataSet<? extends Entry>> {
    /**
     * One set only, unlike the library, which keeps a list of sets.
     */
    private final T mDataSet;
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;
    private boolean mDrawValues = true;
    private DefaultValueFormatter mValueFormatter = new DefaultValueFormatter(1);

    public ChartData(T dataSet) {
        mDataSet = dataSet;
    }

    public T getDataSet() {
        return mDataSet;
    }

    public int getEntryCount() {
        return mDataSet.getEntryCount();
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueFormatter(DefaultValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public DefaultValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
