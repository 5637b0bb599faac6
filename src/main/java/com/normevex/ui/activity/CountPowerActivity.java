/*
 * Shows a donut pie of device kinds and a bar chart of power use for whichever slice the user
 * taps. initView styles both charts. initData fills the pie with five equal slices and listens for
 * taps. A tap asks DeviceManager for the last 30 days of readings for that slice's label, and the
 * reply comes back later on the event bus as code 70, which setPower turns into bars. pieValues
 * and pie_colors are shared between the pie and the bars, so each bar series gets the same color
 * as the slice it came from.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

//用电量统计
public class CountPowerActivity extends BaseActivity implements CancelAdapt {
    private Logger logger = Logger.getLogger(CountPowerActivity.class);
    private PieChart pieChart;
    private BarChart barChart;
    /**
     * Raw map from device label to the slice value, held as a String. setDevicePieData and
     * setPower both iterate it, so its iteration order decides the slice colors and the bar color.
     * Keys are resource strings, so two equal strings would merge into a single slice.
     */
    private HashMap pieValues = new HashMap();
    /**
     * Assigned by initDevicePie and read by setDevicePieData and setPower, so both of those need
     * initDevicePie to have run first.
     */
    private int[] pie_colors;

    /**
     * Plain launch with no extras, because the page loads all of its data itself.
     */
    public static void startActivity(BaseActivity mActivity) {
        mActivity.startActivity(new Intent(mActivity, CountPowerActivity.class));
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.count_power_title);
        setRight(false,null);

        pieChart = (PieChart) findViewById(R.id.chart_pie);
        barChart = (BarChart) findViewById(R.id.chart_bar);
        // Both init methods only style the charts; data arrives from initData and later bus
        // events.
        initDevicePie();
        initPowerBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // A slice tap starts a request whose result reaches this page only through the code 70
        // event, not through this listener.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pieEntry = (PieEntry) e;

                // 查询最近30天的用电量
                DeviceManager.getManager().getElectriesCharge(pieEntry.getLabel(),null,"2",System.currentTimeMillis()/1000-30*24*3600+"",System.currentTimeMillis()/1000+"");
            }

            @Override
            public void onNothingSelected() {
                // Deselecting a slice empties the bar chart, which then shows its "no data." text.
                barChart.clear();
            }
        });
        // The map is cleared first so that a repeat call starts over. Five labels each worth "1"
        // give five equal slices, parsed to 1.0 in setDevicePieData.
        pieValues.clear();
        pieValues.put(getString(R.string.public_gateway),"1");
        pieValues.put(getString(R.string.public_button),"1");
        pieValues.put(getString(R.string.public_box),"1");
        pieValues.put(getString(R.string.public_smart_light),"1");
        pieValues.put(getString(R.string.public_airc),"1");
        setDevicePieData(pieValues);
    }

    //实际用电展示
    private void setPower(String label, electric_get_res.ElectricBean electricBean) {
        // Re-applied on every result, which also replays the 1000 ms rise animation for the new
        // bars.
        initPowerBar();

        List<EleBean> lists = new ArrayList<>();
        // Pairs time.get(i) with value.get(i), so value needs at least as many items as time. Each
        // value must parse as a float, or parseFloat throws NumberFormatException.
        for(int i=0;i<electricBean.time.size();i++){
            lists.add(new EleBean(electricBean.time.get(i),Float.parseFloat(electricBean.value.get(i))));
        }

        // 使用与饼图中对应扇形相同的颜色
        Iterator<String> itr = pieValues.keySet().iterator();
        // Finds the label's position in the same HashMap iteration order that setDevicePieData
        // used for the slices, which matches while the map is unchanged. Example: if the label is
        // the third key, pos = 2 and the color is pie_colors[2]. An unknown label runs pos up to
        // 5, and 5 % 5 = 0 picks the first color.
        int pos = 0;
        while (itr.hasNext()){
            String s = itr.next();
            if(s.equals(label)){
                break;
            }
            pos++;
        }
        int color = pie_colors[pos % pie_colors.length];

        setPowerBarData(lists, color);
    }

    /**
     * One reading: the time label and its parsed value. Only value feeds the bars.
     */
    public class EleBean {
        public String name;
        public float value;

        public EleBean(String name, float value) {
            this.name = name;
            this.value = value;
        }
    }

    public void initDevicePie() {
        // Five colors, one per slice. PieDataSet applies them by entry index, which setPower
        // mirrors with pos % pie_colors.length.
        pie_colors = new int[] {  //全能颜色
                Color.rgb(0, 200, 210),
                Color.rgb(55, 162, 218),
                Color.rgb(141, 120, 233),
                Color.rgb(255, 159, 127),
                Color.rgb(255, 219, 92)
        };


        //设置中央文字
        pieChart.setCenterText(getString(R.string.public_device_total));
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // draw hole in pie chart   x 轴 中间的空
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleRadius(61f);
        // set the color of the transparent circle
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(20);
        pieChart.setCenterTextColor(Color.rgb(108, 176, 223));

        //设置描述
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        if (description.isEnabled()) {
            description.setText("Assets View");
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.animateX(2000);
        }
        //扇形图有数字
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.GRAY);
        pieChart.setEntryLabelTextSize(10f);
        // Extra left and right offsets keep room beside the donut for the gray entry labels.
        pieChart.setExtraOffsets(25f,0f,25f,0f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setRotationAngle(120);

        //图例设置
        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        if (l.isEnabled()){
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setFormToTextSpace(4f);
        }
    }
    /**
     * Builds one PieEntry per map entry, labelled with the key. Values go through toString and
     * Float.valueOf, so a non-numeric value throws NumberFormatException and an empty map yields
     * an empty pie.
     */
    private void setDevicePieData(Map<String,Float> valuesMap){
        List<PieEntry> values = new ArrayList<>();
        // 原始类型的Entry：值实际为字符串
        for (Map.Entry item : valuesMap.entrySet()){
            values.add(new PieEntry(Float.valueOf(item.getValue().toString()),item.getKey().toString()));
        }

        PieDataSet pieDataSet = new PieDataSet(values, "");

        //设置扇形之间的间隔
        pieDataSet.setSliceSpace(3f);
        //按照此值放大对应扇形
        pieDataSet.setSelectionShift(5f);
        //设置扇形颜色
        pieDataSet.setColors(pie_colors);
        //折线起始偏移百分比
        pieDataSet.setValueLinePart1OffsetPercentage(100f);
//        按照比例设定折线第一部分长度
        pieDataSet.setValueLinePart1Length(0.3f);
//        比例设定折线第二部分长度
        pieDataSet.setValueLinePart2Length(0.4f);
//        折线颜色
        pieDataSet.setValueLineColor(Color.YELLOW);
//        数字位置
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData data = new PieData(pieDataSet);
        // Zero decimal places, so a slice worth 1.0 shows as "1".
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setData(data);
        // Clears any previous highlight so that no slice stays selected after new data is set.
        pieChart.highlightValues(null);
        pieChart.invalidate();

        //设置显示动画
        pieChart.animateX(1000, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Only styles the bar chart and sets no data. Dragging and Y scaling stay on, X scaling and
     * double-tap zoom are off.
     */
    private void initPowerBar() {
        Description description = barChart.getDescription();
        description.setText("用电量统计");
        description.setTextSize(10f);
        description.setYOffset(500f);

        barChart.setNoDataText("no data.");
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.animateY(1000);

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setScaleYEnabled(true);

        barChart.setScaleXEnabled(false);
    }

    List<BarEntry> barEntries = new ArrayList<>();
    /**
     * Builds 32 zero bars at x = 0..31, then overwrites bar i + 1 with data[i]. data may hold at
     * most 31 items or set() throws.
     */
    private void setPowerBarData(List<EleBean> data,int color) {
        // barEntries is a field reused by every call, so it is cleared before the 32 fresh entries
        // are built.
        barEntries.clear();
        barEntries.add(new BarEntry(0,0));
        for(int i=1;i<=31;i++){
            barEntries.add(new BarEntry(i,0));
        }

        // Example: five readings fill bars 1..5 with data[0..4], and bars 6..31 stay at 0.
        for(int i=0;i<data.size();i++){
            EleBean val = data.get(i);
            barEntries.set(i+1,new BarEntry(i+1,val.value));
        }

        XAxis xAxis = barChart.getXAxis();
        //显示x轴刻度值
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
//      网格线
        xAxis.setDrawGridLines(false);
        // The axis runs from 1 to 31, so the always-zero bar at x = 0 stays outside the visible
        // range.
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(31);
        //x轴刻度数量
        xAxis.setLabelCount(31,true);

        //x轴刻度值格式化
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With forced labels, 31 labels land one unit apart on 1..31, so each shows as a
                // whole number, for example 5.0 as "5". A non-whole value would get an empty
                // label.
                return value%1==0?(int)value+"":"";
            }
        });

        YAxis rightAxis = barChart.getAxisRight();  // 隐藏右边的坐标轴
        rightAxis.setDrawGridLines(false);          // 右边 是否绘制格线
        rightAxis.setEnabled(true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawGridLinesBehindData(true);

        // Y starts at 0, and its top is recomputed from the data on every call.
        yAxis.setAxisMinimum(0);
        yAxis.resetAxisMaximum();
        yAxis.setSpaceBottom(0);
        yAxis.setGridColor(Color.YELLOW);

        BarDataSet barDataSet = new BarDataSet(barEntries, "用电量 kW·h");
        barDataSet.setColor(color);
        BarData data1 = new BarData(barDataSet);
        data1.setValueTextColor(color);
        data1.setDrawValues(false);//设置条上的值不显示
        data1.setValueTextSize(10f);
        // Bars are 0.2 x-units wide, leaving gaps between the one-unit slots.
        data1.setBarWidth(0.2f);
        barChart.setData(data1);
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_count_power;
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent mEvent) {
        // Code 70 carries the label and readings requested by a slice tap; other codes are ignored
        // here.
        switch (mEvent.getCode()) {
            case 70:
                String label = mEvent.getLabel();
                setPower(label, mEvent.getElectric());
                break;

        }
    }




}
