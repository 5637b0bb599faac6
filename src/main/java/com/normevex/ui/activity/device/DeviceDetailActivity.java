/*
 * The three startActivity overloads put the mode into extras, and initSupport reads them back into
 * fields. In gateway mode only mGateway is set. In device mode mDevice is set together with either
 * mParentGateway or mParentDevice, as isParentGateway says. initData fills the views from
 * whichever object the mode chose. The submit click checks the name and then splits. The gateway
 * path waits for DeviceEvent codes to drive a progress dialog and move on, while the device path
 * saves a row and leaves at once.
 */
package com.normevex.ui.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.DeviceMapping;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.DeviceMappingManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.BridgeActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.MyToast;
import com.normevex.util.ToastUtil;

/**
 * Add step after a scan. A scanned gateway is named here and sent to the server at once, then
 * given the home Wi-Fi in BridgeActivity; a scanned device is named, stored as a DeviceAddTable row
 * under its parent and the batch continues in DeviceUploadActivity.
 */
public class DeviceDetailActivity extends BaseActivity {

    /**
     * ADD_GATEWAY picks the mode, and ISGATEWAY picks which kind of parent is stored under PARENT.
     */
    private static final String ADD_GATEWAY = "ADD_GATEWAY";
    private static final String GATEWAY = "GATEWAY";
    private static final String ISGATEWAY = "ISGATEWAY";
    private static final String PARENT = "PARENT";
    private static final String DEVICE = "DEVICE";

    /**
     * Matched in onActivityResult to take the edited name back from the editor dialog.
     */
    private static final int REQUEST_NAME = 101;

    private ImageView mIvImg;
    private TextView mTvType;
    private TextView mTvMac;
    private TextView mTvName;
    private TextView mTvParent;
    /**
     * Progress dialog for the gateway upload; each GATEWAY_ADD_ING event replaces it with a new
     * one.
     */
    private SweetAlertDialog swtDialog;

    /**
     * True when the scanned item is a gateway; otherwise a device is added under mParentGateway or
     * mParentDevice, as isParentGateway says.
     */
    private boolean isAddGateway;
    /**
     * Read only when isAddGateway is false; in gateway mode it stays false and means nothing.
     */
    private boolean isParentGateway;
    /**
     * Set only in gateway mode; it is also changed by addGateway and later passed on to
     * BridgeActivity.
     */
    private GatewayTable mGateway;
    private GatewayTable mParentGateway;
    private DeviceTable mParentDevice;
    private DeviceTable mDevice;

    /**
     * A scanned gateway; its gateWayType still holds the whole code, e.g. "AA001".
     */
    public static void startActivity(BaseActivity activity, GatewayTable gateway) {
        Intent intent = new Intent(activity, DeviceDetailActivity.class);
        intent.putExtra(ADD_GATEWAY, true);
        intent.putExtra(GATEWAY, gateway);
        activity.startActivity(intent);
    }

    /**
     * A device under a gateway: ISGATEWAY true makes initSupport read PARENT as a GatewayTable.
     */
    public static void startActivity(BaseActivity activity, GatewayTable parent, DeviceTable device) {
        Intent intent = new Intent(activity, DeviceDetailActivity.class);
        intent.putExtra(ADD_GATEWAY, false);
        intent.putExtra(ISGATEWAY, true);
        intent.putExtra(PARENT, parent);
        intent.putExtra(DEVICE, device);
        activity.startActivity(intent);
    }

