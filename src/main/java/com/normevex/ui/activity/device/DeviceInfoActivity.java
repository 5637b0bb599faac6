/*
 * Shows and edits the details of either one gateway or one device, chosen by the extras it was
 * started with. The entity either arrives whole in the intent or is fetched by id through
 * DeviceManager. The screen is redrawn by updataData whenever a fresh copy arrives on the Otto bus
 * as a DeviceEvent. Clicks open edit, delete, replace, reboot or status flows. Their confirmed
 * results come back through onActivityResult under numeric request codes and are sent to
 * DeviceManager, whose answers return as bus events that refresh, close or show progress on this
 * screen.
 */
package com.normevex.ui.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.WiFiBridgeEvent;
import com.normevex.ui.activity.GatewayRebootSetActivity;
import com.normevex.ui.activity.HardUpdateActivity;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.activity.WebTrafficActivity;
import com.normevex.ui.activity.WifiBridgeActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.TimeUtil;
import com.normevex.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DeviceInfoActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the three launch helpers and initSupport; DEVICE_ENTITY carries
     * either a DeviceTable or a GatewayTable, so IS_GATEWAY decides which cast is made.
     */
    private static final String IS_GATEWAY = "IS_GATEWAY";

    private static final String DEVICE_ENTITY = "DEVICE_ENTITY";
    private static final String DEVICE_ID = "DEVICE_ID";

    private TextView mTvFrameVersion;
    private TextView mTvCreated;
    private ImageView mIvFramePoint;
    private TextView mTvName;
    private TextView mTvDes;
    private TextView mTvMac;
    private RelativeLayout mGtwBridgeSsid;
    private TextView mTvBridgeSsid;
    private TextView mTvFrameTip;
    private RelativeLayout mSimFrame;
    private TextView mSimStatus;
    private TextView mSimCCID;
    private TextView mSimQulity;
    private TextView mSimFnn;
    private TextView mSimSnn;
    private TextView mSimSpn;
    private TextView mSimAlphabet;
    private LinearLayout liCategory;
    private LinearLayout liType;
    private LinearLayout liShort;
    private LinearLayout liSeq;
    private LinearLayout liPmac;
    private LinearLayout liPssid;
    private LinearLayout liSign;
    private LinearLayout liSsid;
    private TextView tipCategory;
    private TextView tipType;
    private TextView tipShort;
    private TextView tipSeq;
    private TextView tipPmac;
    private TextView tipPssid;
    private TextView tipSign;
    private TextView tipSsid;
    private TextView tipGroup;
    private TextView tipSons;

    private RelativeLayout liTraffic;

    private RelativeLayout mRlTramsformer;
    private TextView mTvTramsformer;

    private TextView mTvGroupingName;
    private TextView mTvGroupingTip;

    private RelativeLayout mRlReboot;

    private RelativeLayout mRlRebootTiming;
    private TextView mTvRebootTiming;
    /**
     * Built in initData before the first updataData call, because getTime formats with it while
     * drawing the gateway reboot time.
     */
    private SimpleDateFormat sdf;
    /**
     * Only one progress dialog exists at a time; each event that opens a new one first dismisses
     * the one still showing.
     */
    private SweetAlertDialog swtDialog;
    /**
     * Fixed for the screen's lifetime from the IS_GATEWAY extra; every branch in updataData,
     * onClick and onActivityResult chooses between mGateway and mDevice by it.
     */
    private boolean isGateway;

    private RelativeLayout mRlStatus;

    /**
     * At most one of these is used, chosen by isGateway; either may be null until a fetched copy
     * arrives, and updataData draws nothing while the chosen one is null.
     */
    private DeviceTable mDevice;
    private GatewayTable mGateway;

    /**
     * Id of the shown entity, taken from the passed entity or from DEVICE_ID; used to request
     * fresh info and to ignore gateway info for other ids.
     */
    private String objId;
    /**
     * Weekday labels indexed by customRepeatRate % 7, so index 0 holds the week_7 label and
     * indexes 1 to 6 hold week_1 to week_6.
     */
    private String[] zdyList;

    /**
     * Opens the screen for a device object; the device's status is decoded from it in initSupport.
     */
    public static void startActivity(BaseActivity activity, DeviceTable device) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra(IS_GATEWAY, false);
        intent.putExtra(DEVICE_ENTITY, device);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a gateway object already loaded by the caller.
     */
    public static void startActivity(BaseActivity activity, GatewayTable gateway) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra(IS_GATEWAY, true);
        intent.putExtra(DEVICE_ENTITY, gateway);
        activity.startActivity(intent);
    }

    /**
     * Builds an intent carrying only a gateway id, so the screen stays blank until gateway info
     * for that id arrives as DeviceEvent 28.
     */
    public static Intent makeGatewayIntent(BaseActivity activity, String gatewayId) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra(IS_GATEWAY, true);
        intent.putExtra(DEVICE_ID, gatewayId);
        return intent;
    }

    /**
     * Reads the launch extras into isGateway, objId and mGateway or mDevice; with no serialized
     * entity only the id is kept and both entity fields stay null.
     */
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
        isGateway = getIntent().getBooleanExtra(IS_GATEWAY, false);
        Serializable serializable = getIntent().getSerializableExtra(DEVICE_ENTITY);
        if (serializable == null) {
            objId = getIntent().getStringExtra(DEVICE_ID);
        } else {
            if (isGateway) {
                mGateway = (GatewayTable) serializable;
                objId = mGateway.gatWayId;
            } else {
                mDevice = (DeviceTable) serializable;
                objId = mDevice.deviceId;
                // updataData reads mDevice.mStatus without a null check for the transformer text,
                // so the status is decoded as soon as a device is taken in, here and again in
                // DeviceEvent 16.
                mDevice.mStatus = new DeviceStatus().decode(mDevice.funtion, mDevice.funtionValue);
            }
        }
    }

    @Override
    protected void initView() {
        // Gives the status bar and toolbar a white theme with dark title text; setRight(false,
        // null) leaves the right toolbar action unused on this screen.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);
        mTvFrameVersion = findViewById(R.id.device_info_frameware_version);
        mTvCreated = findViewById(R.id.device_info_frameware_created);
        mIvFramePoint = findViewById(R.id.device_info_frameware_point);
        mTvName = findViewById(R.id.device_info_name);
        mTvDes = findViewById(R.id.device_info_des);
        mTvMac = findViewById(R.id.device_info_mac);
        mTvFrameTip = findViewById(R.id.device_info_frameware_tip);

        mGtwBridgeSsid = findViewById(R.id.device_info_li_brage_ssid);
        mTvBridgeSsid = findViewById(R.id.device_info_brage_ssid);


        mSimFrame = findViewById(R.id.device_info_sim_info);
        mSimStatus = findViewById(R.id.device_info_sim_status);
        mSimCCID = findViewById(R.id.device_info_sim_ccid);
        mSimQulity = findViewById(R.id.device_info_sim_quality);
        mSimFnn = findViewById(R.id.device_info_sim_fnn);
        mSimSnn = findViewById(R.id.device_info_sim_snn);
        mSimSpn = findViewById(R.id.device_info_sim_spn);
        mSimAlphabet = findViewById(R.id.device_info_sim_alphabet);

        liCategory = findViewById(R.id.device_info_category);
        liType = findViewById(R.id.device_info_type);
        liShort = findViewById(R.id.device_info_short);
        liSeq = findViewById(R.id.device_info_seq);
        liPmac = findViewById(R.id.device_info_pmac);
        liPssid = findViewById(R.id.device_info_pssid);
        liSign = findViewById(R.id.device_info_sign);
        liSsid = findViewById(R.id.device_info_ssid);

        liTraffic = findViewById(R.id.device_info_trafficcard);

        tipCategory = findViewById(R.id.device_info_txt_category);
        tipType = findViewById(R.id.device_info_txt_type);
        tipShort = findViewById(R.id.device_info_txt_short);
        tipSeq = findViewById(R.id.device_info_txt_seq);
        tipPmac = findViewById(R.id.device_info_txt_pmac);
        tipPssid = findViewById(R.id.device_info_txt_pssid);
        tipSign = findViewById(R.id.device_info_txt_sign);
        tipSsid = findViewById(R.id.device_info_txt_ssid);
        tipGroup = findViewById(R.id.device_info_txt_group);
        tipSons = findViewById(R.id.device_info_txt_sons);

        mRlTramsformer = findViewById(R.id.device_info_tramsformer_times);
        mTvTramsformer = findViewById(R.id.device_info_tramsformer_times_value);


        mTvGroupingName = findViewById(R.id.device_info_grouping_name);
        mTvGroupingTip = findViewById(R.id.device_info_grouping_tip);

        mRlReboot = findViewById(R.id.device_info_reboot);

        mRlRebootTiming = findViewById(R.id.device_info_reboot_timing);
        mTvRebootTiming = findViewById(R.id.device_info_reboot_timing_tip);

        mRlStatus = findViewById(R.id.device_info_default_status);

    }

    /**
     * Asks DeviceManager for fresh info when an id is known, then draws at once from whatever
     * entity the intent carried; the fetched copy later replaces it through DeviceEvent 16 or 28.
     */
    @Override
    protected void initData() {
        sdf = new SimpleDateFormat("HH:mm");//小写的mm表示的是分钟
        if (!TextUtils.isEmpty(objId)) {
            if (isGateway) {
                DeviceManager.getManager().getGatewayInfo(objId);
            } else {
                DeviceManager.getManager().getDeviceInfo(objId);
            }
        }
        updataData();
    }

    /**
     * Redraws every field from mGateway or mDevice; it runs again after each fetched copy arrives.
     */
    @Override
    protected void updataData() {
        // The optional rows are hidden first and then shown again per branch, so repeated calls
        // leave only the rows that match the entity type.
        liShort.setVisibility(View.GONE);
        liSeq.setVisibility(View.GONE);
        liPmac.setVisibility(View.GONE);
        liPssid.setVisibility(View.GONE);
        liSign.setVisibility(View.GONE);
        liSsid.setVisibility(View.GONE);
        if (isGateway) {
            if (mGateway == null) {
                return;
            }
            setTitle(mGateway.name);
            mTvName.setText(mGateway.name);
            mTvDes.setText(mGateway.descrip);
            mTvMac.setText(mGateway.mac);
            mTvFrameTip.setText(getString(R.string.device_info_frameware_update));
            mGtwBridgeSsid.setVisibility(View.VISIBLE);
            mTvBridgeSsid.setText(mGateway.bridgeSsid);
            mRlTramsformer.setVisibility(View.GONE);
            liSign.setVisibility(View.VISIBLE);
            liSsid.setVisibility(View.VISIBLE);
            liTraffic.setVisibility(View.VISIBLE);
            tipCategory.setText(mGateway.gateWayCategory);
            tipType.setText(mGateway.gateWayType);
            // panId and other numbers are joined with an empty string to turn them into text for
            // setText.
            tipSign.setText(mGateway.panId + "");
            tipSsid.setText(mGateway.gateWaySsid);
            tipGroup.setVisibility(View.GONE);
            tipSons.setVisibility(View.GONE);
            // mountTime is held in seconds; the long literal makes the product a long in
            // milliseconds, so 1700000000 becomes 1700000000000 without int overflow.
            mTvCreated.setText(TimeUtil.getTimedateShort(1000L * mGateway.mountTime));
            mTvFrameVersion.setText(mGateway.fwVersion);
            // The update marker shows only when the offered version number is higher, for example
            // 12 against 11; equal numbers hide it.
            mIvFramePoint.setVisibility(mGateway.fwNewVersionNo > mGateway.fwVersionNo ? View.VISIBLE : View.GONE);

            //网关默认不支持异常状态
            mRlStatus.setVisibility(View.GONE);

            mRlReboot.setVisibility(View.VISIBLE);
            mRlRebootTiming.setVisibility(View.VISIBLE);
            // With no timing entity the reboot-timing text is left as the layout or a previous
            // draw set it.
            if (mGateway.timingEntity != null) {
                if (mGateway.timingStatus == 1) {
                    // triggerTiming is seconds of the day read in GMT by getTime, so 30600 becomes
                    // 30600000 ms and shows as 08:30.
                    long time = mGateway.timingEntity.triggerTiming * 1000L;
                    // An empty repeat rate is written back as "7" on the gateway object, which
                    // maps to index 0 below.
                    if (TextUtils.isEmpty(mGateway.timingEntity.customRepeatRate)) {
                        mGateway.timingEntity.customRepeatRate = "7";
                    }
                    // The rate is parsed as a decimal number, so "7" gives 7 % 7 = 0 and the
                    // week_7 label, while "3" gives index 3 and the week_3 label.
                    int zdyIndex = Integer.parseInt(mGateway.timingEntity.customRepeatRate) % 7;
                    mTvRebootTiming.setText(zdyList[zdyIndex] + " " + getTime(new Date(time)));
                } else {
                    mTvRebootTiming.setText(getString(R.string.public_close));
                }
            }


            mSimFrame.setVisibility(View.VISIBLE);
            if (mGateway.simInfo != null) {
                mSimStatus.setText(getString(mGateway.simInfo.simStatus == 1 ? R.string.device_info_sim1 : R.string.device_info_sim0));
                mSimCCID.setText(mGateway.simInfo.simIccId);
                // signal quality value to dBm; 99 means no signal
                int nsgQulity = mGateway.simInfo.signalQuality * 2 - 113;
                // For example a quality of 20 gives 20 * 2 - 113 = -73 dBm, while 99 shows the
                // no-signal text instead of -85.
                mSimQulity.setText(mGateway.simInfo.signalQuality == 99 ? getString(R.string.device_info_nosignal) : nsgQulity + " dBm");
                if (mGateway.simInfo.networkRegistrationStatus != null) {
                    mSimFnn.setText(mGateway.simInfo.networkRegistrationStatus.fnn);
                    mSimSnn.setText(mGateway.simInfo.networkRegistrationStatus.snn);
                    mSimSpn.setText(mGateway.simInfo.networkRegistrationStatus.spn);
                    // Alphabet 0 is shown as the GSM default name; any other value is shown as
                    // UCS2.
                    mSimAlphabet.setText(mGateway.simInfo.networkRegistrationStatus.alphabet == 0 ? "GSM 7-bit default alphabet" : "UCS2");
                }
            }
        } else {
            // Device branch: hides the gateway-only rows, SIM and traffic sections and shows the
            // device rows, group and child count.
            if (mDevice == null) {
                return;
            }
            setTitle(mDevice.name);
            mTvName.setText(mDevice.name);
            mTvDes.setText(mDevice.descrip);
            mTvMac.setText(mDevice.mac);
            mTvFrameTip.setText(getString(R.string.device_info_frameware_info));
            mTvFrameVersion.setText(mDevice.fwVersion);
            mSimFrame.setVisibility(View.GONE);
            mGtwBridgeSsid.setVisibility(View.GONE);
            liTraffic.setVisibility(View.GONE);
            //设备显示
            mRlTramsformer.setVisibility(("AQ001".equals(mDevice.deviceCategory + mDevice.deviceType)) ? View.VISIBLE : View.GONE);
            mTvTramsformer.setText(String.valueOf(mDevice.mStatus.getTramsformer()));

            liShort.setVisibility(View.VISIBLE);
            liSeq.setVisibility(View.VISIBLE);
            liPmac.setVisibility(View.VISIBLE);
            liPssid.setVisibility(View.VISIBLE);
            tipCategory.setText(mDevice.deviceCategory);
            tipType.setText(mDevice.deviceType);
            tipShort.setText(mDevice.shortAddress + "");
            tipSeq.setText(mDevice.yioSeqNo + "");
            tipPmac.setText(mDevice.parentMac);
            tipPssid.setText(mDevice.gateWaySsid);
            tipGroup.setVisibility(View.VISIBLE);
            tipSons.setVisibility(View.VISIBLE);
            //设备显示
            mRlReboot.setVisibility(View.GONE);
            mRlRebootTiming.setVisibility(View.GONE);

            // An empty group name shows the shared "none" text.
            tipGroup.setText(TextUtils.isEmpty(mDevice.groupName) ? getString(R.string.public_none) : mDevice.groupName);
            tipSons.setText(mDevice.childCount + "");
            mTvCreated.setText(TimeUtil.getTimedateShort(1000L * mDevice.mountTime));
            // A separate decode of the same function fields decides whether the default-status row
            // is shown.
            DeviceStatus deviceStatus = new DeviceStatus().decode(mDevice.funtion, mDevice.funtionValue);
            mRlStatus.setVisibility(deviceStatus.isHasShutMode() ? View.VISIBLE : View.GONE);
            // The grouping row doubles as a bridge row: devices with a bridge setting show its
            // value, and a value of "0" shows the no-bridge text.
            if (mDevice.mStatus != null) {
                mTvGroupingTip.setVisibility(mDevice.mStatus.isHasBrageness() ? View.VISIBLE : View.GONE);
                mTvGroupingName.setText(getString(mDevice.mStatus.isHasBrageness() ? R.string.device_info_brage : R.string.device_info_grouping));
                mTvGroupingTip.setText("0".equals(mDevice.mStatus.getBragness()) ? getString(R.string.brage_no_brage) : mDevice.mStatus.getBragness());
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_info;
    }

    /**
     * Dispatches toolbar and row clicks; the last number given to each dialog helper is the
     * request code that onActivityResult matches to carry out the confirmed action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            // 113 and 114 open an editor prefilled with the current name or description; the
            // edited text comes back as the VALUE extra.
            case R.id.device_info_change_name:
                _Dialog.showEditorDialog(this, getString(R.string.device_info_change_name), null, mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2, 113);
                break;
            case R.id.device_info_change_des:
                _Dialog.showEditorDialog(this, getString(R.string.device_info_change_des), null, mTvDes.getText().toString(),
                        R.color.toolbarBackColorDar2, 114);
                break;
            // Delete asks for confirmation under 116 for a gateway or 115 for a device.
            case R.id.device_info_delete:
                if (isGateway) {
                    _Dialog.showYesOrNo(this, getString(R.string.public_please_sure),
                            getString(R.string.gateway_info_delete_sure, mGateway.name),
                            R.color.toolbarBackColorDar2, 116);

                } else {
                    _Dialog.showYesOrNo(this, getString(R.string.public_please_sure),
                            getString(R.string.device_info_delete_sure, mDevice.name),
                            R.color.toolbarBackColorDar2, 115);
                }
                break;
            // A gateway opens the update screen only when a newer version number exists; a device
            // instead asks DeviceManager for its firmware version for the logged-in user, and the
            // answer arrives as DeviceEvent 508.
            case R.id.device_info_frameware:
                if (isGateway) {
                    if (mGateway.fwNewVersionNo > mGateway.fwVersionNo) {
                        HardUpdateActivity.startActivity(this, mGateway);
                    }
                } else {
                    DeviceManager.getManager().getFwVersion(LoginManager.getManager().readUserInfo().userId, mDevice.mac);
                }
                break;
            // The scanner result comes back under 901 with a type extra that tells a device from a
            // gateway.
            case R.id.device_info_replace:
                ScannerActivity.deviceReplace(this, 901);
                break;
            // Chooses the network-change mode passed to changeGatewayNetwork: "0" for a gateway,
            // "1" for a device whose category is "AT", "2" for other devices; devices with a
            // bridge setting open the bridge screen instead.
            case R.id.device_info_grouping:
                if (isGateway) {
                    DeviceManager.getManager().changeGatewayNetwork("0", mGateway.gatWayId, 2);
                } else {
                    if (mDevice == null) {
                        return;
                    }
                    if (mDevice.mStatus == null) {
                        return;
                    }
                    if (mDevice.mStatus.isHasBrageness()) {
                        WifiBridgeActivity.startActivity(this);
                    } else if ("AT".equals(mDevice.deviceCategory)) {
                        DeviceManager.getManager().changeGatewayNetwork("1", mDevice.deviceId, 2);
                    } else {
                        DeviceManager.getManager().changeGatewayNetwork("2", mDevice.deviceId, 2);

                    }
                }
                break;
            case R.id.device_info_trafficcard:
                // The traffic row is only visible for gateways, so mGateway is the entity used
                // here.
                WebTrafficActivity.startActivity(this, mGateway.gatWayId);
                break;
            case R.id.device_info_tramsformer_times:
                // An empty transformer text is replaced with "1" as the editor's starting value;
                // the answer comes back under 1101.
                _Dialog.showEditorDialogNum(this, getString(R.string.device_info_tramsformer), null, !TextUtils.isEmpty(mTvTramsformer.getText().toString()) ? mTvTramsformer.getText().toString() : "1", R.color.toolbarBackColorDar2, 1101);

                break;
            case R.id.device_info_reboot_restart:
                // Reboot confirmation returns under 9880.
                _Dialog.showFaultZdy(this, true, getString(R.string.device_info_reboot_sure), getString(R.string.public_OK), getString(R.string.public_cancel), R.color.toolbarBackColorDar2, 9880);
                break;
            case R.id.device_info_reboot_timing:
                GatewayRebootSetActivity.startActivity(this, mGateway);

                break;
            case R.id.device_info_default_status:
                DeviceStatusActivity.startActivity(this, mDevice, 117);
                break;
        }
    }

    /**
     * Hold the scanned replacement between the scanner result (901) and the confirmation result
     * (101 or 102).
     */
    private GatewayTable replaceGateway;
    private DeviceTable replaceDevice;

    /**
     * Results other than RESULT_OK are ignored, so a cancelled dialog or scanner changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 101 and 102 are the confirmed replacements; the old id and the scanned object are
            // handed to DeviceManager.
            case 101:
                if (replaceDevice != null) {
                    DeviceManager.getManager().replaceDevice(mDevice.deviceId, replaceDevice);
                }
                break;
            case 102:
                DeviceManager.getManager().replaceGateway(mGateway.gatWayId, replaceGateway);
                break;
            // The new name is written into the held entity and the whole object is sent; a device
            // also gets the logged-in user id attached before sending.
            case 113:
                String changeName = data.getStringExtra("VALUE");
                if (isGateway) {
                    mGateway.name = changeName;
                    DeviceManager.getManager().changeGateway(mGateway.gatWayId, mGateway);
                } else {
                    mDevice.name = changeName;
                    mDevice.userId = LoginManager.getManager().readUserInfo().userId;
                    DeviceManager.getManager().changeDevice(mDevice.deviceId, mDevice);
                }
                break;
            case 114:
                String chageDes = data.getStringExtra("VALUE");
                if (isGateway) {
                    mGateway.descrip = chageDes;
                    DeviceManager.getManager().changeGateway(mGateway.gatWayId, mGateway);
                } else {
                    mDevice.descrip = chageDes;
                    DeviceManager.getManager().changeDevice(mDevice.deviceId, mDevice);
                }
                break;
            // A device is deleted through a one-element id list; the result arrives later as a bus
            // event.
            case 115:
                List<String> delList = new ArrayList<>();
                if (mDevice == null) {
                    return;
                }
                delList.add(mDevice.deviceId);
                DeviceManager.getManager().deleteDevice(delList);
                break;
            case 116:
                if (mGateway == null) {
                    return;
                }
                DeviceManager.getManager().deleteGateway(mGateway);
                break;
            // Returning from the status screen refetches the device so changes made there are
            // drawn.
            case 117:
                if (!isGateway) {
                    if (mDevice == null) {
                        return;
                    }
                    DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                }
                break;
            // The entered count must parse as an integer of at least 1; "0", "-2" or non-numeric
            // text only show the same toast and nothing is sent.
            case 1101:
                try {
                    int value = Integer.parseInt(data.getStringExtra("VALUE"));
                    if (value < 1) {
                        ToastUtil.getManager().showShort(getString(R.string.device_info_tramsformer_empty));
                        return;
                    }
                    // The count is encoded by DeviceStatus into two strings that become the two
                    // command values for deviceControl.
                    String[] order = new DeviceStatus().setTramsFormer(value).encode();
                    DeviceManager.getManager().deviceControl(mDevice, mDevice.deviceId, order[0], order[1], null);
                } catch (Exception e) {
                    ToastUtil.getManager().showShort(getString(R.string.device_info_tramsformer_empty));
                }

                break;
            case 9880:
                DeviceManager.getManager().rebootGateway(LoginManager.getManager().readUserInfo().userId, mGateway.areaId, mGateway.gatWayId);
                break;
            // Scanner result type 0 is a device and 1 is a gateway; other types do nothing.
            case 901:
                int type = data.getIntExtra("type", 0);
                switch (type) {
                    case 0:
                        replaceDevice = (DeviceTable) data.getSerializableExtra("result");
                        // A replacement is accepted only if category and type joined together
                        // match the current entity and its MAC differs.
                        if ((mDevice.deviceCategory + mDevice.deviceType).equals(replaceDevice.deviceCategory + replaceDevice.deviceType)) {
                            if (mDevice.mac.equals(replaceDevice.mac)) {
                                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_mac_error));
                                return;
                            }
                            // The confirmation is shown with a delay of 5 and returns under 101
                            // (102 for a gateway), where the held replacement is used.
                            _Dialog.showYesOrNoDelay(this, getString(R.string.public_please_sure), getString(R.string.public_please_sure_replace_device, mDevice.mac, replaceDevice.mac), 5, R.color.toolbarBackColorDarl, 101);
                        } else {
                            ToastUtil.getManager().showShort(getString(R.string.device_info_replace_type_error));
                        }
                        break;
                    case 1:
                        replaceGateway = (GatewayTable) data.getSerializableExtra("result");
                        if ((mGateway.gateWayCategory + mGateway.gateWayType).equals(replaceGateway.gateWayCategory + replaceGateway.gateWayType)) {
                            if ((mGateway.mac).equals(replaceGateway.mac)) {
                                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_mac_error));
                                return;
                            }
                            _Dialog.showYesOrNoDelay(this, getString(R.string.public_please_sure), getString(R.string.public_please_sure_replace_device, mGateway.mac, replaceGateway.mac), 5, R.color.toolbarBackColorDarl, 102);
                        } else {
                            ToastUtil.getManager().showShort(getString(R.string.device_info_replace_type_error));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Push handler: 7 refetches the shown device while the screen is in front, 12 tells the user
     * it was deleted and closes after 1.5 s; pushes for other device ids are ignored.
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                if (mDevice == null) {
                    return;
                }
                if (mDevice.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12:
                if (mDevice != null && mDevice.deviceId.equals(event.getDeviceId())) {
                    if (isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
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
     * Handles DeviceManager answers by code; most cases either refresh the held entity, open or
     * close the progress dialog, or close the screen.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Fresh device info replaces mDevice only when its id matches, and its status is
            // decoded again before redrawing.
            case 16:
                if (mDevice == null) {
                    return;
                }
                if (!mDevice.deviceId.equals(event.getDeviceInfo().deviceId)) {
                    return;
                }
                mDevice = event.getDeviceInfo();
                mDevice.mStatus = new DeviceStatus().decode(mDevice.funtion, mDevice.funtionValue);
                updataData();
                break;
            // 55 refetches the gateway and 10 refetches the device, so the later 28 or 16 answer
            // redraws the screen.
            case 55:
                if (mGateway == null) {
                    return;
                }
                DeviceManager.getManager().getGatewayInfo(mGateway.gatWayId);
                break;
            case 10:
                if (mDevice == null) {
                    return;
                }
                DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                break;
            case 28:
                // Info for a gateway other than the one this screen shows is ignored. This event is
                // also what first fills mGateway when only an id was passed in.
                if (event.getGatewayInfo() != null && !TextUtils.isEmpty(objId)
                        && !objId.equals(event.getGatewayInfo().gatWayId)) {
                    return;
                }
                mGateway = event.getGatewayInfo();
                updataData();
                break;
            case 508:
                if (mDevice == null) {
                    return;
                }
                // The answered version is shown, then the dialog closes as for 34.
                mDevice.fwVersion = event.getFwVersion().fwVersion;
                updataData();
            case 34:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            // Closes the dialog and then the screen after 500 ms.
            case 31:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                break;
            // Shows a cancelable waiting dialog that, after WAITING_TIMEOUT without a closing
            // event, turns into an error with the timeout text and dismisses itself after 1500 ms.
            case 32:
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
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            // Same timed progress dialog as 32, titled for fetching information.
            case 506:
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.device_info_getting))
                        .setCancancelable(true);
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
            // A device replacement has finished: refetches, shows success, clears the held
            // replacement and closes.
            case 79:
                DeviceManager.getManager().getDeviceInfo(mDevice.deviceId);
                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_success));
                replaceDevice = null;
                finish();
                break;
            // Grouping progress has no timeout; it stays until 30 or another event dismisses it.
            case 29:
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.device_info_tip_grouping));
                swtDialog.show();
                break;
            case 30:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            // A gateway replacement has finished: refetches, shows success and closes.
            case 76:
                DeviceManager.getManager().getGatewayInfo(mGateway.gatWayId);
                ToastUtil.getManager().showShort(getString(R.string.device_info_replace_success));
                finish();
                break;
            // Both codes show the same gateway-reboot toast.
            case 502:
            case 505:
                ToastUtil.getManager().showShort(getString(R.string.device_info_gateway_reboot));
                break;
            // These codes close the screen directly.
            case 7:
            case 26:
            case 27:
            case 40:
                finish();
                break;
        }
    }

    /**
     * Closes the screen once a bridge event with code 4 reports that bridging is set.
     */
    @Subscribe
    public void BridgeEvent(WiFiBridgeEvent event) {
        switch (event.getCode()) {
            case 4:
                if (event.isBridge()) {
                    finish();
                }
                break;
        }
    }

    /**
     * Formats as hours and minutes in GMT, so a millisecond value counted from midnight shows as
     * that clock time with no local offset added.
     */
    private String getTime(Date date) {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

}
