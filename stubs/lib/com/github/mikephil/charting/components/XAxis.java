// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis of a bar chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * BOTTOM by default here; the library defaults to TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
