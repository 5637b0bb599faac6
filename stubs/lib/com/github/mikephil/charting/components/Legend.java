// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.components;

/**
 * The list of colour swatches and labels drawn under a chart.
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    /**
     * CENTER by default here; the library defaults to LEFT.
     */
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private boolean mDrawInside = false;
    private float mFormToTextSpace = 5f;

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setDirection(LegendDirection direction) {
        mDirection = direction;
    }

    /**
     * When true the legend is drawn over the chart instead of taking room below it.
     */
    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setFormToTextSpace(float spaceDp) {
        mFormToTextSpace = spaceDp;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }
}
