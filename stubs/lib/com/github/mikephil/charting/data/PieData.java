// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.data;

/**
 * The data of a pie chart: one set of slices.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
