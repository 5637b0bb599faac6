/*
 * Draws three pie charts on one screen, each splitting fixed on and off values set in initData.
 * initView finds the charts and styles each one through initDevicePie, which also fills the shared
 * two-color array. initData builds one label-to-value map per chart and hands it to
 * setDevicePieData, which turns the map into slices, applies those colors and the value styling,
 * then redraws and animates the chart. Implementing AutoSize's CancelAdapt excludes the activity
 * from that library's screen adaptation.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

public class CountAreaActivity extends BaseActivity implements CancelAdapt{
    private Logger logger = Logger.getLogger(CountAreaActivity.class);

    private PieChart pieChart1, pieChart2, pieChart3;

    /**
     * Filled by initDevicePie and read by setDevicePieData, so a chart must be styled before its
     * data is set.
     */
    private int[] pie_colors;

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, CountAreaActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.count_area_title);
        setRight(false, null);

        pieChart1 = (PieChart) findViewById(R.id.chart_pie1);
        pieChart2 = (PieChart) findViewById(R.id.chart_pie2);
        pieChart3 = (PieChart) findViewById(R.id.chart_pie3);

        initDevicePie(pieChart1);
        initDevicePie(pieChart2);
        initDevicePie(pieChart3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Each pair sums to 100, so the raw values shown on the slices read as percentages.
        Map<String, Float> entries1 = new HashMap<>();
        entries1.put(getString(R.string.public_on), 70.0f);
        entries1.put(getString(R.string.public_off), 30.0f);
        setDevicePieData(pieChart1, entries1);

        Map<String, Float> entries2 = new HashMap<>();
        entries2.put(getString(R.string.public_on), 45.0f);
        entries2.put(getString(R.string.public_off), 55.0f);
        setDevicePieData(pieChart2, entries2);

        Map<String, Float> entries3 = new HashMap<>();
        entries3.put(getString(R.string.public_on), 60.0f);
        entries3.put(getString(R.string.public_off), 40.0f);
        setDevicePieData(pieChart3, entries3);
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_count_area;
    }


    public void initDevicePie(PieChart pieChart) {
        // Reassigned with the same two colors on every call; the first goes to the first slice and
        // the second to the next.
        pie_colors = new int[] {getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorBottomDefault)};

        pieChart.setCenterText("");
        // Slices show the raw map values, such as 70 and 30, not values recomputed as percentages.
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleRadius(61f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setDrawCenterText(false);
        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(Color.rgb(108, 176, 223));

        Description description = pieChart.getDescription();
        description.setEnabled(false);
        if (description.isEnabled()) {
            description.setText("Assets View");
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.animateX(2000);
        }

        // Slice labels are not drawn on the chart; the on and off names appear only in the legend.
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(Color.GRAY);
        pieChart.setEntryLabelTextSize(10f);
        // Adds 25 units of padding on the left and right.
        pieChart.setExtraOffsets(25,0,25,0);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setRotationAngle(120);


        Legend legend = pieChart.getLegend();
        legend.setEnabled(true);
        // The legend was just enabled, so this branch always runs and stacks the entries
        // vertically at the bottom right, outside the chart.
        if (legend.isEnabled()) {
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setDrawInside(false);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setFormToTextSpace(4f);
        }
    }

    /**
     * Turns each map entry into a slice, using the value as its size and the key as its label,
     * then replaces the chart's data and redraws it.
     */
    private void setDevicePieData(PieChart pieChart, Map<String, Float> entries) {
        // The map is a HashMap, so the slice order, and therefore which label gets which color,
        // follows its iteration order rather than the order of the put calls.
        Iterator iter = entries.entrySet().iterator();
        List<PieEntry> pieEntries = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The value is converted through its text form, so 70.0f becomes "70.0" and then 70.0.
            float f = Float.valueOf(entry.getValue().toString());
            String key = entry.getKey().toString();
            pieEntries.add(new PieEntry(f, key));
        }

        // The empty label leaves the data set without a legend caption of its own.
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are assigned by slice position: the first slice gets the primary color and the
        // second gets the bottom default color.
        dataSet.setColors(pie_colors);
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.YELLOW);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Zero decimal places, so a value of 70.0 is drawn as "70".
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        // Clears any highlighted slice left from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // Plays a one-second ease-in-out animation along the X axis each time new data is set.
        pieChart.animateX(1000, Easing.EasingOption.EaseInOutQuad);
    }
}
