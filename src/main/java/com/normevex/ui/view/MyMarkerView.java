/*
 * Shows a chart highlight popup with the name and formatted kWh value of the list entry whose
 * index equals the highlighted x value. setDatas must supply the list first; until then
 * refreshContent returns early and leaves the text unchanged. In single mode the marker hides
 * itself at x positions 0 and 2. getOffset places the popup centred horizontally above the touched
 * point.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.normevex.R;
import com.normevex.ui.activity.bottom.BottomEleMeterTool;

import java.text.DecimalFormat;
import java.util.List;

public class MyMarkerView extends MarkerView {

    private final Context mContext;
    private TextView tvTime;
    private TextView tvKw;
    /**
     * Keeps at least one integer digit and exactly two decimals, e.g. 3.456 is shown as 3.46.
     */
    private DecimalFormat format = new DecimalFormat("##0.00");
    private List<BottomEleMeterTool.EleBean> mList;
    private boolean mIsSingle;

    public MyMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        mContext = context;
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvKw = (TextView) findViewById(R.id.tvKw);

    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if(mList == null) return;
        // The x value is truncated to an int and used directly as a list index, so every plotted x
        // must be a valid index into mList.
        int xPos = (int) e.getX();
        float yValue = e.getY();
        if(mIsSingle && (xPos == 0 || xPos == 2) ){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
        }

        tvTime.setText(mList.get(xPos).nick);
        tvKw.setText(mContext.getString(R.string.ele_meter_power_kwh, format.format(mList.get(xPos).value)));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width to the left centres the popup on the point; the full height plus 10
        // pixels upward lifts it just above the point.
        return new MPPointF(-(getWidth()/2), -getHeight() - 10);
    }

    public void setDatas(boolean single, List<BottomEleMeterTool.EleBean> list) {
        mIsSingle = single;
        mList = list;
    }
}
