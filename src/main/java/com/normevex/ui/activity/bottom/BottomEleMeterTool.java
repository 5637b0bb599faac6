/*
 * Shows an electricity meter's readings and usage chart in a full-screen bottom panel, for either
 * a plain device or a VRV node that belongs to a device, chosen by the TYPE intent extra.
 * initSupport reads the extras and decodes each object's function strings into a DeviceStatus, and
 * initView builds the views, spinners and chart. initData asks DeviceManager for fresh info and
 * usage data, and the answers come back later as Otto events to DeviceEvent. That handler swaps in
 * the new objects, fills the chart through setBarData, and redraws the text through updataData.
 * User actions go the other way: they are encoded by DeviceStatus and sent with
 * DeviceManager.deviceControl, and the device's reply arrives as another event.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.ShareManager;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.MyMarkerView;
import com.normevex.util.FormatUtil;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 文件描述：电表管理窗口
 * <p>
 */

public class BottomEleMeterTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomEleMeterTool.class);
    /**
     * Intent extra keys: TYPE carries the mode flag, DATA the DeviceTable and VRV the node;
     * initSupport reads them back under these same keys.
     */
    private final static String TYPE = "TYPE";
    private final static String DATA = "DATA";
    private final static String VRV = "VRV";

    /**
     * Present in both modes; in VRV mode it is the parent device, and its deviceId still receives
     * every control command sent from this screen.
     */
    private DeviceTable mEntity;
    /**
     * Only read from the intent when isDevice is false, so in device mode it stays null and all
     * code paths branch on isDevice before touching it.
     */
    private VrvNodeTable mVrvNode;
    private LinearLayout mInside;
    private Animation animUpIn, animUpOut;
    private TextView mTvName;
    private TextView mTvMeter1, mTvMeter2, mTvMeter3, mTvMeter4;
    private TextView mTvMeter5, mTvMeter6, mTvMeter7, mTvMeter8;
    private SweetAlertDialog swtDialog;
    private TextView mTvPn;
    private TextView mTvFrom, mTvTo;
    private Spinner mSpiIns, mSpiMonth;
    private TextView mTvEleTotal, mTvEleTimes;
    private BarChart barChart;
    private MyMarkerView barChartMarker;
    /**
     * Query range in milliseconds, starting at FormatUtil's today bounds; the time picker moves it
     * and queries send it divided by 1000 as seconds, e.g. 86400000 becomes "86400".
     */
    private long fromTime = FormatUtil.getToday0();
    private long toTime = FormatUtil.getToday24();
    /**
     * Backs the interval spinner; position p stands for an interval of p + 1, so the list index
     * and the interval value are always one apart.
     */
    private List<String> insSpiList = new ArrayList<String>();
    /**
     * Sum of the bar values from the last setBarData call; initData and updataData print it into
     * mTvEleTotal.
     */
    private float total = 0;
    /**
     * Lets the interval spinner ignore its first selection callback, which comes from setting the
     * adapter rather than from the user.
     */
    private boolean isInit = false;
    /**
     * True for a plain device and false for a VRV node; chooses between mEntity and mVrvNode in
     * nearly every method.
     */
    private boolean isDevice = true;

    /**
     * Opens the screen in device mode with no node; the zero transition leaves the panel's own
     * slide-in animation as the only visible effect.
     */
    public static void startActivity(BaseActivity mContext, DeviceTable en) {
        Intent intent = new Intent(mContext, BottomEleMeterTool.class);
        intent.putExtra(TYPE, true);
        intent.putExtra(DATA, en);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0, 0);
    }

    /**
     * Opens the screen in VRV mode; the device is still passed because commands for the node are
     * addressed to the device's id.
     */
    public static void startActivity(BaseActivity mContext, DeviceTable en, VrvNodeTable vrvNode) {
        Intent intent = new Intent(mContext, BottomEleMeterTool.class);
        intent.putExtra(TYPE, false);
        intent.putExtra(DATA, en);
        intent.putExtra(VRV, vrvNode);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0, 0);
    }

    /**
     * Same as the device-mode launcher but started for a result with the caller's requestCode.
     */
    public static void startActivity(BaseActivity mContext, DeviceTable en, int requestCode) {
        Intent intent = new Intent(mContext, BottomEleMeterTool.class);
        intent.putExtra(TYPE, true);
        intent.putExtra(DATA, en);
        mContext.startActivityForResult(intent, requestCode);
        mContext.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_meter;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to match the parent in both directions so the panel covers the
        // screen with no side margins.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );//它会使的对话框水平无边距全屏显示
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // A missing TYPE extra reads as false, which selects VRV mode and expects a VRV extra.
        isDevice = getIntent().getBooleanExtra(TYPE, false);
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (!isDevice) {
            mVrvNode = (VrvNodeTable) getIntent().getSerializableExtra(VRV);
        }
        configStatus();
    }

    /**
     * Rebuilds mStatus on the node and the device from their stored function and value strings; it
     * must run after either object is replaced, because updataData and the spinner listeners read
     * only mStatus.
     */
    private void configStatus() {
        if (mVrvNode != null)
            mVrvNode.mStatus = new DeviceStatus().decode(mVrvNode.functions, mVrvNode.functionValues);
        if (mEntity != null)
            mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        // Every later findViewById for the panel's widgets searches inside mInside, so it has to
        // be looked up first.
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);

        mTvPn = (TextView) mInside.findViewById(R.id.bottom_meter_pn_value);

        mTvMeter1 = (TextView) mInside.findViewById(R.id.bottom_meter_text1);
        mTvMeter2 = (TextView) mInside.findViewById(R.id.bottom_meter_text2);
        mTvMeter3 = (TextView) mInside.findViewById(R.id.bottom_meter_text3);
        mTvMeter4 = (TextView) mInside.findViewById(R.id.bottom_meter_text4);
        mTvMeter5 = (TextView) mInside.findViewById(R.id.bottom_meter_text5);
        mTvMeter6 = (TextView) mInside.findViewById(R.id.bottom_meter_text6);
        mTvMeter7 = (TextView) mInside.findViewById(R.id.bottom_meter_text7);
        mTvMeter8 = (TextView) mInside.findViewById(R.id.bottom_meter_text8);

        mTvFrom = (TextView) mInside.findViewById(R.id.bottom_ele_meter_from);
        mTvTo = (TextView) mInside.findViewById(R.id.bottom_ele_meter_to);
        mTvEleTotal = (TextView) mInside.findViewById(R.id.item_eme_ele_total);
        mTvEleTimes = (TextView) mInside.findViewById(R.id.bottom_ele_meter_times);
        // Both spinners are built here, before initData runs, because initData and updataData read
        // their selections.
        initSpiInsData();
        initSpiMonthData();
        mTvPn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvPn.getPaint().setAntiAlias(true);

        initBar();
        // Slides the panel in; finishWithAnim plays the matching slide-out.
        mInside.startAnimation(animUpIn);
    }


    /**
     * Fills the interval spinner with 1 to 30 day labels and sends a new interval to the device
     * when the user picks one.
     */
    public void initSpiInsData() {
        mSpiIns = (Spinner) mInside.findViewById(R.id.bottom_ele_meter_spinner_ins);
        insSpiList.clear();
        for (int i = 1; i <= 30; i++) {
            insSpiList.add(i + getString(R.string.public_day));
        }
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner_textview, insSpiList);
        adapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpiIns.setAdapter(adapter);
        mSpiIns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first callback comes from the initial selection, not from the user
                if (!isInit) {
                    isInit = true;
                    return;
                }
                if (isDevice) {
                    // updataData calls updateInterval with the current interval, which fires this
                    // listener; returning when the position already matches stops that refresh
                    // from sending the same value back to the device.
                    if (position == mEntity.mStatus.getEleInterval() - 1) {
                        return;
                    }
                    // Converts the zero-based position to the interval value, e.g. position 6
                    // sends 7; encode returns the function and value strings that deviceControl
                    // expects.
                    String[] functions = new DeviceStatus().setEleInterval(position + 1).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, functions[0], functions[1], null);
                } else {
                    if (position == mVrvNode.mStatus.getEleInterval() - 1) {
                        return;
                    }
                    // The node is identified by its machineNo inside the encoded functions, while
                    // the command itself goes to the parent device's id.
                    String[] functions = new DeviceStatus().setEleInterval(position + 1).setMachineNo(mVrvNode.machineNo).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, functions[0], functions[1], null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Maps an interval value to a spinner position, clamping anything below 1 to the first entry:
     * an interval of 0 selects position 0, and 7 selects position 6.
     */
    public void updateInterval(int position) {
        if (position < 1) {
            position = 1;
        }
        mSpiIns.setSelection(position - 1);
    }


    /**
     * Builds the year, month and day choice; its position (0, 1 or 2) is sent as the query type
     * string for the usage chart.
     */
    public void initSpiMonthData() {
        mSpiMonth = (Spinner) mInside.findViewById(R.id.bottom_ele_meter_spinner_month);
        List<String> spinnerList = new ArrayList<String>();
        spinnerList.add(getString(R.string.public_year));
        spinnerList.add(getString(R.string.public_month));
        spinnerList.add(getString(R.string.public_day));
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner_textview, spinnerList);
        adapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpiMonth.setAdapter(adapter);
        mSpiMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isDevice) {
                    // Each selection asks again for usage data over fromTime to toTime; the result
                    // comes back through DeviceEvent and on to setBarData.
                    DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, position + "", fromTime / 1000 + "", toTime / 1000 + "");
                } else {
                    DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, position + "", fromTime / 1000 + "", toTime / 1000 + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Time of the last refresh that went through; it starts at 0, so the first initData call
     * always passes the 5-second check.
     */
    private long lastCurrent = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        long current = System.currentTimeMillis();
        // Skips refreshes that come less than 5000 ms apart, e.g. a call at 12000 after one at
        // 9000 returns without any request or redraw.
        if (current - lastCurrent < 5000) {
            return;
        }
        if (isDevice) {
            DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
            DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, mSpiMonth.getSelectedItemPosition() + "", fromTime / 1000 + "", toTime / 1000 + "");
        } else {
            DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
            DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, mSpiMonth.getSelectedItemPosition() + "", fromTime / 1000 + "", toTime / 1000 + "");
        }
        // Shows the last known total right away; the new total appears only after the chart data
        // event calls setBarData.
        mTvEleTotal.setText(getString(R.string.ele_meter_power_title, total + ""));
        lastCurrent = current;
        // Redraws from the current objects now; the requested info replaces them later through
        // DeviceEvent.
        updataData();
    }

    @Override
    protected void updataData() {
        // Pushes the active object's name, PN, meter text, interval, ratio, range labels and total
        // into the views; the object is mEntity in device mode and mVrvNode otherwise.
        mTvName.setText(isDevice ? mEntity.name : mVrvNode.name);
        mTvPn.setText((isDevice ? mEntity.mStatus : mVrvNode.mStatus).getElePn());
        // FormatUtil splits the usage into text pieces; indices 0 to 7 are read below, so the
        // array must have at least eight elements.
        String[] meterStrings = FormatUtil.getEleMeterString((isDevice ? mEntity.mStatus : mVrvNode.mStatus).getEleUsage());
        // This can fire the interval listener, which returns early because the position then
        // matches the stored interval.
        updateInterval((isDevice ? mEntity.mStatus : mVrvNode.mStatus).getEleInterval());
        mTvEleTimes.setText(getString(R.string.ele_meter_power_ele_times, (isDevice ? mEntity.mStatus : mVrvNode.mStatus).getTramsformer()));
        mTvMeter1.setText(meterStrings[0]);
        mTvMeter2.setText(meterStrings[1]);
        mTvMeter3.setText(meterStrings[2]);
        mTvMeter4.setText(meterStrings[3]);
        mTvMeter5.setText(meterStrings[4]);
        mTvMeter6.setText(meterStrings[5]);
        mTvMeter7.setText(meterStrings[6]);
        mTvMeter8.setText(meterStrings[7]);
        mTvFrom.setText(FormatUtil.getEleData(fromTime));
        mTvTo.setText(FormatUtil.getEleData(toTime));
        mTvEleTotal.setText(getString(R.string.ele_meter_power_title, total + ""));
    }


    @Override
    public void onClick(View v) {
        // Handles the panel's buttons; the clicks are routed here by BaseActivity or the layout.
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_meter_pn_value:
                // Request code 900 matches the case in onActivityResult that sends the scanned
                // VALUE as the new PN.
                ScannerActivity.scanString(this, 900);
                break;
            case R.id.bottom_ele_meter_reading:
                // Encodes an interval of 0, which the interval spinner itself can never send
                // because its values run from 1 to 30.
                DeviceStatus status = new DeviceStatus().setEleInterval(0);
                if (isDevice) {
                    String[] functions = status.encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, functions[0], functions[1], null);
                } else {
                    status.setMachineNo(mVrvNode.machineNo);
                    String[] functions = status.encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, functions[0], functions[1], null);
                }
                break;
            case R.id.bottom_ele_meter_from:
                initTimePicker(0);
                break;
            case R.id.bottom_ele_meter_to:
                initTimePicker(1);
                break;
            // Runs the usage query again with the current type and range; picking a time only
            // updates the labels, so this button is what fetches new data.
            case R.id.bottom_ele_meter_select:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceElectriesCharge(mEntity.deviceId, mSpiMonth.getSelectedItemPosition() + "", fromTime / 1000 + "", toTime / 1000 + "");
                } else {
                    DeviceManager.getManager().getDeviceElectriesChargeVrv(mVrvNode.vrvId, mSpiMonth.getSelectedItemPosition() + "", fromTime / 1000 + "", toTime / 1000 + "");
                }
                break;
        }
    }

    /**
     * Opens a date-and-minute picker; type 0 edits fromTime and type 1 edits toTime.
     */
    private void initTimePicker(final int type) {
        Calendar calendar = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.set(2000, 1, 1);
        endCal.set(2050, 1, 1);

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //获取日期
                if (type == 0) {
                    fromTime = date.getTime();
                    // Keeps fromTime no later than toTime by pulling the other bound along, e.g.
                    // picking a start after the current end moves the end to the same instant.
                    if (fromTime > toTime)
                        toTime = fromTime;
                } else if (type == 1) {
                    toTime = date.getTime();
                    if (toTime < fromTime)
                        fromTime = toTime;
                }
                // Only refreshes the range labels; no query is sent until the select button or the
                // month spinner asks again.
                updataData();
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setLabel(getString(R.string.public_time_year), getString(R.string.public_time_month),
                        getString(R.string.public_time_day), getString(R.string.public_time_hour), "", "")
                .setRangDate(startCal, endCal)
                .build();
        // The picker opens on the date stored by ShareManager, not on the current fromTime or
        // toTime.
        calendar.setTime(ShareManager.getManager().getEndData());
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each case reads the returned VALUE string, encodes it as a single setting and sends it
        // to mEntity's device id.
        switch (requestCode) {
            case 101:
                String overVol = data.getStringExtra("VALUE");
                // Integer.parseInt throws NumberFormatException if VALUE is not an integer string.
                String[] function = new DeviceStatus().setOverVol(Integer.parseInt(overVol)).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, function[0], function[1], null);
                break;
            case 102:
                String undeVol = data.getStringExtra("VALUE");
                String[] function2 = new DeviceStatus().setUnderVol(Integer.parseInt(undeVol)).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, function2[0], function2[1], null);
                break;
            // Result of the PN tap in onClick; the scanned text is sent unchanged as the new PN.
            case 900:
                String pn = data.getStringExtra("VALUE");
                String[] functionPn = new DeviceStatus().setElePn(pn).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, functionPn[0], functionPn[1], null);
                break;
        }
    }

    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        // Waits 180 ms so the slide-out can play before the activity closes; the zero transition
        // stops a second system animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        DeviceTable newDevice;
        switch (event.getCode()) {
            case 16:
                newDevice = event.getDeviceInfo();
                if (newDevice == null) {
                    return;
                }
                // With a linked node, events for either id pass the filter, but only the device's
                // own id replaces mEntity; a linked-node event just reaches the dialog dismissal
                // below.
                if (mEntity.mStatus.isHasLinkNode()) {
                    if (!newDevice.deviceId.equals(mEntity.deviceId) && !newDevice.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        return;
                    }
                    if (newDevice.deviceId.equals(mEntity.deviceId)) {
                        // initData runs before mEntity is swapped, so any request it sends uses
                        // the old object's id, which equals the new one here.
                        initData();
                        mEntity = newDevice;
                        configStatus();
                        updataData();
                    }
                } else {
                    if (!newDevice.deviceId.equals(mEntity.deviceId)) {
                        return;
                    }
                    initData();
                    mEntity = newDevice;
                    configStatus();
                    updataData();
                }
                // Closes the waiting dialog once the matching info has arrived, and only while
                // isFont() returns true.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 61:
                // The VRV node is replaced only when the event carries the node shown here.
                VrvNodeTable newVrvNode = event.getVrvNode();
                // TextUtils.equals also covers null ids, so an event without a matching vrvId is
                // ignored instead of replacing the node.
                if (mVrvNode == null || newVrvNode == null
                        || !TextUtils.equals(newVrvNode.vrvId, mVrvNode.vrvId)) {
                    return;
                }
                mVrvNode = newVrvNode;
                configStatus();
                updataData();
                break;
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    // Any dialog still showing is dismissed first, so only one waiting dialog
                    // exists at a time.
                    swtDialog = new SweetAlertDialog(this, 5)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    // After BaseConstance.WAITING_TIMEOUT with no dismissal, the listener below
                    // turns the dialog into a timeout message that closes itself 1500 ms later.
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 33:
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 95:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // time and value are read as parallel lists by index; each value string goes
                // through Float.parseFloat, and each bar is labelled with its time string.
                List<EleBean> eles = new ArrayList<>();
                electric_get_res.ElectricBean beans = event.getElectric();
                for (int i = 0; i < beans.time.size(); i++) {
                    String time = beans.time.get(i);
                    eles.add(new EleBean(i, time, Float.parseFloat(beans.value.get(i))));
                }
                setBarData(eles, getResources().getColor(R.color.colorPrimary));
                break;
            case 94:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // An empty list clears the bars, sets total to 0 and leaves the chart's no-data
                // text to show.
                setBarData(new ArrayList<EleBean>(), getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * <p>
     * 文件描述：推送回调
     * <p>
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        // Only events for the device shown here are acted on, compared by deviceId.
        switch (event.getCode()) {
            case 7:
                // In VRV mode mEntity is the parent device, so pushes for that device also refresh
                // or close the node's screen.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        // Gives the toast 1500 ms on screen before the activity closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                }
                break;
        }
    }

    /**
     * <p>
     * 文件描述：更新回调
     * <p>
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Both codes lead to a fresh info request for the active object; the answer arrives as a
        // DeviceEvent.
        switch (event.getCode()) {
            case 14:
            case 18:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                } else {
                    DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
                }
                break;
        }
    }

    /**
     * <p>
     * 文件描述：更新回调
     * <p>
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Same refresh as GroupEvent, for scene changes.
        switch (event.getCode()) {
            case 10:
            case 13:
                if (isDevice) {
                    DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                } else {
                    DeviceManager.getManager().getDeviceVrvNodeInfo(mVrvNode.vrvId);
                }
                break;
        }

    }

    /**
     * 初始化柱状图表
     */
    private void initBar() {

        // Sets up the chart's look and touch behaviour once; the data itself arrives later through
        // setBarData.
        barChart = (BarChart) findViewById(R.id.bottom_ele_meter_chart_bar);
        Description description = barChart.getDescription();
        description.setText("");
        description.setTextSize(10);
        barChart.setNoDataText(getString(R.string.ele_meter_nodata));
        barChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));

        barChart.setDoubleTapToZoomEnabled(false);  //设置双击不能放大
        barChart.animateY(400);
        // 启用图表的触摸事件
        barChart.setTouchEnabled(true);

        // 启用图表拖动
        barChart.setDragEnabled(true);

        // 启用图表缩放
        barChart.setPinchZoom(true);

        // Zooming and scaling work only along X, so bar heights stay comparable while the user
        // looks closer at a crowded time axis.
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(true);

        //设置markerview
        barChartMarker = new MyMarkerView(this);
        barChart.setMarkerView(barChartMarker);

    }


    /**
     * Reused between calls: cleared and refilled by setBarData, then handed to the new BarDataSet.
     */
    List<BarEntry> barEntries = new ArrayList<>();

    /**
     * One chart bar: name is its index, nick the axis label text, and value the bar height added
     * into total.
     */
    public class EleBean {
        public int name;
        public String nick;
        public float value;

        public EleBean(int name, String nick, float value) {
            this.name = name;
            this.nick = nick;
            this.value = value;
        }
    }

    /**
     * Turns the beans into bars, recomputes total, fits the axes to the bar count and finally
     * redraws the text through updataData. The passed list is changed when it holds only one
     * entry.
     */
    private void setBarData(final List<EleBean> barChartBeans, int color) {
        barEntries.clear();
        total = 0;
        // A single bean counts as the day layout; the marker is told before the list is padded
        // below.
        boolean isDayType = barChartBeans.size() == 1;
        //设置markerview
        barChartMarker.setDatas(isDayType, barChartBeans);
        //若有一个数据，则添加两个无数据omtion
        if (isDayType) {
            // Padding puts the lone bar in the middle: entries become blank, real, blank at
            // indices 0, 1 and 2, with empty labels on both sides.
            barChartBeans.add(0, new EleBean(0, "", 0));
            barChartBeans.add(new EleBean(1, "", 0));
        }
        float space = 0.3f;
        for (int index = 0; index < barChartBeans.size(); index++) {
            barEntries.add(index, new BarEntry(index, barChartBeans.get(index).value));
            total += barChartBeans.get(index).value;
        }
        // 现在创建一个图表定制外观的数据
        XAxis xAxis1 = barChart.getXAxis();
        xAxis1.setDrawLabels(true);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setDrawGridLines(false);
        // Index of the last bar: 2 for a padded single bar, or 4 for five beans.
        int maxCount = barEntries.size() - 1;
        // Multi-bar charts get 0.3 of margin on each side, e.g. -0.3 to 4.3 for five bars, so the
        // 0.4-wide end bars, which reach 0.2 past their index, are not clipped; the padded day
        // layout already has blank ends.
        if (isDayType)
            xAxis1.setAxisMinimum(0);
        else
            xAxis1.setAxisMinimum(0 - space);
        xAxis1.setGranularity(1f);
        barChart.setVisibleXRangeMinimum(0);
        if (isDayType) {
            barChart.setVisibleXRangeMaximum(maxCount);
        } else
            barChart.setVisibleXRangeMaximum(maxCount);
        if (isDayType) {
            xAxis1.setAxisMaximum(maxCount);
        } else {
            xAxis1.setAxisMaximum(maxCount + space);
        }
        xAxis1.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String result = "";
                // Only whole-number axis positions get a label, and only if they fall inside the
                // list; fractional or out-of-range positions get an empty string.
                int index = (int) (value);
                if (value % 1 != 0)
                    return result;
                if (index < barChartBeans.size() && index >= 0) {
                    return barChartBeans.get(index).nick;
                }
                return result;
            }
        });

        // y轴右侧 隐藏
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);//Y表格线
        rightAxis.setEnabled(true);//右边Y轴显示
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);

        //y左
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(true);//左Y轴显示
        leftAxis.setDrawLabels(true);//左Y轴值显示
        leftAxis.setDrawAxisLine(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);//横表格
        leftAxis.setDrawGridLinesBehindData(true);
        leftAxis.setAxisMinimum(0);
        leftAxis.setSpaceBottom(0);
        leftAxis.setGridColor(Color.YELLOW);


        // The label comes from a string resource, and bars and value text share the same colour.
        BarDataSet barDataSet = new BarDataSet(barEntries, getString(R.string.ele_meter_power_tip));
        barDataSet.setColor(color);
        BarData barData = new BarData(barDataSet);
        barData.setValueTextColor(color);
        barData.setDrawValues(true);
        barData.setValueTextSize(10);
        barData.setBarWidth(0.4f);//设置柱宽度
        // Setting the data and then invalidating redraws the chart with the new axes.
        barChart.setData(barData);
        barChart.invalidate();// 刷新
        barChart.setScaleX(1.0f);
        barChart.setScaleY(1.0f);
        // Runs after total is summed, so the total text shows the new sum.
        updataData();
    }


}
