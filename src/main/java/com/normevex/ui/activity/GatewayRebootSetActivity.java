/*
 * Edits the weekly reboot timing of the gateway passed in the intent, using the gateway's
 * TimingTable or a new one. The hour and minute wheels work in GMT over the first day of the
 * epoch, so the picked milliseconds equal the time of day with no zone shift. A sheet picks the
 * weekday. Saving fills the entity and sends it through DeviceManager. DeviceEvents 503, 505 and
 * 504 then drive a progress dialog and close the screen on success.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.TimingTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Weekly timed reboot of a gateway: on or off, the weekday and the time of day. The timing is
 * stored the way DeviceInfoActivity reads it back: triggerTiming in seconds after midnight and
 * customRepeatRate as one day number, 1 to 7 with 7 for Sunday.
 */
public class GatewayRebootSetActivity extends BaseActivity {

    private static final String GATEWAY = "GATEWAY";
    /**
     * Request code of the weekday sheet; its "VALUE" result is an index into zdyList.
     */
    private static final int REQUEST_DAY = 120;

    private GatewayTable mGateway;
    private TimingTable mEntity;

    private Switch mSwitch;
    private TextView mTvTimeTip, mTvDay;
    private FrameLayout mFlTimePickerContainer;
    private TimePickerView timePicker;
    private SweetAlertDialog swtDialog;
    private SimpleDateFormat sdf;

    /**
     * Index 0 holds week_7 and 1 to 6 hold week_1 to week_6, so a day number modulo 7 picks its
     * label, as in DeviceInfoActivity.
     */
    private String[] zdyList;
    /**
     * Index into zdyList, from 0 (Sunday) to 6.
     */
    private int dayIndex;
    /**
     * Milliseconds after midnight, read in GMT like the stored seconds.
     */
    private long endTime;

    public static void startActivity(BaseActivity activity, GatewayTable gateway) {
        Intent intent = new Intent(activity, GatewayRebootSetActivity.class);
        intent.putExtra(GATEWAY, gateway);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        zdyList = new String[]{
                getString(R.string.pick_time_week_7),
                getString(R.string.pick_time_week_1),
                getString(R.string.pick_time_week_2),
                getString(R.string.pick_time_week_3),
                getString(R.string.pick_time_week_4),
                getString(R.string.pick_time_week_5),
                getString(R.string.pick_time_week_6)
        };
        mGateway = (GatewayTable) getIntent().getSerializableExtra(GATEWAY);
        // A gateway without a timing starts from a new TimingTable, so saving always has an entity
        // to fill.
        mEntity = mGateway.timingEntity != null ? mGateway.timingEntity : new TimingTable();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_gateway_reboot_set;
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.gateway_reboot_title);
        setRight(true, getString(R.string.public_save));

