/*
 * Drives a RecyclerView list in which each row is one device function from FunctionTable. Each row
 * has a checkbox to pick it and, once picked, controls such as seek bars, option chips, a color
 * picker or a machine-number wheel, all editing one shared DeviceStatus. setData must run first:
 * it builds the rows, may prepend a NONE row, creates the status, fills the parallel selection and
 * first-init flag lists and restores a saved choice. getItemViewType maps each functionType to a
 * layout that onCreateViewHolder inflates, and onBindViewHolder wires its controls to the status.
 * A checkbox click applies exclusion rules, markItem seeds defaults for selected rows and
 * clearNotSelect wipes unselected ones, which getStatus also does before returning the status.
 */
package com.normevex.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.skydoves.colorpickerview.ColorListener;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.ColorPickerView;
import com.normevex.ui.view.RoundImageView;
import com.normevex.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The row list, the selection flags and the first-init flags are index-aligned; any code that adds
 * or removes a row must keep all three in step, as setData does when it rebuilds them.
 */
public class DeviceMotionConfigAdapter extends BaseAdapter {

    /**
     * Activity used to look up strings, convert dp to px and host the machine-number wheel dialog.
     */
    private BaseActivity   mContext;
    /**
     * Selected flag per row, at the same index as mFunctionList; a click never deselects the last
     * selected row, because deselecting is refused when only one row is selected.
     */
    private List<Boolean>  mBooleans    = new ArrayList<>();
    /**
     * Per-row flag meaning the row's value has not been seeded yet; in multi-select mode markItem
     * writes defaults only while it is true and then clears it, and clearNotSelect sets it back
     * when the row is unselected.
     */
    private List<Boolean>  mInits       = new ArrayList<>();
    /**
     * Single status object that every row's controls write into; setData replaces it, so
     * onBindViewHolder, markItem and getStatus depend on setData having run first.
     */
    private DeviceStatus   mStatus;
    /**
     * setData stores the caller's list itself, so the NONE row it inserts for type 2 also appears
     * in the caller's list.
     */
    private List<FunctionTable> mFunctionList = new ArrayList<>();

    /**
     * Choices for the machine-number wheel, filled by setData with "ALL" followed by "0" to "63",
     * 65 entries in all.
     */
    private List<String>   mOptionsItems = new ArrayList<>();

    /**
     * Set on each setData call; decides whether selecting a row clears all others (false) or
     * applies only the grouped exclusions in the click handler (true), and whether markItem
     * reseeds every selected row on each click.
     */
    private boolean isMutilFunc = false;  //可多选
    /**
     * Set only through the two-argument constructor; picks the grid-picker layout and binding
     * branch for type "4" rows instead of the skydoves picker with a brightness seek bar.
     */
    private boolean is1_7Light = false; //颜色项使用 1_7 色板

    /**
     * Leaves is1_7Light false, so color rows use the skydoves picker layout.
     */
    public DeviceMotionConfigAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public DeviceMotionConfigAdapter(BaseActivity context, boolean is1_7Light) {
        this.mContext = context;
        this.is1_7Light = is1_7Light;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // itemType is the layout resource id returned by getItemViewType, so it is inflated
        // directly; attachToRoot is false because the RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(itemType, viewGroup, false);
        Holder holder = new Holder(inflate);
        return holder;
    }

