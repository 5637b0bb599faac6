// Stand-in for the MPAndroidChart 3.0.x library (com.github.mikephil.charting): a plain chart view written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie chart: slices as arcs, starting at the rotation angle and going clockwise, with an optional
 * hole, centre text, values, labels and legend. A highlight's x is the slice index. Sizes are in dp.
 */
public class PieChart extends Chart<PieData> {
    private final Legend mLegend = new Legend();
    private CharSequence mCenterText = "";
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawCenterText = true;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;
    private float mRotationAngle = 270f;
    /**
     * Rotation and drag friction are stored but never read, so this stub has no drag to turn the
     * pie. In the library, turning the pie by touch is on by default, and these settings control
     * it.
     */
    private boolean mRotationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /**
     * When true the values are drawn as percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        RectF box = circleBox();
        float radius = box.width() / 2f;

        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            // Sweeps grow with mPhaseX and ignore mPhaseY. So here animateX draws the pie in and
            // animateY changes nothing, while in the library the slices follow the y phase.
            float sweep = sliceAngle(entries.get(i), total) * mPhaseX;
            RectF sliceBox = new RectF(box);
            if (mHighlight != null && (int) mHighlight.getX() == i) {
                float shift = dp(set.getSelectionShift());
                sliceBox.inset(-shift, -shift);
            }
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(sliceBox, angle, sweep, true, mPaint);
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * mHoleRadiusPercent / 100f, mPaint);
        }

        drawValues(canvas, set, entries, total, box);

        if (mDrawCenterText && !TextUtils.isEmpty(mCenterText)) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(dp(mCenterTextSize));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText.toString(), box.centerX(),
                    box.centerY() - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }

        if (mLegend.isEnabled()) {
            drawLegend(canvas, set, entries);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total, RectF box) {
        float radius = box.width() / 2f;
        float textRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
        float valueSize = dp(mData.getValueTextSize());
        float labelSize = dp(mEntryLabelTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = sliceAngle(entry, total);
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = box.centerX() + (float) (textRadius * Math.cos(middle));
            float y = box.centerY() + (float) (textRadius * Math.sin(middle));
            if (mData.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? entry.getY() / total * 100f : entry.getY();
                String text = mData.getValueFormatter().getFormattedValue(value) + (mUsePercentValues ? " %" : "");
                mPaint.setColor(mData.getValueTextColor());
                mPaint.setTextSize(valueSize);
                canvas.drawText(text, x, y, mPaint);
                y += valueSize;
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(labelSize);
                canvas.drawText(entry.getLabel(), x, y, mPaint);
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, List<PieEntry> entries) {
        float form = dp(8f);
        float formToText = dp(mLegend.getFormToTextSpace());
        float entrySpace = dp(6f);
        float line = legendLineHeight();
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;

        float width = 0f;
        for (PieEntry entry : entries) {
            float w = form + formToText + mPaint.measureText(label(entry));
            width = horizontal ? width + w + entrySpace : Math.max(width, w);
        }
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? getWidth() - dp(5f) - width : (getWidth() - width) / 2f;
        float y = getHeight() - legendHeight(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            String text = label(entries.get(i));
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y + (line - form) / 2f, x + form, y + (line + form) / 2f, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(text, x + form + formToText, y + line / 2f - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
            if (horizontal) {
                x += form + formToText + mPaint.measureText(text) + entrySpace;
            } else {
                y += line;
            }
        }
    }

    private String label(PieEntry entry) {
        return entry.getLabel() == null ? "" : entry.getLabel();
    }

    private float legendLineHeight() {
        return dp(mLegend.getTextSize()) * 1.6f;
    }

    private float legendHeight(int count) {
        int lines = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL ? 1 : count;
        return lines * legendLineHeight();
    }

    /**
     * The square the pie is drawn in: the view less the extra offsets, the legend and room for the
     * selection shift.
     */
    private RectF circleBox() {
        float legend = mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()
                ? legendHeight(mData.getEntryCount()) : 0f;
        float left = dp(mExtraLeft);
        float top = dp(mExtraTop);
        float right = getWidth() - dp(mExtraRight);
        float bottom = getHeight() - dp(mExtraBottom) - legend;
        float shift = dp(mData.getDataSet().getSelectionShift());
        float diameter = Math.max(0f, Math.min(right - left, bottom - top) - 2 * shift);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        return new RectF(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
    }

    private float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        return total;
    }

    private float sliceAngle(PieEntry entry, float total) {
        return total == 0f ? 0f : entry.getY() / total * 360f;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF box = circleBox();
        float dx = x - box.centerX();
        float dy = y - box.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > box.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = total(entries);
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += sliceAngle(entries.get(i), total);
            if (angle < end) {
                return new Highlight(i, entries.get(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForX(float x) {
        List<PieEntry> entries = mData.getDataSet().getEntries();
        int index = (int) x;
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }
}
