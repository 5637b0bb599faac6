/*
 * A pop-up panel for one door/window sensor, launched for a result with a DeviceTable in the
 * intent. initSupport decodes the device's funtion/funtionValue into mEntity.mStatus. updataData
 * then shows from it whether the sensor is enabled, whether the contact is open or closed, and the
 * battery level. Tapping the work area sends the opposite enable state through DeviceManager. The
 * screen is redrawn only when a DeviceEvent brings back a DeviceTable with the same deviceId.
 * Push, group and scene events request new device info, and every exit runs finishWithAnim.
 */
package com.normevex.ui.activity.bottom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

/*
 *智能门磁操作类
 * */

public class BottomGateSensorTool extends BaseActivity {

    /**
     * Intent extra key shared by startActivity and initSupport for the serialized DeviceTable.
     */
    private final static String DATA = "DATA";

    /*
     * 设备点击事件
     * */
    private LinearLayout mLiWork;
    /*
     * 名称
     * */
    private TextView mTvName;
    /*
     * 点击效果
     * */
    private TextView mTvWork;
    /*
     * 实时状态
     * */
    private TextView mTvWorkState;
    /*
     * 当前工作状态
     * */
    private TextView mTvSate;
    /*
     * 当前电量
     * */
    private TextView mTvEnergy;
    /*
     * 处理数据
     * */
    private DeviceTable mEntity;
    private LinearLayout mInside;
    /*
     * 键动画
     * */
    private Animation animUpIn, animUpOut;
    /*
     * 图片
     * */
    private ImageView mIvRunning;
    private SweetAlertDialog swtDialog;

    Logger logger = Logger.getLogger(BottomGateSensorTool.class);

    /**
     * type becomes the request code, so the caller can tell this screen's result apart in
     * onActivityResult.
     */
    public static void startActivity(BaseActivity context, DeviceTable entity, int type) {
        Intent intent = new Intent(context, BottomGateSensorTool.class);
        intent.putExtra(DATA, entity);
        // overridePendingTransition(0, 0) turns off the system transition so only the panel's own
        // animation is seen.
        context.startActivityForResult(intent, type);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The result is set to OK before anything else, so the caller receives RESULT_OK however
        // the screen is closed.
        setResult(Activity.RESULT_OK);
        setHasToolbar(false);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        // If the extra is missing, the method returns early and mStatus is never decoded.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    /**
     * Decodes the raw funtion/funtionValue pair into mEntity.mStatus. It is also called after a
     * DeviceEvent replaces mEntity, because a fresh DeviceTable arrives without a decoded status.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        // Sets the status and navigation bar colors again here, using toolbarBackColorDarl rather
        // than the color set in initSupport; whichever call runs last decides the color.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        // Every view is looked up inside mInside, the container that the slide animations move.
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mIvRunning = (ImageView) mInside.findViewById(R.id.bottom_gate_img_running);

        mTvWorkState = (TextView) mInside.findViewById(R.id.bottom_gate_tv_work_state);
        mLiWork = (LinearLayout) mInside.findViewById(R.id.bottom_gate_work);
        mTvWork = (TextView) mInside.findViewById(R.id.bottom_gate_tv_work);
        mTvSate = (TextView) mInside.findViewById(R.id.bottom_gate_state_tip);
        mTvEnergy = (TextView) mInside.findViewById(R.id.bottom_gate_energy_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slide-in is started in onResume, so it plays again each time the screen comes back
        // to the front, not only when it first opens.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {
        // The name is set once here, while updataData refreshes only the state fields, so a rename
        // shows up only when the screen is opened again.
        mTvName.setText(mEntity.name);
        updataData();
    }

    @Override
    protected void updataData() {
        // Two separate flags are shown: isOpen() drives the enabled or disabled display, and
        // getGateSensor() drives the open or closed contact image and texts.
        mLiWork.setSelected(mEntity.mStatus.isOpen());
        mTvWork.setSelected(mEntity.mStatus.isOpen());
        mTvWork.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_working : R.string.public_disable));
        mIvRunning.setSelected(mEntity.mStatus.getGateSensor());
        mTvWorkState.setSelected(mEntity.mStatus.getGateSensor());
        mTvWorkState.setText(getString(mEntity.mStatus.getGateSensor() ? R.string.gate_sensor_open : R.string.gate_sensor_close));
        mTvSate.setText(getString(mEntity.mStatus.getGateSensor() ? R.string.gate_sensor_status_open : R.string.gate_sensor_status_close));
        // The battery value has a percent sign appended, so 85 is shown as "85%".
        mTvEnergy.setText(mEntity.mStatus.getBattery() + "%");
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_gate_sensor;
    }

    /*
     * 按键点击，完成门磁操作
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_gate_work:
                // Sends the opposite of the current enable state, with encode returning the
                // function and value strings; the display changes only after the device refresh
                // arrives.
                String[] data = new DeviceStatus()
                        .setOpen(!mEntity.mStatus.isOpen())
                        .encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, data[0], data[1], null);
                break;
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
        }
    }

    /*
     * 动画
     * */
    public void finishWithAnim() {
        // Starts the slide-out and finishes 180 ms later, so the animation can play before the
        // activity ends.
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180L);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Unlike the later branches, this update branch has no isFont() guard, so the panel is
            // redrawn even when it is not in front.
            case 16:
                DeviceTable device = event.getDeviceInfo();
                if (device == null) {
                    return;
                }
                // Devices with another deviceId are ignored, so this screen only ever holds the
                // device it was opened for.
                if (device.deviceId.equals(mEntity.deviceId)) {
                    mEntity = device;
                } else {
                    return;
                }
                // The replacement DeviceTable must be decoded before updataData reads
                // mEntity.mStatus.
                configStatus();
                updataData();
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 32:
                if (!isFont()) {
                    return;
                }
                // A waiting dialog that is still showing is dismissed before a new one is created,
                // so two never stack.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.public_waiting))
                        .setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // After the WAITING_TIMEOUT auto-error, the dialog switches to the error
                        // type with the timeout text and closes itself after 1500 ms.
                        swtDialog.setAutoDissmiss(1500L);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 33:
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Refetches only for this sensor and only while isFont() is true; the redraw comes
                // later through DeviceEvent.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // Leaves the toast visible and finishes after 1500 ms without the slide-out.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500L);
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 14:
            case 18:

                // Refetches on these group codes with no isFont() check.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                // Refetches on these scene codes with no isFont() check.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

}
