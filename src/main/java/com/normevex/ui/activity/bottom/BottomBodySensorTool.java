/*
 * Shows a full-screen bottom panel for one body-sensor device passed in as a serialized
 * DeviceTable. It decodes the device's function values into a DeviceStatus and sends on/off and
 * radar-distance-level commands through DeviceManager. The device record and its decoded status
 * live in mEntity, which is replaced whole when an update event for the same deviceId arrives on
 * the Otto bus; the views are then redrawn from that status. The controls never change the views
 * themselves, so the display only moves when such an update comes back. Other bus events drive a
 * waiting dialog, close the panel when the device is deleted, and request fresh device info after
 * reset, group or scene changes.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class BottomBodySensorTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomBodySensorTool.class);

    /**
     * Intent extra key written by startActivity and read back in initSupport.
     */
    private static final String DATA = "DATA";

    private LinearLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;

    private TextView mTvName;
    private ImageView mIvRunning;
    private LinearLayout mLiWork;
    private TextView mTvWork;
    private TextView mTvWorkState;
    private LinearLayout mLi;
    private Spinner mSpinner;


    /**
     * Starts false so the spinner's first onItemSelected after setup is skipped. It is set back to
     * false whenever an update moves the selection, so a selection made by code is not sent to the
     * device as a command.
     */
    boolean spiInit = false;


    /**
     * Holds at most one waiting dialog: a new one replaces any that is showing, and update or
     * close events dismiss it.
     */
    private SweetAlertDialog swtDialog;


    /**
     * 传进来的设备信息
     */
    private DeviceTable mEntity;


    /**
     * Opens the panel for a result under requestCode, with the entity sent as a Serializable extra
     * under DATA; the zero transition leaves only the panel's own slide animation.
     */
    public static void startActivity(BaseActivity from, DeviceTable entity, int requestCode) {
        Intent intent = new Intent(from, BottomBodySensorTool.class);
        intent.putExtra(DATA, entity);
        from.startActivityForResult(intent, requestCode);
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_body_sensor;
    }

    @Override
    protected void initSupport() {
        // The result is set to OK before anything else, so the caller gets RESULT_OK however the
        // panel is closed.
        setResult(RESULT_OK);
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));


        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }


        configStatus();

    }

    /**
     * 分析数据
     */
    private void configStatus() {


        if (mEntity == null) {
            return;
        }
        // Rebuilds the status from the raw funtion and funtionValue fields. It must run after
        // every replacement of mEntity, because updataData reads only mStatus.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }


    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));


        mInside = findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_out);

        mIvRunning = mInside.findViewById(R.id.bottom_body_img_running);
        mTvName = mInside.findViewById(R.id.bottom_outsite_name);
        mTvWorkState = mInside.findViewById(R.id.bottom_body_tv_work_state);
        mLiWork = mInside.findViewById(R.id.bottom_body_work);
        mTvWork = mInside.findViewById(R.id.bottom_body_tv_work);
        mLi = mInside.findViewById(R.id.bottom_li_spinner);
        mSpinner = mInside.findViewById(R.id.bottom_outsite_spinner);

        /**
         * 初始化Spinner
         */
        String numbers[] = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
        // Each entry's text equals its index, so the position passed to onItemSelected is the
        // distance level itself, from 0 to 15.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(BottomBodySensorTool.this, R.layout.item_spinner_textview, numbers);
        adapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpinner.setAdapter(adapter);
        // The callback fired for this initial selection is the one the spiInit check swallows.
        mSpinner.setSelection(0);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // 第一次回调来自初始化/刷新，不下发控制
                if (!spiInit) {
                    spiInit = true;
                    return;
                }


                // Example: picking the entry "7" encodes a fresh DeviceStatus with radar level 7
                // and sends the first two codes of the result for this device.
                String[] codes = new DeviceStatus().setRadarDistanceLevel(i).encode();

                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, codes[0], codes[1], null);

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the panel slides it in again.
        mInside.startAnimation(animUpIn);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void initData() {
        mTvName.setText(mEntity.name);
        updataData();
    }

    /**
     * Redraws the panel from mEntity.mStatus alone; initData calls it at start and each matching
     * update event calls it again.
     */
    @Override
    protected void updataData() {

        //配置雷达距离---------------------
        mLi.setVisibility(mEntity.mStatus.isHasRadarDistanceLevel() ? View.VISIBLE : View.GONE);
        // The selection is moved only when the row is shown, so for a device without a radar level
        // the spinner keeps its last position.
        if (mLi.getVisibility() == View.VISIBLE) {
            mSpinner.setSelection(mEntity.mStatus.getRadarDistanceLevel());
        }


        //------------

        mLiWork.setSelected(mEntity.mStatus.isOpen());//是否开启
        mTvWork.setSelected(mEntity.mStatus.isOpen());//是否开启
        mTvWork.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_working : R.string.public_disable));

        //体征探测-------------------------

        mIvRunning.setSelected(mEntity.mStatus.getBodyCatch());//体征状态时
        mTvWorkState.setSelected(mEntity.mStatus.getBodyCatch());//体征状态时
        // When both body and face detection are present, the face result is written last and is
        // the one shown. With neither, the state text keeps whatever it already had.
        if (mEntity.mStatus.isHasBodyCatch()) {
            mTvWorkState.setText(mEntity.mStatus.getBodyCatch() ? getString(R.string.body_sensor_searched) : getString(R.string.body_sensor_searching));
        }
        if (mEntity.mStatus.isHasFaceCatch()) {
            mTvWorkState.setText(mEntity.mStatus.getFaceCatch() ? getString(R.string.body_sensor_searched) : getString(R.string.body_sensor_searching));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_body_work:
                // Sends the opposite of the current on state, so an open device gets
                // setOpen(false). The label changes only after the device reports back through an
                // update event.
                String[] codes = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, codes[0], codes[1], null);
                break;
        }
    }


    /**
     * Plays the slide-out and finishes 180 ms later on the activity's handler, so the animation
     * shows first; the zero transition stops a second system animation.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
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
        // Back goes through the same animated close as the close buttons.
        finishWithAnim();
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        switch (event.getCode()) {
            case 16:
                //更新
                DeviceTable deviceTable = event.getDeviceInfo();
                // Updates with no data, or for another deviceId, are ignored, so each panel reacts
                // only to its own device.
                if (deviceTable == null) {
                    return;
                }
                if (!deviceTable.deviceId.equals(mEntity.deviceId)) {//更新的不是我的数据
                    return;
                }
                // The whole record is replaced, so configStatus must run before updataData to
                // decode the new status.
                mEntity = deviceTable;
                configStatus();
                // Captured before updataData so that the check below can tell whether the redraw
                // moved the spinner.
                int oldLevel = mSpinner.getSelectedItemPosition();
                updataData();
                // Reset only when updataData() moved the spinner, because setSelection() then fires
                // onItemSelected asynchronously; the next callback is then swallowed instead of
                // sending the reported level back to the device as a control command.
                if (mSpinner.getSelectedItemPosition() != oldLevel) {
                    spiInit = false;
                }


                // Fresh device data also closes any waiting dialog left from a pending control,
                // but only while isFont() returns true.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }

                }


                break;
            case 32:
                //控制中
                if (isFont()) {
                    // Any dialog still showing is dismissed first so two waiting dialogs never
                    // stack.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    // If no update or close event dismisses it within
                    // BaseConstance.WAITING_TIMEOUT, onError turns the same dialog into a timeout
                    // message that closes itself after 1500 ms.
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
                // 关闭等待框
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;

        }


    }


    @Subscribe
    public void PushEvent(PushEvent event) {

        switch (event.getCode()) {
            case 12:
                if (mEntity == null) {
                    return;
                }
                //设备被删除
                String sn = event.getDeviceId();
                // The push is matched on deviceId; a null id or another device's id is ignored.
                if (sn != null && mEntity.deviceId.equals(sn)) {
                    if (isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        // The panel finishes 1500 ms after the toast without the slide-out
                        // animation, and only when isFont() is true; otherwise it stays open.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                }
                break;
            case 7:
                //设备重置
                //                事件传递的String type里有设备sn,需要自行判定是否是本设备，
                //                如果是需要重新刷新数据成功。
                //                如果不是不需要理会此事件
                if (mEntity == null) {
                    return;
                }
                String sn1 = event.getDeviceId();
                if (sn1 != null && mEntity.deviceId.equals(sn1)) {
                    if (isFont()) {
                        // Requests fresh info for this device only; nothing is redrawn here.
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
        }


    }


    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Both codes request this device's info again without checking which group the event is
        // about.
        switch (event.getCode()) {
            case 14:
                //群删除了
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            case 18:
                //被人点出群了
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;

        }
    }


    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // As with group events, both codes request this device's info again with no check of which
        // scene changed.
        switch (event.getCode()) {
            case 10:
                //场景删除了
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            case 13: //场景移除了我设备
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;

        }
    }


}