        mSwitch = findViewById(R.id.gateway_reboot_switch);
        mTvTimeTip = findViewById(R.id.gateway_reboot_time_tip);
        mFlTimePickerContainer = findViewById(R.id.gateway_reboot_picker);
        mTvDay = findViewById(R.id.gateway_reboot_day_value);
    }

    @Override
    protected void initData() {
        // 24-hour hours and minutes; must be set before initTimePicker, whose tip formats with it.
        sdf = new SimpleDateFormat("HH:mm");
        mSwitch.setChecked(mGateway.timingStatus == 1);
        // Seconds become milliseconds as a long: a stored 30600 gives 30,600,000 ms, 08:30 in GMT.
        endTime = mEntity.triggerTiming * 1000L;
        // An empty repeat rate means Sunday, as DeviceInfoActivity shows it.
        dayIndex = Integer.parseInt(TextUtils.isEmpty(mEntity.customRepeatRate) ? "7" : mEntity.customRepeatRate) % 7;
        // Built after endTime is set, because the picker opens on that time.
        initTimePicker();
        // For example, a stored "7" gives 7 % 7 = 0, the week_7 label, and "3" gives index 3. A
        // repeat rate that is not a number makes parseInt throw.
        updataData();
    }

    /**
     * Hour and minute wheels in GMT over one day, shown inside the screen as in
     * SceneTermTimeActivity.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The range runs from 00:00:00 to 23:59:59 GMT on the epoch's first day (0 to 86,399,000
        // ms).
        startDate.setTime(new Date(0));
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        endDate.setTime(new Date(24 * 60 * 60 * 1000 - 1000));
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Milliseconds since the epoch equal the time of day here, so the wheels open on the
        // stored hour and minute.
        selectedDate.setTime(new Date(endTime));

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // For example, 8 and 30 give 8*3,600,000 + 30*60,000 = 30,600,000 ms; seconds are
                // dropped. The largest value, 86,340,000, still fits in an int.
                endTime = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000;
                mTvTimeTip.setText(getString(R.string.scene_time_picker_tip, getTime(new Date(endTime))));
            }
        })
                .setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        OnItemSelectedListener listener = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // Every wheel change is reported at once; there is no confirm
                                // button in the embedded picker.
                                if (timePicker != null) {
                                    // returnData hands the wheels' current values to the
                                    // OnTimeSelectListener above. The null check covers any wheel
                                    // callback that comes before build() has returned and
                                    // timePicker is assigned.
                                    timePicker.returnData();
                                }
                            }
                        };
                        ((WheelView) v.findViewById(R.id.hour)).setOnItemSelectedListener(listener);
                        ((WheelView) v.findViewById(R.id.min)).setOnItemSelectedListener(listener);
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("", "", "", getString(R.string.public_time_hour), getString(R.string.public_time_min_end), "")
                .isCenterLabel(true)
                .setDividerColor(0xffb4b4b4)
                .setContentSize(20)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setDecorView(mFlTimePickerContainer)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setOutSideCancelable(false)
                .build();
        // The back key does not dismiss the embedded picker; it leaves the screen instead.
        timePicker.setKeyBackCancelable(false);
        // Shown at once inside mFlTimePickerContainer rather than as a pop-up.
        timePicker.show(false);

        // Shows the starting time before any wheel moves.
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip, getTime(new Date(endTime))));
    }

    private String getTime(Date date) {
        // Set to GMT on each call so the text matches the GMT wheels.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @Override
    protected void updataData() {
        // dayIndex stays in 0 to 6, from the % 7 or from the sheet's index.
        mTvDay.setText(zdyList[dayIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.gateway_reboot_day:
                // The sheet lists zdyList in order, so the index it returns maps straight to
                // dayIndex.
                _Dialog.showSheet(this, zdyList, null, R.color.toolbarBackColorDar2, REQUEST_DAY);
                break;
            case R.id.toolbar_right:
                // For example, 30,600,000 ms is saved as 30600 seconds.
                mEntity.triggerTiming = endTime / 1000;
                // Repeat type 3 is "custom days" (see SceneTermTimeActivity), here one weekday;
                // index 0 is saved as day 7.
                mEntity.repeatType = 3;
                mEntity.customRepeatRate = String.valueOf(dayIndex == 0 ? 7 : dayIndex);
                mEntity.objectId = mGateway.gatWayId;
                // The timing carries the time zone of the gateway's area.
                mEntity.timeZone = AreaManager.getManager().readAreaInfo(mGateway.areaId).timeZone;
                // The on/off state travels as the timingStatus query value. The result comes back
                // as DeviceEvent 503, then 505 or 504.
                DeviceManager.getManager().setRebootGateway(LoginManager.getManager().readUserInfo().userId,
                        mGateway.areaId, mGateway.gatWayId, mEntity, mSwitch.isChecked() ? 1 : 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DAY) {
            // A missing "VALUE" gives 0, the Sunday label.
            dayIndex = data.getIntExtra("VALUE", 0);
            updataData();
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 503:
                // Any earlier dialog is closed, so swtDialog holds the one on screen.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_posting));
                // With no 505 or 504 within WAITING_TIMEOUT, the listener below turns it into a
                // timeout error that closes after 1500 ms.
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 505:
                // The null check covers a 505 that arrives without a 503 before it.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // The detail screen behind shows the new timing once the gateway info is reloaded
                // (DeviceEvent 28).
                DeviceManager.getManager().getGatewayInfo(mGateway.gatWayId);
                // Closes at once; the reload's reply is handled by other screens.
                finish();
                break;
            case 504:
                // The manager has already shown the reason as a toast.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // The screen stays open so the user can save again.
                break;
        }
    }
}