    /**
     * Returns a layout id rather than a small type code, so onCreateViewHolder can inflate it
     * without a lookup; rows sharing a layout reuse recycled holders, so each bind must set every
     * control it touches.
     */
    @Override
    public int getItemViewType(int position) {
        String type = mFunctionList.get(position).functionType;
        switch (type){
            case "0":
                return R.layout.item_device_motion_config_none;
            case "1":
            case "6":
            case "8":
            case "12":
            case "18":
            case "32":
                return R.layout.item_device_motion_config_line;
            case "4":
                // onBindViewHolder's case "4" branches on the same flag and expects the view ids
                // of the matching layout.
                return is1_7Light?R.layout.item_device_motion_config_1_7_color:R.layout.item_device_motion_config_color;
            case "2":
            case "3":
            case "17":
            case "28":
            case "29":
            case "30":
            case "33":
            case "36":
            case "38":
                return R.layout.item_device_motion_config_value;
            case "20":
                return R.layout.item_device_motion_config_tempure;
            case "19":
            case "26":
                return R.layout.item_device_motion_config_than_value;
            case "7":
                return R.layout.item_device_motion_config_wind_speed;
            case "34":
                return R.layout.item_device_motion_config_machine_no;
            // Any unlisted functionType, such as "5" or "9", gets the empty layout, and
            // onBindViewHolder's default case binds nothing beyond the checkbox.
            default:
                return R.layout.item_device_motion_config_empty;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates Holder instances.
        final Holder h= (Holder) holder;
        final FunctionTable table = mFunctionList.get(position);
        // Snapshot used to set the checkbox during this bind; the click listener below reads
        // mBooleans again so it sees the current value.
        final boolean isSelect = mBooleans.get(position);
        // One listener serves both the checkbox and its surrounding layout, so tapping either
        // toggles the row.
        View.OnClickListener listener=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Desired new state for the clicked row: true runs the exclusion pass, false only
                // deselects when another row stays selected.
                boolean b=!mBooleans.get(position);

                // True when the clicked row is NONE ("0") or power ("1"); in multi-select mode
                // such a row clears every other row except a forced machine-number row.
                boolean li = "0".equals(table.functionType) ||
                    "1".equals(table.functionType);
                // True when the clicked row belongs to the "28", "29", "30" group; in multi-select
                // mode it then clears only the other members of that group.
                boolean tempure = "28".equals(table.functionType) ||
                    "30".equals(table.functionType) ||
                    "29".equals(table.functionType);

                if (b) {
                    //如果选中, 排除其他选选项功能
                    mBooleans.set(position, true);
                    // Walks every row and decides its new flag. Example, single-select rows ["0",
                    // "3", "34"], click row 1: row 0 is cleared at i=0, so at i=2 NONE is no
                    // longer selected and the "34" row is forced on; rows 1 and 2 end selected.
                    for (int i = 0; i < mBooleans.size(); i++) {
                        // Row 0 is never the forced machine-number row; from i=1 onward row 0's
                        // flag is already final for this pass because i=0 was handled first.
                        if (i >= 1) {
                            boolean noneSelected = false;
                            // When the first row is NONE and still selected, for example because
                            // NONE was just clicked, the machine-number row is not forced and
                            // falls through to the normal exclusion rules below.
                            if ("0".equals(mFunctionList.get(0).functionType) && mBooleans.get(0)) {
                                noneSelected = true;
                            }
                            if (noneSelected) {
                                //首项 NONE 已选中时机号不强制选中
                            } else {
                                if (i < mFunctionList.size()) {
                                    // A "34" row is switched on and skips every exclusion rule, so
                                    // it stays selected next to whatever else was picked.
                                    if ("34".equals(mFunctionList.get(i).functionType)) {
                                        //机号始终选中
                                        if (!noneSelected) {
                                            mBooleans.set(i, true);
                                            continue;
                                        }
                                    }
                                }
                            }

                        }
                        // The clicked row was set true before the loop and must not be cleared by
                        // the rules that follow.
                        if(i==position){
                            //刚刚点击的
                            continue;
                        }
                        
                        //色温和亮度可以同时存在不互斥
                        if(isWY() &&
                            ("2".equals(mFunctionList.get(i).functionType) ||
                                "3".equals(mFunctionList.get(i).functionType))
                            && ("2".equals(mFunctionList.get(position).functionType) || 
                                "3".equals(mFunctionList.get(position).functionType))){
                            //保持原选中状态
                        }else if (isMutilFunc) { //可多选
                            // Multi-select: a clicked NONE or power row clears all others;
                            // otherwise other NONE or power rows are cleared, and a clicked
                            // "28"/"29"/"30" row clears the other two. Rows of types "2" and "3"
                            // keep their state when isWY holds and both rows are of those types.
                            if (li) {
                                mBooleans.set(i, false);
                            } else if ("0".equals(mFunctionList.get(i).functionType) ||
                                "1".equals(mFunctionList.get(i).functionType)) {
                                mBooleans.set(i, false);
                            } else if (tempure) {
                                if("28".equals(mFunctionList.get(i).functionType) ||
                                    "30".equals(mFunctionList.get(i).functionType) ||
                                    "29".equals(mFunctionList.get(i).functionType)) {
                                    mBooleans.set(i, false);
                                }
                            }
                        } else {
                            // Single-select: every other row is cleared, leaving the clicked row
                            // plus any forced machine-number row.
                            mBooleans.set(i, false);
                        }

                    }
                    // All status values are dropped so markItem below reseeds them from scratch
                    // for the rows left selected; in multi-select mode values of rows still
                    // selected survive.
                    if (!isMutilFunc) {
                        //单选
                        mStatus.clearAll();
                    }

                } else {
                    //如果取消,判断选中的是否>1?
                    int selectCount = 0;
                    // Counts selected rows including the clicked one; with a count of 1 the click
                    // changes nothing, so the last selection cannot be removed.
                    for (int i = 0; i < mBooleans.size(); i++) {
                        if (mBooleans.get(i)) {
                            selectCount++;
                        }
                    }
                    if (selectCount > 1) {
                        mBooleans.set(position, false);
                    }
                }
                // Seeds each selected row; every markItem call that seeds a row also runs
                // clearNotSelect, wiping values of the rows cleared above.
                for (int i = 0; i < mBooleans.size(); i++) {
                    if (mBooleans.get(i)) {
                        markItem(i);
                    }
                }
                // Rebinds every row so checkboxes, visible editors and their values reflect the
                // new flags and status.
                notifyDataSetChanged();
            }


            /**
             * 是AD003,
             * AD007,AD011,AE003,AE007,AE011
             * ,AF003,AF008,AF012,AG003
             * ,AG007,AG011,AH003,AH007,AH011,AV002,AW002,AX002,AY001
             */
            private boolean isWY() {
                // Joins category and type codes of row 0, which for type 2 setData copies from the
                // first real row, and checks the result against 19 fixed codes; a match lets types
                // "2" and "3" stay selected together.
                String text_2 = mFunctionList.get(0).categoryCode+ mFunctionList.get(0).typeCode;
                return  "AD003".equals(text_2)||
                    "AD007".equals(text_2)||
                    "AD011".equals(text_2)||
                    "AE003".equals(text_2)||
                    "AE007".equals(text_2)||
                    "AE011".equals(text_2)||
                    "AF003".equals(text_2)||
                    "AF008".equals(text_2)||
                    "AF012".equals(text_2)||
                    "AG003".equals(text_2)||
                    "AG007".equals(text_2)||
                    "AG011".equals(text_2)||
                    "AH003".equals(text_2)||
                    "AH007".equals(text_2)||
                    "AH011".equals(text_2)|| 
                    "AV002".equals(text_2)||
                "AW002".equals(text_2)||
                "AX002".equals(text_2)||
                "AY001".equals(text_2);
            }
        };
        h.mChk.setOnClickListener(listener);
        h.mLiChk.setOnClickListener(listener);
        // findViewById returns null when the inflated layout has no such id; these checks cover
        // that case.
        if(h.mChk!=null) {
            h.mChk.setChecked(isSelect);
        }
        if (h.mLiBase!=null){
            // Editor controls show only for selected rows; unselected rows collapse to the
            // checkbox line.
            h.mLiBase.setVisibility(mBooleans.get(position)?View.VISIBLE:View.GONE);
        }
        // Each case reads its current value from mStatus and installs new listeners that write
        // back to it, replacing the ones a recycled holder carried from another row.
        switch (table.functionType) {
            case "0": {

                break;
            }
            case "1": {
                //电源
                h.mTvName.setText(mContext.getString(R.string.device_motion_power));
                // A fresh layout manager and FlowAdapter are attached on every bind so recycled
                // rows never keep another row's chips.
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                final List<String> bottomCurtainSysModelName = new ArrayList<>();
                bottomCurtainSysModelName.add("OFF");
                bottomCurtainSysModelName.add("ON");
                measureHeight(mRecycViewLine, bottomCurtainSysModelName);
                flowAdapter.setData(bottomCurtainSysModelName);
                // Open maps to "ON" at index 1 and closed to "OFF" at index 0; onSelect maps the
                // chip index back the same way.
                flowAdapter.setSelectItem(bottomCurtainSysModelName.get(mStatus.isOpen()?1:0));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setOpen(postion == 1);
                    }
                });

                break;
            }
            case "2": {
                //冷暖色温
                h.mTvName.setText(mContext.getString(R.string.device_motion_color_tempure));
                final SeekBar mSeekColorTempure = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvColorTempure = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                // Seek bars count from zero, so the range becomes valueEnd minus valueStart and
                // values are stored as start plus progress. Example: valueStart "10", valueEnd
                // "100", stored value 40 gives max 90 and progress 30; dragging to 55 stores 65.
                mSeekColorTempure.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                mSeekColorTempure.setProgress(mStatus.getColorTempure() - start);
                mTvColorTempure.setText(mStatus.getColorTempure() + "" );
                TextView bottom_curtain_progress1 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress1);
                TextView bottom_curtain_progress2 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress2);
                TextView bottom_curtain_progress3 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress3);
                bottom_curtain_progress1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presets store the preset value itself but clamp the bar progress at 0
                        // when valueStart exceeds it; with start 40, the 30 preset stores 30 while
                        // the bar sits at its left end.
                        mSeekColorTempure.setProgress(30-start>0?30-start:0);
                        mStatus.setColorTempure(30);
                        mTvColorTempure.setText("30" );
                    }
                });
                bottom_curtain_progress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekColorTempure.setProgress(50-start>0?50-start:0);
                        mStatus.setColorTempure(50);
                        mTvColorTempure.setText("50" );
                    }
                });
                bottom_curtain_progress3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekColorTempure.setProgress(70-start>0?70-start:0);
                        mStatus.setColorTempure(70);
                        mTvColorTempure.setText("70" );
                    }
                });
                
                mSeekColorTempure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        // Only user drags write back; setProgress calls from binding or the preset
                        // buttons do not reach the status through this path.
                        if(fromUser){
                            mStatus.setColorTempure(start+i);

                            mTvColorTempure.setText((i+start) + "" );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "3": {
                //亮度
                h.mTvName.setText(mContext.getString(R.string.device_motion_light));
                final SeekBar mSeekLight = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvLight = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                // Same offset scheme as the color temperature row: progress is the stored light
                // minus valueStart, and drags store start plus progress.
                mSeekLight.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                mSeekLight.setProgress(mStatus.getLight() - start);
                mTvLight.setText(mStatus.getLight() + "" );
                TextView bottom_curtain_progress1 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress1);
                TextView bottom_curtain_progress2 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress2);
                TextView bottom_curtain_progress3 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress3);
                bottom_curtain_progress1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presets 30, 50 and 70 behave as in the color temperature row, with
                        // progress clamped at 0.
                        mSeekLight.setProgress(30-start>0?30-start:0);
                        mStatus.setLight(30);
                        mTvLight.setText("30" );
                    }
                });
                bottom_curtain_progress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekLight.setProgress(50-start>0?50-start:0);
                        mStatus.setLight(50);
                        mTvLight.setText("50" );
                    }
                });
                bottom_curtain_progress3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekLight.setProgress(70-start>0?70-start:0);
                        mStatus.setLight(70);
                        mTvLight.setText("70" );
                    }
                });
                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setLight(start + i);

                            mTvLight.setText((i + start) + "" );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "6": {
                //模式
                h.mTvName.setText(mContext.getString(R.string.device_motion_mode));
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                final List<String> bottomCurtainSysModelName = new ArrayList<>();
                bottomCurtainSysModelName.add(mContext.getString(R.string.aircon_mode_cold));
                bottomCurtainSysModelName.add(mContext.getString(R.string.aircon_mode_dry));
                bottomCurtainSysModelName.add(mContext.getString(R.string.aircon_mode_hot));
                bottomCurtainSysModelName.add(mContext.getString(R.string.aircon_mode_wind));
                measureHeight(mRecycViewLine, bottomCurtainSysModelName);
                flowAdapter.setData(bottomCurtainSysModelName);
                // getMode is used directly as an index into the four mode labels, so it must be 0
                // to 3 here; markItem seeds it from valueStart.
                flowAdapter.setSelectItem(bottomCurtainSysModelName.get(mStatus.getMode()));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setMode(postion);
                    }
                });

                break;
            }
            case "7": {
                //风速
                TextView mTvWindSpeedTip = (TextView) h.root.findViewById(R.id.item_device_motion_config_wind_speed_tip);
                SeekBar mSeekWindSpeed = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_wind_speed_seek);
                String windSpeed;
                // Maps wind speed 0 to 3 onto fixed labels; any other value shows an empty label.
                switch (mStatus.getWindSpeed()) {
                    case 0: {
                        windSpeed = "自动";
                        break;
                    }
                    case 1: {
                        windSpeed = "一档";
                        break;
                    }
                    case 2: {
                        windSpeed = "二档";
                        break;
                    }
                    case 3: {
                        windSpeed = "三档";
                        break;
                    }
                    default: {
                        windSpeed="";
                        break;
                    }
                }
                mTvWindSpeedTip.setText(windSpeed);
                // Progress equals the speed with no start offset, unlike the value rows.
                mSeekWindSpeed.setProgress(mStatus.getWindSpeed());

                mSeekWindSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setWindSpeed(i);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The label is not updated during the drag; rebinding this row on release
                        // recomputes it from the stored speed.
                        notifyItemChanged(position);
                    }
                });
                break;
            }
            case "8": {
                //风向
                h.mTvName.setText(mContext.getString(R.string.device_motion_wind_direction));
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                final List<String> bottomCurtainSysModelName = new ArrayList<>();
                bottomCurtainSysModelName.add(mContext.getString(R.string.device_motion_wind_direction_lr));
                bottomCurtainSysModelName.add(mContext.getString(R.string.device_motion_wind_direction_ud));
                measureHeight(mRecycViewLine, bottomCurtainSysModelName);
                flowAdapter.setData(bottomCurtainSysModelName);
                // Direction 0 or 1 selects the label directly; onSelect stores the chip index
                // unchanged.
                flowAdapter.setSelectItem(bottomCurtainSysModelName.get(mStatus.getWindDirection()));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setWindDirection(postion);
                    }
                });
                break;
            }
            case "12": {
                //运行状态
                h.mTvName.setText(mContext.getString(R.string.device_motion_runstate));
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                List<String> runstate = new ArrayList<>();
                runstate.add(mContext.getResources().getString(R.string.device_motion_runstate_pause));
                runstate.add(mContext.getResources().getString(R.string.device_motion_runstate_run));
                measureHeight(mRecycViewLine, runstate);
                flowAdapter.setData(runstate);
                // getPlay is used as an index into the two run-state labels, so only 0 and 1 are
                // valid here.
                flowAdapter.setSelectItem(runstate.get(mStatus.getPlay()));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setPlay(postion);
                    }
                });
                break;
            }
            case "18": {
                //人体感应
                h.mTvName.setText(mContext.getString(R.string.device_motion_body_sensor));
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                List<String> runstate = new ArrayList<>();
                runstate.add(mContext.getString(R.string.device_motion_body_sensor_none));
                runstate.add(mContext.getString(R.string.device_motion_body_sensor_has));
                measureHeight(mRecycViewLine, runstate);
                flowAdapter.setData(runstate);
                // Body detection maps true to the second chip and false to the first; onSelect
                // maps the index back to a boolean.
                flowAdapter.setSelectItem(runstate.get(mStatus.getBodyCatch()?1:0));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                       mStatus.setBodyCatch(postion==1);
                    }
                });
                break;
            }
            case "19": {
                //湿度
                h.mTvName.setText(mContext.getString(R.string.device_motion_humidity));
                // Combines a comparison chip group (less, equal, more) with a value seek bar; both
                // write into the same status.
                RecyclerView mRecyclerViewThan = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                final SeekBar mSeekLight = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvHumidity = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                mRecyclerViewThan.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecyclerViewThan.setAdapter(flowAdapter);
                List<String> runstate = new ArrayList<>();
                runstate.add(mContext.getString(R.string.public_than_less));
                runstate.add(mContext.getString(R.string.public_than_allow));
                runstate.add(mContext.getString(R.string.public_than_more));
                measureHeight(mRecyclerViewThan, runstate);
                flowAdapter.setData(runstate);
                // A negative comparison value shows the first chip; the status changes only when
                // the user taps a chip.
                flowAdapter.setSelectItem(runstate.get(mStatus.getThan()<0?0:mStatus.getThan()));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setThan(postion);
                    }
                });

                mSeekLight.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                // Uses the same valueStart offset as the other value rows; the cast narrows the
                // difference to int for setProgress.
                mSeekLight.setProgress((int) (mStatus.getHumidity()  - start));
                mTvHumidity.setText(mStatus.getHumidity() + "%");
                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setHumidity(start + i);

                            mTvHumidity.setText((i + start) + "%");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            }
            case "20": {
                //温度
                TextView mTvTempure = (TextView) h.root.findViewById(R.id.item_device_motion_config_tempure_tip);
                SeekBar mSeekBarTempure = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_tempure_seek);
                mSeekBarTempure.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart) );
                // The stored temperature is clamped into the configured range before display.
                // Example: start 16, end 30, stored 35 gives progress 14 and label "30℃", while
                // the status keeps 35 until the user drags.
                final int start = Integer.parseInt(table.valueStart);
                final int end = Integer.parseInt(table.valueEnd);
                int tempure=mStatus.getTempure();
                if(tempure<=start){
                    tempure=start;
                }
                if(tempure>=end){
                    tempure=end;
                }
                mSeekBarTempure.setProgress(tempure-start);
                // The label is derived from progress, so it shows the clamped value rather than
                // the raw status.
                mTvTempure.setText((mSeekBarTempure.getProgress()+start) + "℃");
                mSeekBarTempure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            // Drags update only the status; the label catches up when
                            // notifyItemChanged rebinds the row on release.
                            mStatus.setTempure(i+start);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        notifyItemChanged(position);
                    }
                });


                break;

            }
            case "26": {
                h.mTvName.setText(mContext.getString(R.string.device_motion_real_tempure));

                // Real-time temperature reuses the comparison-chip layout of the humidity row and
                // writes the same comparison field through setThan.
                RecyclerView mRecyclerViewThan = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                final SeekBar mSeekLight = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvRealTem = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                mRecyclerViewThan.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecyclerViewThan.setAdapter(flowAdapter);
                List<String> runstate = new ArrayList<>();
                runstate.add(mContext.getString(R.string.public_than_less));
                runstate.add(mContext.getString(R.string.public_than_allow));
                runstate.add(mContext.getString(R.string.public_than_more));
                measureHeight(mRecyclerViewThan, runstate);
                flowAdapter.setData(runstate);
                flowAdapter.setSelectItem(runstate.get(mStatus.getThan()<0?0:mStatus.getThan()));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setThan(postion);
                    }
                });

                mSeekLight.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                // Same offset scheme as humidity, but the label carries no percent sign.
                mSeekLight.setProgress((int) (mStatus.getRealTimeTempure()  - start));
                mTvRealTem.setText(mStatus.getRealTimeTempure() + "");
                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setRealTimeTempure(start + i);
                            mTvRealTem.setText((i + start) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "28": {
                // Cold, dry and hot rows share one pattern: offset progress from valueStart, with
                // user drags storing start plus progress and updating the label at once.
                h.mTvName.setText(mContext.getString(R.string.device_motion_tempure_clod));
                SeekBar seekBar= (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView tv1= (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                seekBar.setMax(Integer.parseInt(table.valueEnd)-Integer.parseInt(table.valueStart));
                final int start=Integer.parseInt(table.valueStart);
                seekBar.setProgress(mStatus.getClodTempure()-start);
                tv1.setText(mStatus.getClodTempure() + "" );
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setClodTempure(start + i);
                            tv1.setText((i + start) + "" );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "29": {
                // Same offset scheme as the cold temperature row, writing the dry value.
                h.mTvName.setText(mContext.getString(R.string.device_motion_tempure_dry));
                SeekBar seekBar= (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView tv1= (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                seekBar.setMax(Integer.parseInt(table.valueEnd)-Integer.parseInt(table.valueStart));
                final int start=Integer.parseInt(table.valueStart);
                seekBar.setProgress(mStatus.getDryTempure()-start);
                tv1.setText(mStatus.getDryTempure() + "" );
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if(fromUser) {
                            mStatus.setDryTempure(start + i);
                            tv1.setText((i + start) + "" );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "30": {
                // Same offset scheme as the cold temperature row, writing the hot value.
                h.mTvName.setText(mContext.getString(R.string.device_motion_tempure_hot));
                SeekBar seekBar = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView tv1 = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                seekBar.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                seekBar.setProgress(mStatus.getHotTempure() - start);
                tv1.setText(mStatus.getHotTempure() + "");
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setHotTempure(start + i);
                            tv1.setText((i + start) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "32": {
                //门磁
                h.mTvName.setText(mContext.getString(R.string.device_motion_gate_magnetic));
                RecyclerView mRecycViewLine = (RecyclerView) h.root.findViewById(R.id.item_device_motion_config_recyc_line);
                mRecycViewLine.setLayoutManager(new FlowLayoutManager());
                FlowAdapter flowAdapter = new FlowAdapter(mContext);
                mRecycViewLine.setAdapter(flowAdapter);
                List<String> runstate = new ArrayList<>();
                runstate.add(mContext.getString(R.string.device_motion_gate_magnetic_none));
                runstate.add(mContext.getString(R.string.device_motion_gate_magnetic_has));
                measureHeight(mRecycViewLine, runstate);
                flowAdapter.setData(runstate);
                // A detected state maps to the second chip, none to the first; onSelect turns the
                // index back into a boolean.
                flowAdapter.setSelectItem(runstate.get(mStatus.getGateSensor()?1:0));
                flowAdapter.setListener(new FlowAdapter.onFlowSelectListener() {
                    @Override
                    public void onSelect(int postion) {
                        mStatus.setGateSensor(postion==1);
                    }
                });
                break;
            }
            case "33": {
                h.mTvName.setText(mContext.getString(R.string.device_motion_radar_distance));
                SeekBar mSeekLight = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvRadarDistance = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekLight.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                // Radar distance level uses the same valueStart offset and has no preset buttons.
                mSeekLight.setProgress(mStatus.getRadarDistanceLevel() - start);
                mTvRadarDistance.setText(mStatus.getRadarDistanceLevel() + "");
                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setRadarDistanceLevel(start + i);
                            mTvRadarDistance.setText((i + start) + "");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


                break;
            }
            case "34": {
                final TextView mMachineNo = (TextView) h.root.findViewById(R.id.item_device_motion_config_picker);
                // 0xFF, that is 255, is shown as "ALL"; any other value is shown as its number.
                mMachineNo.setText(mStatus.getMachineNo()==0xFF?"ALL":(mStatus.getMachineNo()+""));
                mMachineNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a wheel over mOptionsItems with the current choice preselected;
                        // setMachineNo maps an "ALL" choice back to "255" when it is applied.
                        _Dialog.showWheel(mContext, mOptionsItems.toArray(new String[0]), mContext.getString(R.string.public_machine_no), mStatus.getMachineNo()==0xFF?"ALL":(mStatus.getMachineNo()+""), R.color.toolbarBackColorDar2, 908);
                    }
                });

                break;
            }
            case "17": {
                h.mTvName.setText(mContext.getString(R.string.device_motion_curtain_open));
                final SeekBar mSeekCurtainOpen = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvCurtainOpen = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                TextView bottom_curtain_progress1 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress1);
                TextView bottom_curtain_progress2 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress2);
                TextView bottom_curtain_progress3 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress3);
                // Curtain opening uses no offset: progress equals the stored percentage, and the
                // bar keeps the max its layout declares.
                mSeekCurtainOpen.setProgress(mStatus.getCurtainOpen());
                mTvCurtainOpen.setText(mStatus.getCurtainOpen() + "%");
                bottom_curtain_progress1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // start is a fixed 0 here, so each preset sets progress and status to the
                        // same 30, 50 or 70.
                        final int start=0;
                        mSeekCurtainOpen.setProgress(30-start);
                        mStatus.setCurtainOpen(30);
                        mTvCurtainOpen.setText("30%" );
                    }
                });
                bottom_curtain_progress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int start=0;
                        mSeekCurtainOpen.setProgress(50-start);
                        mStatus.setCurtainOpen(50);
                        mTvCurtainOpen.setText("50%" );
                    }
                });
                bottom_curtain_progress3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int start=0;
                        mSeekCurtainOpen.setProgress(70-start);
                        mStatus.setCurtainOpen(70);
                        mTvCurtainOpen.setText("70%" );
                    }
                });
                mSeekCurtainOpen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setCurtainOpen(i);
                            mTvCurtainOpen.setText(i + "%");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            }
            case "36": {
                h.mTvName.setText(mContext.getString(R.string.device_motion_battery));
                SeekBar mSeekLight = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvLight = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekLight.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                // Battery uses the same valueStart offset and has no preset buttons.
                mSeekLight.setProgress(mStatus.getBattery() - start);
                mTvLight.setText(mStatus.getBattery() + "" );
                mSeekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setBattery(start + i);
                            mTvLight.setText((i + start) + "" );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            case "38": {
                h.mTvName.setText(mContext.getString(R.string.public_white_light));
                final SeekBar mSeekWhite = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_value_seek);
                final TextView mTvWhite = (TextView) h.root.findViewById(R.id.item_device_motion_config_value_tv);
                mSeekWhite.setMax(Integer.parseInt(table.valueEnd) - Integer.parseInt(table.valueStart));
                final int start = Integer.parseInt(table.valueStart);
                // White brightness follows the color temperature row: offset progress and 30/50/70
                // presets clamped at 0.
                mSeekWhite.setProgress(mStatus.getWhiteBrigness() - start);
                mTvWhite.setText(mStatus.getWhiteBrigness() + ""  );
                TextView bottom_curtain_progress1 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress1);
                TextView bottom_curtain_progress2 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress2);
                TextView bottom_curtain_progress3 = (TextView) h.root.findViewById(R.id.bottom_curtain_progress3);
                bottom_curtain_progress1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekWhite.setProgress(30-start>0?30-start:0);
                        mStatus.setWhiteBrigness(30);
                        mTvWhite.setText("30" );
                    }
                });
                bottom_curtain_progress2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekWhite.setProgress(50-start>0?50-start:0);
                        mStatus.setWhiteBrigness(50);
                        mTvWhite.setText("50" );
                    }
                });
                bottom_curtain_progress3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSeekWhite.setProgress(70-start>0?70-start:0);
                        mStatus.setWhiteBrigness(70);
                        mTvWhite.setText("70" );
                    }
                });
                mSeekWhite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        if (fromUser) {
                            mStatus.setWhiteBrigness(start + i);
                            mTvWhite.setText((i + start) + ""  );
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;
            }
            // Unknown types, including those given the empty layout, need no extra binding.
            default: {
                break;
            }

            case "4": {
                //颜色
                final String[] nowColor = {mStatus.getColor()};
                final String[] progColor = {mStatus.getColor()};
                if (is1_7Light) {
                    ColorPickerView mColorPicker = (ColorPickerView) h.root.findViewById(R.id.item_device_motion_config_1_7_color);
                    final TextView mTvColor = (TextView) h.root.findViewById(R.id.item_device_motion_config_text);
                    final RoundImageView mImageColor = (RoundImageView) h.root.findViewById(R.id.item_device_motion_config_color_img);
                    mTvColor.setText(nowColor[0]);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so the stored status color must be in a form it accepts, such as
                    // #RRGGBB.
                    mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                    mColorPicker.setEnabled(true);
                    // Highlights the swatch matching the stored color; getColorIndex falls back to
                    // the first swatch when none matches.
                    mColorPicker.setFocus(getColorIndex(nowColor[0]));
                    // 16 swatches from the colors field in a 4 by 4 grid; a pick stores the
                    // upper-cased hex in the status at once.
                    mColorPicker.setColors(4, 4, colors, new ColorPickerView.ColorPickListener() {
                        @Override
                        public void onPickColor(int index, String color) {
                            // Upper-casing keeps picked values in the same form as the colors
                            // table, so a later bind finds the swatch again.
                            nowColor[0] = color.toUpperCase();
                            mTvColor.setText(nowColor[0]);
                            mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                            mStatus.setColor(nowColor[0]);
                        }
                    });
                    break;
                }
                // Without is1_7Light, the skydoves picker chooses a pure color and a seek bar then
                // scales its brightness before it is stored.
                com.skydoves.colorpickerview.ColorPickerView mColorPickerView = (com.skydoves.colorpickerview.ColorPickerView) h.root.findViewById(R.id.item_device_motion_config_color_p);
                final SeekBar mColorSeek = (SeekBar) h.root.findViewById(R.id.item_device_motion_config_color_seek);
                final TextView mTvColor = (TextView) h.root.findViewById(R.id.item_device_motion_config_text);
                final RoundImageView mImageColor = (RoundImageView) h.root.findViewById(R.id.item_device_motion_config_color_img);
                mTvColor.setText(nowColor[0]);
                mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                mColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        // Scales the last focused pure color by the progress percent; preview and
                        // label follow, but the status waits for the drag to end.
                        progColor[0] = getSeekColor(nowColor[0], mColorSeek.getProgress());
                        Log.e("LOGGER", "" + progColor[0]);
                        mImageColor.setBackgroundColor(Color.parseColor(progColor[0]));
                        mTvColor.setText(progColor[0]);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing the bar commits the scaled color and hides the bar until a new
                        // color is selected.
                        mColorSeek.setVisibility(View.GONE);
                        mStatus.setColor(progColor[0]);
                    }
                });
                mColorPickerView.setColorListener(new ColorListener() {
                    @Override
                    public void onColorSelected() {
                        mColorSeek.setVisibility(View.VISIBLE);
                        // Selecting a color shows the bar at full scale and stores the unscaled
                        // color, so without a drag the pure color is kept.
                        mColorSeek.setProgress(100);
                        mStatus.setColor(nowColor[0]);
                    }

                    @Override
                    public void onColorFocus(int color) {
                        mColorSeek.setVisibility(View.GONE);
                        // Focus changes only preview a color; the status is set in onColorSelected
                        // or when the brightness drag ends.
                        nowColor[0] = intColor2HexColor(color).toUpperCase();
                        mTvColor.setText(nowColor[0]);
                        mImageColor.setBackgroundColor(Color.parseColor(nowColor[0]));
                    }
                });
                break;
            }

        }

    }

    /**
     * Sixteen fixed swatches for the grid picker, written in upper case so getColorIndex matches
     * the upper-cased values the picker stores.
     */
    String[] colors=new String[]{"#800000","#FF0000","#FF8000","#FFFF00", "#80FF00","#008000","#00FF00","#00FF80", 
            "#00FFFF","#0080FF","#000080","#0000FF", "#8000FF","#FF00FF","#FF0080","#FFFFFF"};

    /**
     * Linear, case-sensitive search; an unknown color yields index 0, the first swatch.
     */
    private int getColorIndex(String s) {
        for (int i = 0; i < colors.length; i++) {
            if(colors[i].equals(s)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the chip list height to 70 dp per line of up to six chips, rounding up: 2 chips give
     * one line and 70 dp, 7 chips give two lines and 140 dp.
     */
    private void measureHeight(RecyclerView mRecycViewLine, List<String> bottomCurtainSysModelName) {
        ViewGroup.LayoutParams layoutParams = mRecycViewLine.getLayoutParams();
        int count=bottomCurtainSysModelName.size()/6;
        if(bottomCurtainSysModelName.size()%6!=0){
            count++;
        }
        layoutParams.height= CommonUtil.dip2px(mContext,count*70);
        mRecycViewLine.setLayoutParams(layoutParams);
    }

    /**
     * 当用户选中功能后,会每个标记一下取值
     */
    private void markItem(int i) {
        FunctionTable table = mFunctionList.get(i);
        // Single-select reseeds every selected row on each click, which matters because the click
        // handler has just called clearAll; multi-select seeds a row only while its init flag is
        // set, keeping values the user already edited.
        if (!isMutilFunc||(isMutilFunc && mInits.get(i))) {// 单选或刚进界面第一次初始化
            switch (table.functionType) {
                case "0": {
                    mStatus.setNone();
                    break;
                }
                case "1": {
                    // Power is seeded on only when valueStart is the string "1".
                    mStatus.setOpen("1".equals(table.valueStart));
                    break;
                }
                case "18": {
                    mStatus.setBodyCatch(false);
                    break;
                }
                case "32": {
                    mStatus.setGateSensor(false);
                    break;
                }
                case "34": {
                    // Machine number defaults to 255, which the row displays as "ALL".
                    mStatus.setMachineNo("255");
                    break;
                }
                case "19": {
                    // Comparison rows reset the shared comparison to 0 and the value to
                    // valueStart.
                    mStatus.setThan(0);
                    mStatus.setHumidity(Integer.parseInt(table.valueStart));
                    break;
                }
                case "6": {
                    // valueStart doubles as the default chip index for mode, and below for wind
                    // direction.
                    mStatus.setMode(Integer.parseInt(table.valueStart));
                    break;
                }
                case "8": {
                    mStatus.setWindDirection(Integer.parseInt(table.valueStart));
                    break;
                }
                case "7": {
                    mStatus.setWindSpeed(Integer.parseInt(table.valueStart));
                    break;
                }
                case "17": {
                    mStatus.setCurtainOpen(Integer.parseInt(table.valueStart));
                    break;
                }
                case "2": {
                    mStatus.setColorTempure(Integer.parseInt(table.valueStart));
                    break;
                }
                case "20": {
                    mStatus.setTempure(Integer.parseInt(table.valueStart));
                    break;
                }
                case "3": {
                    mStatus.setLight(Integer.parseInt(table.valueStart));
                    break;
                }
                case "36": {
                    mStatus.setBattery(Integer.parseInt(table.valueStart));
                    break;
                }
                case "28": {
                    mStatus.setClodTempure(Integer.parseInt(table.valueStart));
                    break;
                }
                case "30": {
                    mStatus.setHotTempure(Integer.parseInt(table.valueStart));
                    break;
                }
                case "26": {
                    mStatus.setThan(0);
                    mStatus.setRealTimeTempure(Integer.parseInt(table.valueStart));
                    break;
                }
                case "38":
                    mStatus.setWhiteBrigness(Integer.parseInt(table.valueStart));
                    break;
                case "29":
                    mStatus.setDryTempure(Integer.parseInt(table.valueStart));
                    break;
                case "4":
                    // Color defaults to white regardless of valueStart.
                    mStatus.setColor("#FFFFFF");
                    break;
            }
            // The row counts as seeded from now on; clearNotSelect sets the flag back if the row
            // is later unselected.
            mInits.set(i, false);
            // Wipes values of all unselected rows after each seeding so the status holds only
            // selected functions.
            clearNotSelect();
        }
    }

    public void setMachineNo(String no) {
        // Converts the wheel's "ALL" label to "255" before storing, then rebinds so the
        // machine-number row shows the new value.
        no = "ALL".equals(no)?"255":no;
        mStatus.setMachineNo(no);
        notifyDataSetChanged();
    }

    /**
     * @param functionList 功能列表
     * @param type         界面类型,为2时在首位添加NONE项
     * @param object       DeviceMotionTable 或 DeviceTable, 用于恢复已保存的状态
     */
    public void setData(List<FunctionTable> functionList, int type, boolean isMutilFunc, Serializable object) {
        mFunctionList = functionList;
        // Stored before anything else so later markItem calls use the mode of this call.
        this.isMutilFunc = isMutilFunc;

        // A fresh status discards any values left from an earlier setData.
        mStatus = new DeviceStatus();
        // Type 2 prepends a NONE row with range 0 to 0; its category and type codes are copied
        // from the first real row so isWY, which reads row 0, still sees the device's codes.
        if (type == 2) {
            FunctionTable functionTable = new FunctionTable();

            functionTable.functionType="0";
            functionTable.functionName="NONE";
            functionTable.valueStart="0";
            functionTable.valueEnd="0";
            if(mFunctionList!=null&&mFunctionList.size()>0) {
                functionTable.categoryCode=mFunctionList.get(0).categoryCode;
                functionTable.typeCode=mFunctionList.get(0).typeCode;
            }

            // The click handler and restore code assume NONE, when present, is row 0.
            mFunctionList.add(0, functionTable);
        }
        // Both flag lists are rebuilt to the final row count: all rows unselected and awaiting
        // seeding.
        mBooleans.clear();
        mInits.clear();
        for (int i = 0; i < mFunctionList.size(); i++) {
            mBooleans.add(false);
            mInits.add(true);
        }
        // Under this guard the first row is marked selected so the list opens with one choice; the
        // restore blocks below can move that choice.
        if(!mFunctionList.contains(true)){
            if(mFunctionList.size()>0)
                mBooleans.set(0,true);
        }
        // An empty list stops here, before the wheel options are rebuilt, leaving the new empty
        // status in place.
        if(mFunctionList.size()<=0){
            return;
        }
        // A power row at the top starts in the off state.
        if("1".equals(mFunctionList.get(0).functionType)){
            mStatus.setOpen(false);
        }

        // Rebuilt on each call so repeated setData calls do not duplicate wheel entries.
        mOptionsItems.clear();
        mOptionsItems.add("ALL");
        for (int i = 0; i < 64; i++) {
            mOptionsItems.add(i + "");
        }
        // Restores a saved motion: the first motion's function and value go to decode, and its
        // function string lists selected types separated by "|".
        if (object instanceof DeviceMotionTable) {
            DeviceMotionTable table = (DeviceMotionTable) object;
            String function = null;
            if (table != null && table.motions != null && table.motions.size() > 0) {
                // decode returns the status that replaces the fresh one, so the values of the
                // restored functions come from the saved motion.
                mStatus= mStatus.decode(table.motions.get(0).function, table.motions.get(0).value);
                function = table.motions.get(0).function;
            }
            // An empty or null function string yields no split, leaving the default first-row
            // selection.
            String[] split = TextUtils.isEmpty(function) ? null : function.split("\\|");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    inner:
                    for (int j = 0; j < mFunctionList.size(); j++) {
                        if (mFunctionList.get(j).functionType.equals(split[i])) {
                            // Row 0's init flag stays true, so each match clears row 0 until row 0
                            // itself is matched. Example: rows ["0", "3", "34"] and function
                            // "3|34" end with rows 1 and 2 selected and row 0 not.
                            if (mInits.get(0)) {
                                mBooleans.set(0, false);
                                mInits.set(0, true);
                            }
                            mBooleans.set(j, true);
                            // Marking restored rows as seeded keeps markItem in multi-select mode
                            // from overwriting the decoded values with defaults.
                            mInits.set(j, false);
                            break inner;
                        }
                    }
                }
            }
        }
        // A device restore compares the first motion's whole function string with each row type,
        // without splitting on "|", so only a single-type function selects a row.
        if (object instanceof DeviceTable) {
            DeviceTable table = (DeviceTable) object;
            if (table != null && table.motions != null && table.motions.size() > 0) {
                mStatus=mStatus.decode(table.motions.get(0).function, table.motions.get(0).value);
            }
            // instanceof above already excludes null, so table is non-null here.
            if (table.motions != null && table.motions.size() > 0) {
                if(mFunctionList.size()>0) {
                    if(mBooleans.size()>0){
                        // 获取到设备保存的功能
                        for (int i = 0; i < mBooleans.size(); i++) {
                            // A match unselects row 0 and selects the matching row as already
                            // seeded; if several rows share that type, each of them is selected.
                            if(mFunctionList.get(i).functionType.equals(table.motions.get(0).function)){
                                mBooleans.set(0, false);
                                mInits.set(0, true);
                                mBooleans.set(i, true);
                                mInits.set(i, false);
                            }
                        }
                    }
                }
            }

        }


        // Rebinds once the rows, flags and status are final.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Treats a null row list as empty.
        return mFunctionList!=null?mFunctionList.size():0;
    }

    /**
     * Wipes values of unselected rows, then returns the live status object itself, so later edits
     * in the list keep changing what the caller holds.
     */
    public DeviceStatus getStatus() {
        if(mFunctionList==null){
            return mStatus;
        }
        if(mBooleans==null){
            return mStatus;
        }
        clearNotSelect();
        return mStatus;
    }

    /**
     * For each unselected row, clears that function's value in the status and flags the row for
     * reseeding, so a row selected again gets defaults from markItem.
     */
    private void clearNotSelect() {
        for (int i = 0; i < mBooleans.size(); i++) {
            if (!mBooleans.get(i)) {
                switch (mFunctionList.get(i).functionType) {
                    case "6": {
                        mStatus.clearMode();
                        mInits.set(i,true);
                        break;
                    }
                    case "34": {
                        mStatus.clearMachineNo();
                        mInits.set(i,true);
                        break;
                    }
                    case "18": {
                        mStatus.clearBodyCatch();
                        mInits.set(i,true);
                        break;
                    }
                    case "36": {
                        mStatus.clearBattery();
                        mInits.set(i,true);
                        break;
                    }
                    // These types only get their seeding flag reset; any status fields they use
                    // are left untouched.
                    case "0":
                    case "5":
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15":
                    case "16":
                    case "21":
                    case "22":
                    case "23":
                    case "24":
                    case "25":
                    case "27":
                    case "31":
                    case "33":
                    case "35": {
                        mInits.set(i,true);
                        break;
                    }
                    case "1": {
                        mStatus.clearPower();
                        mInits.set(i,true);
                        break;
                    }
                    case "17": {
                        mStatus.clearCurtainOpen();
                        mInits.set(i,true);
                        break;
                    }
                    case "19": {
                        mStatus.clearHumidity();
                        mInits.set(i,true);
                        break;
                    }
                    case "2": {
                        mStatus.clearColorTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "30": {
                        mStatus.clearHotTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "29": {
                        mStatus.clearDryTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "28": {
                        mStatus.clearClodTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "26": {
                        mStatus.clearRealTimeTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "20": {
                        mStatus.clearTempure();
                        mInits.set(i,true);
                        break;
                    }
                    case "32": {
                        mStatus.clearGateSensor();
                        mInits.set(i,true);
                        break;
                    }
                    case "38": {
                        mStatus.clearWhiteBrigness();
                        mInits.set(i,true);
                        break;
                    }
                    case "8": {
                        mStatus.clearWindDirection();
                        mInits.set(i,true);
                        break;
                    }
                    case "3": {
                        mStatus.clearLight();
                        mInits.set(i,true);
                        break;
                    }
                    case "7": {
                        mStatus.clearWindSpeed();
                        mInits.set(i,true);
                        break;
                    }
                    case "4": {
                        mStatus.clearColor();
                        mInits.set(i,true);
                        break;
                    }
                }
            }
        }
    }

    //颜色转换为16进制
    private String intColor2HexColor(int color) {
        // Builds #RRGGBB from the red, green and blue channels; alpha is dropped.
        StringBuffer buffer = new StringBuffer();
        String R = Integer.toHexString(Color.red(color));
        String G = Integer.toHexString(Color.green(color));
        String B = Integer.toHexString(Color.blue(color));
        //判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B值的前边添0
        R = R.length() == 1 ? "0" + R : R;
        // Padding keeps two digits per channel: a red of 10 becomes "0a" rather than "a".
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        buffer.append("#");
        buffer.append(R);
        buffer.append(G);
        buffer.append(B);
        // Upper-cased so results match the colors table and the form the picker stores. Example:
        // Color.rgb(255, 128, 0) gives "#FF8000".
        return buffer.toString().toUpperCase();
    }

    //获取seek进度对应的颜色值亮度
    private String getSeekColor(String pureColor, int progress) {
        // This local array shadows the swatch field and holds the red, green and blue channels of
        // pureColor at indexes 0, 1 and 2.
        int[] colors = new int[3];
        //蓝色
        colors[2] = ( Color.parseColor(pureColor) & 0x0000ff );
        //绿色
        colors[1] = ( Color.parseColor(pureColor) & 0x00ff00 ) >> 8;
        //红色
        colors[0] = ( Color.parseColor(pureColor) & 0xff0000 ) >> 16;
        // Each channel is scaled by the progress percent and truncated. Example: "#FF8000" at 50
        // gives 127, 64 and 0, returned as "#7f4000" with lower-case hex digits.
        colors[0] = (int) (colors[0] * progress * 0.01);
        colors[1] = (int) (colors[1] * progress * 0.01);
        colors[2] = (int) (colors[2] * progress * 0.01);
        String R2 = rgbFormat2(colors[0]);
        String G2 = rgbFormat2(colors[1]);
        String B2 = rgbFormat2(colors[2]);
        String pureColor2 = "#" + R2 + G2 + B2;
        return pureColor2;
    }
    /**
     * Converts to hex and adds one leading zero when the value is below 16, giving two digits for
     * values up to 255.
     */
    private String rgbFormat2(int value){
        String r = Integer.toHexString(value);
        r = r.length() < 2 ? '0' + r : r ;
        return r;
    }

    /**
     * Holds the row root and the views looked up for every layout; type-specific controls are
     * found from root during each bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private LinearLayout mLiChk;
        private TextView mTvName;
        private CheckBox mChk;
        private ViewGroup mLiBase;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            // Each lookup returns null when the inflated layout has no view with that id.
            mLiChk = (LinearLayout) root.findViewById(R.id.item_device_motion_config_li_check);
            mChk = (CheckBox) root.findViewById(R.id.item_device_motion_config_check);
            mTvName = (TextView) root.findViewById(R.id.item_device_motion_config_name);
            mLiBase = (ViewGroup) root.findViewById(R.id.item_device_motion_config_object);
        }
    }

}