    /**
     * A device under another device: ISGATEWAY false makes initSupport read PARENT as a
     * DeviceTable.
     */
    public static void startActivity(BaseActivity activity, DeviceTable parent, DeviceTable device) {
        Intent intent = new Intent(activity, DeviceDetailActivity.class);
        intent.putExtra(ADD_GATEWAY, false);
        intent.putExtra(ISGATEWAY, false);
        intent.putExtra(PARENT, parent);
        intent.putExtra(DEVICE, device);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        // The default is false, so an intent without this extra is treated as device mode.
        isAddGateway = getIntent().getBooleanExtra(ADD_GATEWAY, false);
        if (isAddGateway) {
            mGateway = (GatewayTable) getIntent().getSerializableExtra(GATEWAY);
        } else {
            isParentGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
            if (isParentGateway) {
                mParentGateway = (GatewayTable) getIntent().getSerializableExtra(PARENT);
            } else {
                mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
            }
            // mDevice is read in both device branches, whatever the parent type.
            mDevice = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(isAddGateway ? R.string.device_detail_title_gateway : R.string.device_detail_title_device);
        setRight(false, null);

        mIvImg = findViewById(R.id.device_detail_img);
        mTvType = findViewById(R.id.device_detail_type);
        mTvMac = findViewById(R.id.device_detail_mac);
        mTvName = findViewById(R.id.device_detail_name);
        mTvParent = findViewById(R.id.device_detail_parent);
    }

    @Override
    protected void initData() {
        // The type name from the device mapping is shown and proposed as the name; an unknown
        // code shows the code itself.
        String code = isAddGateway ? mGateway.gateWayType : mDevice.deviceType;
        // For example, code "AA001" shows the mapping's type_detail; if mapCode returns null, the
        // text "AA001" itself is shown.
        DeviceMapping mapping = DeviceMappingManager.getInstance().mapCode(code);
        String typeName = mapping != null ? mapping.type_detail : code;
        mTvType.setText(typeName);
        if (isAddGateway) {
            mIvImg.setImageResource(SettingManager.getManager().getIcon(mGateway.gateWayCategory, mGateway.gateWayType));
            mTvMac.setText(mGateway.mac);
            // A name the gateway already has wins over the proposed type name.
            mTvName.setText(TextUtils.isEmpty(mGateway.name) ? typeName : mGateway.name);
            mTvParent.setVisibility(View.GONE);
        } else {
            mIvImg.setImageResource(SettingManager.getManager().getIcon(mDevice.deviceCategory, mDevice.deviceType));
            mTvMac.setText(mDevice.mac);
            mTvName.setText(TextUtils.isEmpty(mDevice.name) ? typeName : mDevice.name);
            // The parent line takes its name from whichever parent was passed in.
            mTvParent.setText(getString(R.string.device_detail_parent, isParentGateway ? mParentGateway.name : mParentDevice.name));
        }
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
            case R.id.device_detail_rl_name:
                // The current name is given as the starting text; the edited value comes back
                // under "VALUE" with REQUEST_NAME.
                _Dialog.showEditorDialog(this, getString(R.string.device_upload_device_name_input), "", mTvName.getText().toString(), R.color.toolbarBackColorDar2, REQUEST_NAME);
                break;
            case R.id.device_detail_submit:
                String name = mTvName.getText().toString();
                // An empty name ends the click here with a toast, and nothing is sent or saved.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.getManager().showShort(getString(R.string.public_input_tip));
                    return;
                }
                if (isAddGateway) {
                    addGateway(name);
                } else {
                    addDevice(name);
                }
                break;
        }
    }

    /**
     * The server takes the type without its two-character category, as DeviceManager.addDevice
     * does for devices, so "AA001" is sent as category "AA" and type "001". The result comes back
     * as DeviceEvent -1, then 1 or 0.
     */
    private void addGateway(String name) {
        mGateway.name = name;
        // The length check keeps a type from being cut twice. After one submit "AA001" has become
        // "001", which has three characters, so a second tap on submit sends "001" again rather
        // than "1".
        if (mGateway.gateWayType.length() >= 5) {
            mGateway.gateWayType = mGateway.gateWayType.substring(2);
        }
        // The call returns before the server answers; progress, success and failure come back
        // through DeviceEvent.
        DeviceManager.getManager().addGateway(mGateway);
    }

    /**
     * Saves the device into the pending add list (a row per mac, so scanning the same device again
     * replaces its row) and opens the list for the same parent.
     */
    private void addDevice(String name) {
        // The pending row is built from mDevice by fill, and the chosen name and the parent's mac
        // are then written over it.
        DeviceAddTable add = new DeviceAddTable().fill(mDevice);
        add.name = name;
        add.parentMac = isParentGateway ? mParentGateway.mac : mParentDevice.mac;
        add.save();
        if (isParentGateway) {
            DeviceUploadActivity.startActivity(this, mParentGateway);
        } else {
            DeviceUploadActivity.startActivity(this, mParentDevice);
        }
        // Closing this step means that going back from the upload list does not return to the
        // scanned item.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the name as it was, and the result data is read only on
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NAME) {
            mTvName.setText(data.getStringExtra("VALUE"));
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // The subscription is active in both modes, so device mode ignores these gateway events.
        if (!isAddGateway) {
            return;
        }
        switch (event.getCode()) {
            case DeviceEvent.GATEWAY_ADD_ING:
                // Any earlier dialog is closed before it is replaced, so a repeated ADD_ING event
                // does not leave a dialog behind.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_posting));
                // The waiting timeout is handed to the dialog; its onError callback below turns it
                // into a timeout error and sets an automatic dismiss after 1500.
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
            case DeviceEvent.GATEWAY_ADD_SUCCESS:
                // The null check covers a success event that arrives without an earlier ADD_ING
                // event.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                MyToast.show(this, getString(R.string.device_detail_add_success));
                // The new gateway is given the home Wi-Fi next; the bridge screen closes this one.
                BridgeActivity.startActivity(this, mGateway);
                break;
            case DeviceEvent.GATEWAY_ADD_FAIL:
                // The manager has already shown the reason as a toast.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }
}
