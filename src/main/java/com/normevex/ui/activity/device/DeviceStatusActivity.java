/*
 * Shows three shut-mode options for a device and marks the one decoded from the device's function
 * fields; tapping a row switches the mode locally. The sure button sends the chosen mode to the
 * device through DeviceManager. Only when event 34 reports back does the screen close with
 * RESULT_OK.
 */
package com.normevex.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

//选择并提交设备的关断模式
public class DeviceStatusActivity extends BaseActivity {

    private TextView mTvCheckBefore, mTvCheckOpen, mTvCheckClose;
    private DeviceStatus status;
    private DeviceTable mDevice;
    private static String DEVICE = "DEVICE";
    /**
     * Set only by event 34; it decides whether leaving reports RESULT_OK or the RESULT_CANCELED
     * set in initSupport.
     */
    private boolean isChange = false;

    public static void startActivity(BaseActivity activity, DeviceTable table, int requestCode) {
        Intent intent = new Intent(activity, DeviceStatusActivity.class);
        intent.putExtra(DEVICE, table);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initSupport() {
        setResult(RESULT_CANCELED);
        mDevice = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        // The status starts from the device's current function and value strings.
        status = new DeviceStatus().decode(mDevice.funtion, mDevice.funtionValue);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(true, getString(R.string.public_sure));
        mTvCheckBefore = (TextView) findViewById(R.id.device_status_before_check);
        mTvCheckOpen = (TextView) findViewById(R.id.device_status_open_check);
        mTvCheckClose = (TextView) findViewById(R.id.device_status_close_check);
    }


    /**
     * Modes 1, 2 and 3 belong to the before, open and close rows. Choosing the current mode, or
     * having no status, does nothing, so views are redrawn only on a real change.
     */
    public void check(int mode) {
        if (status == null) {
            return;
        }
        if (status.getShutMode() == mode) {
            return;
        }
        status.setShutMode(mode);
        updataData();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // One row is selected when the mode is 1, 2 or 3; any other decoded mode leaves none
        // selected.
        mTvCheckBefore.setSelected(status.getShutMode() == 1);
        mTvCheckOpen.setSelected(status.getShutMode() == 2);
        mTvCheckClose.setSelected(status.getShutMode() == 3);
    }

    public void returnStatus() {
        if (!isChange) {
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_status_before:
                check(1);
                break;
            case R.id.device_status_open:
                check(2);
                break;
            case R.id.device_status_close:
                check(3);
                break;
            case R.id.toolbar_back:
                returnStatus();
                break;
            case R.id.toolbar_right:
                // Encodes a fresh DeviceStatus holding only the chosen mode into a function and
                // value pair, then sends them with the device's id. The screen stays open until
                // event 34 arrives.
                String[] temp = new DeviceStatus().setShutMode(status.getShutMode()).encode();
                DeviceManager.getManager().deviceControl(mDevice, mDevice.deviceId, temp[0], temp[1], null);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Confirms the control request: marks the change and closes with RESULT_OK, without a
            // data intent.
            case 34:
                isChange = true;
                returnStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_status;
    }
}
