/*
 * Shows one lighting device's power, brightness, colour temperature and colour, and sends control
 * commands for it. The DeviceTable arrives as the "entity" intent extra. initSupport decodes its
 * status and turns functions "2", "3" and "4" into ViewBean rows. initView hands those rows to
 * DeviceViewManager, whose PickListener callbacks encode a one-field DeviceStatus and send it
 * through DeviceManager. Otto events then refresh the shared mEntity, show or close the waiting
 * dialog, or close the screen when the device is deleted.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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
import com.normevex.manager.DeviceViewManager;
import com.normevex.manager.DeviceViewManager.ViewBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.FormatUtil;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomControllerActivity extends BaseActivity {
    private DeviceTable mEntity;//设备

    private LinearLayout mLiFunctionFrame; //功能界面总框

    /**
     * Slider and colour rows built in initSupport and read by freshViews in initView; only
     * functions "2", "3" and "4" are kept.
     */
    private List<ViewBean> views = new ArrayList<>();

    private ImageView mIvPower; //开关的图标
    private TextView mStatusPower; //开关的文字
    private TextView mStatusLight;
    private TextView mStatusColorTempure;
    private TextView mStatusColor;

    /**
     * Waiting dialog created on DeviceEvent code 32, replaced if one is already showing, and
     * dismissed on codes 16 and 33.
     */
    private SweetAlertDialog swtDialog;

    /**
     * Maps a palette index to a "#RRGGBB" string; it is used both to turn a device colour into an
     * index and to turn a picked index back into a colour.
     */
    private Map<Integer, String> colorList = new HashMap<>();

    /**
     * The extra key "entity" must match the one read in initSupport.
     */
    public static void startActivity(BaseActivity activity, DeviceTable entity) {
        Intent intent = new Intent(activity, BottomControllerActivity.class);
        intent.putExtra("entity", entity);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bottom_controller;
    }

    @Override
    protected void initSupport() {
        // Keys must run from 0 with no gaps, because getColorIndex reads them by position from 0
        // to size()-1.
        colorList.put(0, "#800000");
        colorList.put(1, "#FF0000");
        colorList.put(2, "#FF8000");
        colorList.put(3, "#FFFF00");
        colorList.put(4, "#80FF00");
        colorList.put(5, "#008000");
        colorList.put(6, "#00FF00");
        colorList.put(7, "#00FF80");
        colorList.put(8, "#00FFFF");
        colorList.put(9, "#0080FF");
        colorList.put(10, "#000080");
        colorList.put(11, "#0000FF");
        colorList.put(12, "#8000FF");
        colorList.put(13, "#FF00FF");
        colorList.put(14, "#FF0080");
        colorList.put(15, "#FFFFFF");

        // The list is cleared so a second run of initSupport does not add the rows twice.
        views.clear();
        mEntity = (DeviceTable) getIntent().getSerializableExtra("entity");
        // Decoding must come first, because the function and value arrays read below come from
        // mStatus.
        configStatus();

        if (mEntity.mStatus != null && mEntity.mStatus.getFunctions()!= null){
            // getFunctions() and getValues() are read in parallel by j, so the values array must
            // be at least as long as the functions array.
            for (int j = 0; j < mEntity.mStatus.getFunctions().length ; j++) {
                ViewBean vb = new ViewBean();
                vb.function = mEntity.mStatus.getFunctions()[j];
                // Function "4" keeps ViewBean's default min and max. Other codes still have their
                // value parsed, but they are dropped at the filter below.
                switch (vb.function) {
                    case "2":
                        vb.min = 1;
                        vb.max = 100;
                        vb.name = getString(R.string.device_motion_color_tempure);
                        break;
                    case "3":
                        vb.min = 1;
                        vb.max = 100;
                        vb.name = getString(R.string.device_motion_light);
                        break;
                    case "4":
                        vb.name = getString(R.string.device_motion_color);
                        break;
                }
                String value = mEntity.mStatus.getValues()[j];
                // Numeric values are clamped into [min, max]. For example, "150" for function "3"
                // becomes 100 and "0" becomes 1. Any other value is kept as text and mapped to a
                // palette index, so "#FF8000" gives 2.
                if (FormatUtil.canParseInt(value)) {
                    int progress = Integer.parseInt(value);
                    if (progress > vb.max) progress = vb.max;
                    else if (progress < vb.min) progress = vb.min;
                    vb.progress = progress;
                }else{
                    vb.value = value;
                    vb.color = getColorIndex(value);
                }
                if ("2".equals(vb.function)
                        || "3".equals(vb.function)
                        || "4".equals(vb.function)) {
                    views.add(vb);
                }
            }
        }

        // initView returns without building controls if this manager is null.
        DeviceViewManager.getManager().init(BottomControllerActivity.this);
    }

    /**
     * Exact, case-sensitive match against the palette. An unknown value, even "#ff0000" in lower
     * case, falls back to index 0.
     */
    private int getColorIndex(String value){
        for( int i = 0; i < colorList.size(); i++) {
            String color = colorList.get(i);
            if (color.equals(value))
                return i;
        }
        return 0;
    }

    /**
     * Rebuilds mStatus from the raw funtion and funtionValue strings. It runs at start-up and
     * again after each device update replaces mEntity.
     */
    private void configStatus() {
        mEntity.mStatus.decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // getStatusBarColor returns a colour resource id; a 0 would fall back to white for both
        // bar colours.
        ultimateBar.setColorBar(ContextCompat.getColor(this, getStatusBarColor() == 0 ? R.color.colorWhite : getStatusBarColor()),
                ContextCompat.getColor(this, getStatusBarColor() == 0 ? R.color.colorWhite : getStatusBarColor()));

        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorHomeBg));
        toolbar_back.setSelected(true);
        toolbar_img_right.setVisibility(View.GONE);
        setTitle(mEntity.name);
        setRight(false, null);

        mIvPower = findViewById(R.id.device_controller_function_power);
        mStatusPower = findViewById(R.id.bottom_controller_power);
        mStatusLight = findViewById(R.id.bottom_controller_light);
        mStatusColorTempure = findViewById(R.id.bottom_controller_color_tempure);
        mStatusColor = findViewById(R.id.bottom_controller_color);
        mLiFunctionFrame = findViewById(R.id.device_controller_function_frame);

        // If the manager is missing, the status texts are still bound but no function controls are
        // added.
        if (DeviceViewManager.getManager() == null) return;
        DeviceViewManager.getManager().freshViews(true, mLiFunctionFrame, views, new DeviceViewManager.PickListener() {
            @Override
            public void pickProgress(String function, int progress) {
                // While the device is off, slider changes are refused with a toast and nothing is
                // sent.
                if (!mEntity.mStatus.isOpen()){
                    ToastUtil.getManager().showShort(getString(R.string.bottom_cotroller_close));
                    return;
                }
                switch (function){
                    case "2":
                        // A fresh DeviceStatus carries only the changed field, and encode() gives
                        // a [function, value] pair. The screen is not updated here; it changes
                        // only when DeviceEvent code 16 delivers the new state.
                        String[] fun = new DeviceStatus().setColorTempure(progress).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, fun[0], fun[1], null);
                        break;
                    case "3":
                        String[] fun1 = new DeviceStatus().setLight(progress).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, fun1[0], fun1[1], null);
                        break;
                }
            }

            @Override
            public void pickColor(String function, int index) {
                if (!mEntity.mStatus.isOpen()){
                    ToastUtil.getManager().showShort(getString(R.string.bottom_cotroller_close));
                    return;
                }
                switch (function){
                    case "4":
                        // The picked index is turned back into a hex string through colorList; an
                        // index outside 0 to 15 would yield null.
                        String[] fun = new DeviceStatus().setColor(colorList.get(index)).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, fun[0], fun[1], null);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        updataData();
    }

    /**
     * Does nothing until the entity and its status exist. getColor() must return a string
     * Color.parseColor accepts, such as "#FF8000", or parseColor throws.
     */
    @Override
    protected void updataData() {
        if (mEntity == null) return;
        if (mEntity.mStatus == null) return;
        mIvPower.setSelected(mEntity.mStatus.isOpen());
        mStatusPower.setText(getString(mEntity.mStatus.isOpen() ? R.string.public_on : R.string.public_off));

        mStatusLight.setText(mEntity.mStatus.getLight() + "%");
        mStatusColorTempure.setText(mEntity.mStatus.getColorTempure() + "%");
        mStatusColor.setBackgroundColor(Color.parseColor(mEntity.mStatus.getColor()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: {
                onBackPressed();
                break;
            }
            case R.id.device_controller_function_power: {
                // The icon's selected state, set in updataData from isOpen(), is taken as the
                // current state, and the opposite is sent.
                String[] fun = new DeviceStatus().setOpen(!mIvPower.isSelected()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, fun[0], fun[1], null);
                break;
            }
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent deviceEvent) {
        // Code 16 carries new device state, 32 means a command is in flight, and 33 means it has
        // finished.
        switch (deviceEvent.getCode()) {
            case 16:
                //更新设备的状态。
                DeviceTable deviceInfo = deviceEvent.getDeviceInfo();
                if (deviceInfo == null) break;
                // Updates for other devices are ignored, so one event bus can serve several device
                // screens.
                if (!deviceInfo.deviceId.equals(mEntity.deviceId)) {
                    //非当前设备的数据，不需要更新
                    break;
                }
                // The whole entity is replaced, so its status must be decoded again before the
                // views are refreshed.
                mEntity = deviceInfo;
                configStatus();
                updataData();
                if (isFont() && swtDialog != null) swtDialog.dismiss();
                break;
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
                    // Any visible dialog is closed first, so only one waiting dialog exists at a
                    // time.
                    swtDialog = new SweetAlertDialog(BottomControllerActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    swtDialog.setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    // After BaseConstance.WAITING_TIMEOUT without a reply, onError turns the
                    // dialog into an error with a time-out title and closes it 1500 ms later.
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
                }
                break;
            case 33:
                if (isFont() && swtDialog != null) swtDialog.dismiss();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent pushEvent) {
        // Only pushes for the device shown here are handled, and only while the screen is in
        // front.
        switch (pushEvent.getCode()) {
            //设备更新
            case 7:
                if (mEntity != null && mEntity.deviceId.equals(pushEvent.getDeviceId())) {
                    if (isFont())
                        DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
                }
                break;
            //设备被删除
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(pushEvent.getDeviceId())) {
                    if (isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        // The screen closes 1500 ms later, after the "device deleted" toast has
                        // been shown.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The status-bar colour is fixed to the home background resource, so the white fallback in
     * initView is never used.
     */
    private int getStatusBarColor() {
        return R.color.colorHomeBg;
    }
}
