// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Formats drawn values with a fixed number of decimals, e.g. 70.0 with 0 digits gives "70".
 */
public class DefaultValueFormatter {
    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
