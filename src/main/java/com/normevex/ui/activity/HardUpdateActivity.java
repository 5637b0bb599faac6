/*
 * Shows the installed and newest firmware versions for either a gateway (type 0) or a device (type
 * 1), chosen by which startActivity overload put the extras that initSupport reads back. For a
 * gateway, initData renders the entity and then asks DeviceManager for the latest firmware; the
 * answer comes back on the Otto bus as event code 83, which fills mHardTable and re-renders so the
 * update button can be enabled. Confirming the dialog sends an update request with that table's
 * firmwareId, and event code 85 shows a toast and closes the screen a second later. Device screens
 * only show versions.
 */
package com.normevex.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.HardUpdateTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.ToastUtil;

/**
 * 描述:控制器、读写器版本更新
 */
public class HardUpdateActivity extends BaseActivity {

    private TextView mTvVersionLast;
    private TextView mTvNewVersion;
    private TextView mTvVersionNow;
    private Button mBtnUpdate;

    private DeviceTable mDevice;
    private GatewayTable mGateway;
    /**
     * Stays null until event 83 delivers the latest firmware entry; updataData keeps the update
     * button disabled while it is null.
     */
    private HardUpdateTable mHardTable;

    /**
     * 设备类型
     * 0：控制器，1：读写器
     */
    private int mType;
    /**
     * Extra keys shared by both startActivity overloads and initSupport, so the writer and reader
     * of each extra always agree.
     */
    private static String TYPE = "TYPE";
    private static String ENTITY = "ENTITY";

    /**
     * Launches in gateway mode (type 0); the entity goes in as a Serializable extra because
     * initSupport reads it back with getSerializableExtra.
     */
    public static void startActivity(Context context, GatewayTable gateway) {
        Intent intent = new Intent();
        intent.setClass(context, HardUpdateActivity.class);
        intent.putExtra(TYPE,0);
        intent.putExtra(ENTITY,gateway);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, DeviceTable device) {
        Intent intent = new Intent();
        intent.setClass(context, HardUpdateActivity.class);
        intent.putExtra(TYPE,1);
        intent.putExtra(ENTITY,device);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_hardupdate;
    }

    @Override
    protected void initSupport() {
        // A missing extra defaults to 0, so it is treated as gateway mode; any value other than 0
        // or 1 leaves both entities null.
        mType=getIntent().getIntExtra(TYPE,0);
        if(mType==0){
            mGateway = (GatewayTable) getIntent().getSerializableExtra(ENTITY);
        }else if(mType==1){
            mDevice = (DeviceTable) getIntent().getSerializableExtra(ENTITY);
        }
    }

    @Override
    public void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.hard_title);
        setRight(false, null);
        mTvNewVersion = findViewById(R.id.hard_update_txt_version);
        mTvVersionNow = findViewById(R.id.hard_update_version_now);
        mTvVersionLast = findViewById(R.id.hard_update_version_last);
        mBtnUpdate = findViewById(R.id.hard_update);
    }

    @Override
    protected void initData() {
        // Renders what the entity already holds first, so versions show before the network answer
        // arrives.
        updataData();
        //查询最新的固件版本
        if (mType==0){
            // Only gateway mode queries; the request carries 2 and the entity's stored newest
            // version number and string, and its result returns through DeviceEvent code 83.
            DeviceManager.getManager().getHardVersion(2,mGateway.fwNewVersionNo,mGateway.fwNewVersion);
        }
    }

    @Override
    protected void updataData() {
        if(mType==0){
            findViewById(R.id.device_info_frameware_arror).setVisibility(View.VISIBLE);
            mTvNewVersion.setText(mGateway.fwNewVersion);
            mTvVersionNow.setText(mGateway.fwVersion);
            mTvVersionLast.setText(mGateway.fwNewVersion);
            // Inside this branch the condition is always true, so the button is shown but stays
            // disabled until the check below passes.
            mBtnUpdate.setVisibility(mType==0?View.VISIBLE:View.GONE);
            mBtnUpdate.setEnabled(false);
            if(mHardTable!=null){
                // Compares the entity's own version numbers, not mHardTable's; e.g. fwNewVersionNo
                // 12 against fwVersionNo 11 enables the button, while 11 against 11 keeps it
                // disabled.
                if(mGateway.fwNewVersionNo>mGateway.fwVersionNo){
                    mBtnUpdate.setEnabled(true);
                }
            }
        }else{
            findViewById(R.id.device_info_frameware_arror).setVisibility(View.GONE);
            mTvNewVersion.setText(mDevice.fwNewVersion);
            // A null or empty installed version is shown as "0" instead of a blank field.
            mTvVersionNow.setText(TextUtils.isEmpty(mDevice.fwVersion)?"0":mDevice.fwVersion);
            mTvVersionLast.setText(mDevice.fwNewVersion);
            // The condition is always false here, so device screens never show the update button.
            mBtnUpdate.setVisibility(mType==0?View.VISIBLE:View.GONE);
            mBtnUpdate.setEnabled(false);
            if(mHardTable!=null){
                if(mDevice.fwNewVersionNo>mDevice.fwVersionNo){
                    mBtnUpdate.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.hard_update://更新
                // Device screens ignore update taps; only gateways are sent an update request.
                if(mType!=0){
                    return;
                }
                new CommomDialog(HardUpdateActivity.this, R.style.dialog, getString(R.string.hard_update_update_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // The button is enabled only after mHardTable has been set, which is
                            // what gives this call a firmwareId; completion is reported later as
                            // event code 85.
                            DeviceManager.getManager().updateHardware(mGateway,mHardTable.firmwareId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
                break;
            case R.id.hard_update_last://更新说明
                if(mType!=0){
                    return;
                }
                // Opens the release-notes screen with the firmware entry fetched through event 83.
                HardUpdateReaderActivity.startActivity(HardUpdateActivity.this,mHardTable);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 83://查询最新固件版本
                mHardTable= event.getHardVersion();
                updataData();
                break;
            case 85://更新固件版本
                ToastUtil.getManager().showShort(getString(R.string.hard_update_update_ing));
                // finish runs 1000 ms later on the application's main handler, leaving the
                // "updating" toast on screen before the activity closes.
                X2Application.getApp().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
                break;
        }
    }
}
