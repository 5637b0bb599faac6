// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A bar chart: bars as rectangles over an x axis with labels and a left y axis, the whole data range
 * in view (no zoom or drag). A tap selects the nearest bar and shows the marker over it.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private MarkerView mMarker;
    /**
     * These zoom and drag flags are only stored. Nothing in this stub reads them, so taps select
     * bars and nothing else happens. In the library they govern double-tap zoom, dragging, pinch
     * zoom and scaling along each axis.
     */
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    /**
     * The visible range limits are never read here, so the whole x range is always drawn. In the
     * library they cap how much of the x axis shows at once.
     */
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum;
    /** Plot area and value ranges of the last drawing, used to map taps to values. */
    private RectF mContent;
    private float mXMin;
    private float mXMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView marker) {
        mMarker = marker;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<BarEntry> entries = mData.getDataSet().getEntries();
        float barWidth = mData.getBarWidth();
        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        for (BarEntry e : entries) {
            dataXMin = Math.min(dataXMin, e.getX());
            dataXMax = Math.max(dataXMax, e.getX());
            dataYMin = Math.min(dataYMin, e.getY());
            dataYMax = Math.max(dataYMax, e.getY());
        }
        float xMin = mXAxis.hasAxisMinimum() ? mXAxis.getAxisMinimum() : dataXMin - barWidth / 2f;
        float xMax = mXAxis.hasAxisMaximum() ? mXAxis.getAxisMaximum() : dataXMax + barWidth / 2f;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float yMin = mAxisLeft.hasAxisMinimum() ? mAxisLeft.getAxisMinimum() : Math.min(0f, dataYMin);
        float yMax = mAxisLeft.hasAxisMaximum() ? mAxisLeft.getAxisMaximum() : dataYMax + (dataYMax - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float axisTextSize = dp(mAxisLeft.getTextSize());
        mPaint.setTextSize(axisTextSize);
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float labelWidth = leftLabels ? Math.max(mPaint.measureText(mAxisLeft.getFormattedLabel(yMax)),
                mPaint.measureText(mAxisLeft.getFormattedLabel(yMin))) + dp(5f) : 0f;
        RectF content = new RectF(dp(5f) + labelWidth, dp(10f), getWidth() - dp(5f),
                getHeight() - dp(5f) - (xLabels ? axisTextSize + dp(5f) : 0f));
        mContent = content;
        mXMin = xMin;
        mXMax = xMax;

        // Bars, clipped to the plot area.
        int saveId = canvas.save();
        canvas.clipRect(content);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = toPixelX(e.getX() - barWidth / 2f, xMin, xMax, content);
            float right = toPixelX(e.getX() + barWidth / 2f, xMin, xMax, content);
            float top = toPixelY(Math.max(e.getY() * mPhaseY, yMin), yMin, yMax, content);
            float bottom = toPixelY(Math.max(Math.min(0f, e.getY()), yMin), yMin, yMax, content);
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
        }
        canvas.restoreToCount(saveId);

        // Values over the bars.
        if (mData.isDrawValuesEnabled()) {
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(dp(mData.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (BarEntry e : entries) {
                if (e.getX() < xMin || e.getX() > xMax) {
                    continue;
                }
                canvas.drawText(mData.getValueFormatter().getFormattedValue(e.getY()),
                        toPixelX(e.getX(), xMin, xMax, content),
                        toPixelY(e.getY() * mPhaseY, yMin, yMax, content) - dp(3f), mPaint);
            }
        }

        // Axis lines and labels.
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        // For the right axis only the line is drawn, never its labels. The library draws
        // right-axis labels whenever that axis and its labels are enabled.
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
        mPaint.setTextSize(axisTextSize);
        if (xLabels) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float x : labelPositions(mXAxis, xMin, xMax)) {
                canvas.drawText(mXAxis.getFormattedLabel(x), toPixelX(x, xMin, xMax, content),
                        content.bottom + dp(3f) + axisTextSize, mPaint);
            }
        }
        if (leftLabels) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (float y : labelPositions(mAxisLeft, yMin, yMax)) {
                canvas.drawText(mAxisLeft.getFormattedLabel(y), content.left - dp(3f),
                        toPixelY(y, yMin, yMax, content) - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
            }
        }

        // Marker over the selected bar.
        Entry selected = mHighlight == null ? null : getEntryForX(mHighlight.getX());
        if (mMarker != null && selected != null) {
            mMarker.refreshContent(selected, mHighlight);
            mMarker.draw(canvas, toPixelX(selected.getX(), xMin, xMax, content),
                    toPixelY(selected.getY() * mPhaseY, yMin, yMax, content));
        }
    }

    /**
     * Label positions: with force, label-count positions from min to max; otherwise every
     * granularity step (at least the range over the label count) between them.
     */
    private float[] labelPositions(AxisBase axis, float min, float max) {
        int count = Math.max(axis.getLabelCount(), 2);
        if (axis.isForceLabelsEnabled()) {
            float[] positions = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                positions[i] = min + i * step;
            }
            return positions;
        }
        float step = Math.max(axis.getGranularity(), (max - min) / count);
        step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
        float first = (float) Math.ceil(min / step) * step;
        int n = Math.max(0, (int) Math.floor((max - first) / step) + 1);
        float[] positions = new float[n];
        for (int i = 0; i < n; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    private float toPixelX(float x, float xMin, float xMax, RectF content) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y, float yMin, float yMax, RectF content) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent == null || !mContent.contains(x, y)) {
            return null;
        }
        float xValue = mXMin + (x - mContent.left) / mContent.width() * (mXMax - mXMin);
        BarEntry closest = null;
        for (BarEntry e : mData.getDataSet().getEntries()) {
            if (closest == null || Math.abs(e.getX() - xValue) < Math.abs(closest.getX() - xValue)) {
                closest = e;
            }
        }
        return closest == null ? null : new Highlight(closest.getX(), closest.getY(), 0);
    }

    @Override
    protected Entry getEntryForX(float x) {
        for (BarEntry e : mData.getDataSet().getEntries()) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }
}
