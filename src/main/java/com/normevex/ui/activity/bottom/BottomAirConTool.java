/*
 * Shows a bottom-sheet control panel for one air-conditioner device, which arrives as a
 * DeviceTable intent extra. configStatus decodes the device's funtion/funtionValue into a
 * DeviceStatus and copies mode, set temperature and the preset, warning and real-time temperatures
 * into fields. updataData renders those fields. Clicks encode a fresh DeviceStatus and send it
 * through DeviceManager.deviceControl, and Otto events drive the refresh: waiting dialogs, new
 * device info and the linkage-box list that fills the spinner. When the status reports a link
 * node, the preset, warning and real-time temperatures come from the linked device rather than
 * this one. initView and updataData dereference mEntity.mStatus, so they rely on initSupport
 * having decoded it first.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.HalfRoundProgressBar;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：空调控制
 */
public class BottomAirConTool extends BaseActivity {

    /**
     * Intent extra key: startActivity stores the Serializable DeviceTable under it, and
     * initSupport reads it back.
     */
    private static final String DATA = "DATA";

    private LinearLayout mInside;//内层
    private RelativeLayout mLiRing;//温度盘
    private LinearLayout mLiMode;//工作模式
    private HalfRoundProgressBar mProgress;//温度盘
    private Spinner mSpiLink;//联动盒子
    private TextView mTvName, mTvReal;//名称,实时温度
    private ImageView mIvPower;//ON/OFF
    private TextView mTvPreset, mTvWarning, mTvTempure;//预设温度,预警温度,设定温度
    private ImageView mImgClod, mImgWarm;//制冷,制热
    private TextView mTvClod, mTvWarm;//制冷文字,制热文字
    /**
     * animUpIn plays on every onResume; animUpOut plays in finishWithAnim before the activity
     * finishes.
     */
    private Animation animUpIn, animUpOut;

    Logger logger = Logger.getLogger(BottomAirConTool.class);
    private SweetAlertDialog swtDialog;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Spinner labels: index 0 is always the "no link" entry, and index i > 0 names
     * linkEntityList.get(i - 1); the spinner listener and the code-34 handler both rely on this
     * offset of one.
     */
    private List<String> linkList = new ArrayList<>();
    private List<DeviceTable> linkEntityList = new ArrayList<>();
    /**
     * mode follows the switch comments in onClick: 0 cold, 1 dry, 2 hot; tempure is the set
     * temperature shown on the ring and its text.
     */
    private int mode, tempure, preset, warning;
    /**
     * Kept as a float but cast to int for display, so 25.7 shows as 25.
     */
    private float realTimeTempure;
    private DeviceTable mEntity;
    private DeviceBean page;
    /**
     * hasInit makes configStatus request the linkage-box list once per activity instance;
     * isRefreshed makes the first spinner callback only load data instead of sending a link
     * command.
     */
    private boolean hasInit = false, isRefreshed = false;

    /**
     * open activity
     */
    public static void startActivity(BaseActivity activity, DeviceTable entity) {
        Intent intent = new Intent(activity, BottomAirConTool.class);
        intent.putExtra(DATA, entity);
        activity.startActivity(intent);
        // Turns off the system transition, so the panel's own slide-in animation is the only one
        // seen.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * get layout
     */
    public int getLayout() {
        return R.layout.item_bottom_air_con;
    }

    /**
     * first onCreate
     */
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * first onCreate
     */
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to full screen, so the whole screen belongs to this layout,
        // including the outside area whose click closes the panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        // Without the extra, mEntity stays null and configStatus is skipped.
        if ((mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA)) == null)
            return;
        configStatus();
    }

    /**
     * Rebuilds mStatus from the raw function fields and caches mode and tempure. With a link node,
     * preset, warning and real-time values are left alone, because they arrive from the linked
     * device through event 16; on the first call it requests the device list that event 49 turns
     * into spinner entries. Without a link node, all three come straight from this device's
     * status.
     */
    private void configStatus() {
        if (mEntity == null) return;
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        mode = mEntity.mStatus.getMode();
        tempure = mEntity.mStatus.getTempure();
        if (mEntity.mStatus.isHasLinkNode()) {
            if (!hasInit) {
                hasInit = true;
                // The reply comes back as event 49, which accepts only category "AK" with type
                // "012".
                DeviceManager.getManager().getDeviceList(mEntity.areaId, "AK", "AK012", null, null, 0, 20);
            }
        } else {
            preset = mEntity.mStatus.getPresetTempure();
            warning = mEntity.mStatus.getWarningTempure();
            realTimeTempure = mEntity.mStatus.getRealTimeTempure();
        }
    }

    /**
     * init view
     */
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        mInside = findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mLiRing = mInside.findViewById(R.id.bottom_air_con_ring);
        mLiMode = mInside.findViewById(R.id.bottom_air_con_mode);
        mProgress = mInside.findViewById(R.id.bottom_air_con_ring_prog);
        mSpiLink = mInside.findViewById(R.id.bottom_air_con_link);
        mTvName = mInside.findViewById(R.id.bottom_outsite_name);
        mIvPower = mInside.findViewById(R.id.bottom_air_con_power);
        mTvReal = mInside.findViewById(R.id.bottom_air_con_tempure_value);
        mTvPreset = mInside.findViewById(R.id.bottom_air_con_preset_value);
        mTvWarning = mInside.findViewById(R.id.bottom_air_con_warning_value);
        mTvTempure = mInside.findViewById(R.id.bottom_air_con_set_tempure);
        mImgClod = mInside.findViewById(R.id.bottom_air_con_img_clod);
        mImgWarm = mInside.findViewById(R.id.bottom_air_con_img_warm);
        mTvClod = mInside.findViewById(R.id.bottom_air_con_txt_clod);
        mTvWarm = mInside.findViewById(R.id.bottom_air_con_txt_warm);

        //绑定联动盒适配器
        mSpiLink.setVisibility(mEntity.mStatus.isHasLinkNode() ? View.VISIBLE : View.GONE);
        // These widths and offsets are raw pixels, not dp, so the dropdown's apparent size changes
        // with screen density.
        mSpiLink.setDropDownWidth(400);
        mSpiLink.setDropDownHorizontalOffset(100);
        mSpiLink.setDropDownVerticalOffset(100);
        // The adapter wraps linkList itself, so event 49 clears and refills that same list and
        // then calls notifyDataSetChanged; assigning a new list object would leave the adapter
        // showing the old one.
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, linkList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        mSpiLink.setAdapter(spinnerAdapter);
        mSpiLink.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // Position 0 maps to "0", the no-link value; any other position is shifted by one,
                // so position 2 picks linkEntityList.get(1).
                String deviceId = position == 0 ? "0" : linkEntityList.get(position - 1).deviceId;
                // The first callback to arrive, which follows the list being filled and the
                // selection set in event 49, only fetches the selected box's info so its
                // temperatures load. Later callbacks are treated as user choices and send the new
                // link node to this device.
                if (!isRefreshed) {
                    isRefreshed = true;
                    if (!deviceId.equals("0"))
                        DeviceManager.getManager().getDeviceInfo(deviceId);
                } else {
                    String[] dpSet = new DeviceStatus().setLinkNode(deviceId).encode();
                    // The link-node command goes to this air conditioner's own id, not to the box.
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * load data
     */
    protected void initData() {
        // Zero placeholders are written first; updataData then replaces them with the cached
        // values.
        mTvPreset.setText(getString(R.string.aircon_value, 0));
        mTvWarning.setText(getString(R.string.aircon_value, 0));
        mTvTempure.setText(getString(R.string.aircon_value, 0));
        updataData();
    }

    /**
     * Rendering only: it sends nothing and reads the cached fields plus mEntity.mStatus for name
     * and power. Mode 0 highlights cold and mode 2 highlights warm; mode 1 (dry) highlights
     * neither.
     */
    protected void updataData() {
        mTvName.setText(mEntity.name);
        mIvPower.setSelected(mEntity.mStatus.isOpen());
        mTvReal.setText(getString(R.string.aircon_value, (int) realTimeTempure));
        mTvPreset.setText(getString(R.string.aircon_value, preset));
        mTvWarning.setText(getString(R.string.aircon_value, warning));
        mTvTempure.setText(getString(R.string.aircon_value, tempure));
        // The ring shows the same set temperature as the text next to it.
        mProgress.setProgress(tempure);
        mImgClod.setSelected(mode == 0);
        mTvClod.setSelected(mode == 0);
        mImgWarm.setSelected(mode == 2);
        mTvWarm.setSelected(mode == 2);
        // When the device is off, the temperature ring and the mode row are hidden.
        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
    }

    /**
     * on view click
     */
    public void onClick(View view) {
        String[] dpSet;
        switch (view.getId()) {
            // A tap on the outside area and a tap on OK both close the panel with the slide-out
            // animation.
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            case R.id.bottom_air_con_power:
                // Sends the opposite of the current power state without changing mStatus locally;
                // the panel changes only when refreshed info arrives as event 16.
                dpSet = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                break;
            case R.id.bottom_air_con_clod:
                // The local mode changes at once, but the view is not redrawn here. The cold
                // command reuses the current set temperature as its setpoint.
                mode = 0;
                dpSet = new DeviceStatus().setClodTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                break;
            case R.id.bottom_air_con_warm:
                mode = 2;
                dpSet = new DeviceStatus().setHotTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                break;
            case R.id.bottom_air_con_dry:
                mode = 1;
                // Dry mode is selected through setMode, with no temperature.
                dpSet = new DeviceStatus().setMode(mode).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                break;
            case R.id.bottom_air_con_preset_plus:
                // Keeps preset within [-50, 100]: at 100, 101 fails the check and preset stays
                // 100; a decoded -60 gives -59, which fails both checks, so preset becomes -50.
                if (preset + 1 <= 100 && preset + 1 >= -50)
                    preset++;
                else if (preset + 1 > 100)
                    preset = 100;
                else preset = -50;
                dpSet = new DeviceStatus().setPresetTempure(preset).encode();
                //有联动盒,下发联动盒;没有直接下发本设备
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ?
                        mEntity.mStatus.getLinkNode() : mEntity.deviceId, dpSet[0], dpSet[1], null);
                // The new value is shown at once, before any device confirmation.
                updataData();
                break;
            case R.id.bottom_air_con_preset_sub:
                // Same clamp in the other direction: at -50 it stays -50; a decoded 150 gives 149,
                // which fails both checks, so preset becomes 100.
                if (preset - 1 >= -50 && preset - 1 <= 100)
                    preset--;
                else if (preset - 1 < -50)
                    preset = -50;
                else preset = 100;
                dpSet = new DeviceStatus().setPresetTempure(preset).encode();
                //有联动盒,下发联动盒;没有直接下发本设备
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ?
                        mEntity.mStatus.getLinkNode() : mEntity.deviceId, dpSet[0], dpSet[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_warning_plus:
                // The warning temperature uses the same [-50, 100] clamp and the same routing to
                // the link node as preset.
                if (warning + 1 <= 100 && warning + 1 >= -50)
                    warning++;
                else if (warning + 1 > 100)
                    warning = 100;
                else warning = -50;
                dpSet = new DeviceStatus().setWarningTempure(warning).encode();
                //有联动盒,下发联动盒;没有直接下发本设备
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ?
                        mEntity.mStatus.getLinkNode() : mEntity.deviceId, dpSet[0], dpSet[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_warning_sub:
                // At -50, -51 falls below the range and warning stays -50; values above 100 drop
                // to 100.
                if (warning - 1 >= -50 && warning - 1 <= 100)
                    warning--;
                else if (warning - 1 < -50)
                    warning = -50;
                else warning = 100;
                dpSet = new DeviceStatus().setWarningTempure(warning).encode();
                //有联动盒,下发联动盒;没有直接下发本设备
                DeviceManager.getManager().deviceControl(mEntity, mEntity.mStatus.isHasLinkNode() ?
                        mEntity.mStatus.getLinkNode() : mEntity.deviceId, dpSet[0], dpSet[1], null);
                updataData();
                break;
            case R.id.bottom_air_con_set_plus:
                // For the device types whose category plus type equals AM002 or AM005, setpoint
                // changes are refused unless the decoded status mode is 0 or 2. The check reads
                // mEntity.mStatus.getMode(), not the local mode field, so a mode tap that the
                // device has not yet confirmed does not count.
                if (("AM002".equals(mEntity.deviceCategory + mEntity.deviceType) ||
                        "AM005".equals(mEntity.deviceCategory + mEntity.deviceType))
                        && (mEntity.mStatus.getMode() != 0 && mEntity.mStatus.getMode() != 2)) {
                    ToastUtil.getManager().showShort(getString(R.string.public_mode_erorr));
                    return;
                }
                // The progress bar's min and max define the allowed setpoint: at getMax(), tempure
                // + 1 exceeds it and tempure stays at the max.
                if (tempure + 1 <= mProgress.getMax() && tempure + 1 >= mProgress.getMin())
                    tempure++;
                else if (tempure + 1 > mProgress.getMax())
                    tempure = mProgress.getMax();
                else tempure = mProgress.getMin();
                // The setter is chosen by the local mode. A mode outside 0, 1 and 2 sends nothing,
                // but the view is still redrawn.
                switch (mode) {
                    case 0://冷
                        dpSet = new DeviceStatus().setClodTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                    case 1://除湿
                        dpSet = new DeviceStatus().setDryTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                    case 2://热
                        dpSet = new DeviceStatus().setHotTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                }
                updataData();
                break;
            case R.id.bottom_air_con_set_sub:
                if (("AM002".equals(mEntity.deviceCategory + mEntity.deviceType) ||
                        "AM005".equals(mEntity.deviceCategory + mEntity.deviceType))
                        && (mEntity.mStatus.getMode() != 0 && mEntity.mStatus.getMode() != 2)) {
                    ToastUtil.getManager().showShort(getString(R.string.public_mode_erorr));
                    return;
                }
                // Mirrors the plus case: at getMin(), tempure stays at the min.
                if (tempure - 1 >= mProgress.getMin() && tempure - 1 <= mProgress.getMax())
                    tempure--;
                else if (tempure - 1 < mProgress.getMin())
                    tempure = mProgress.getMin();
                else tempure = mProgress.getMax();
                // The same mode-to-setter mapping as the plus button.
                switch (mode) {
                    case 0://冷
                        dpSet = new DeviceStatus().setClodTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                    case 1://除湿
                        dpSet = new DeviceStatus().setDryTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                    case 2://热
                        dpSet = new DeviceStatus().setHotTempure(tempure).encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, dpSet[0], dpSet[1], null);
                        break;
                }
                updataData();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the slide-out, then finishes 180 ms later so the animation has time to run; the exit
     * transition is disabled like the entry one.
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

    /**
     * when keyback pressed
     */
    public void onBackPressed() {
        // The back key uses the same animated close instead of finishing immediately.
        finishWithAnim();
    }

    /**
     * get DeviceEvent with status
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent deviceEvent) {
        // Per the case comments, 32 means waiting for a send result, 16 carries device info and 49
        // a device list; 33 dismisses the dialog, and 34 re-reads the spinner choice.
        switch (deviceEvent.getCode()) {
            case 32://等待下发结果
                // The dialog is shown only while isFont() returns true.
                if (isFont()) {
                    // Any earlier dialog is dismissed first, so repeated code-32 events never
                    // stack dialogs.
                    if (swtDialog != null && swtDialog.isShowing())
                        swtDialog.dismiss();
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting)).setCancancelable(
                                    true);
                    // If no code 33 or 16 dismisses it within BaseConstance.WAITING_TIMEOUT,
                    // onError turns it into a timeout error that closes itself after 1500 ms.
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
                if (isFont()) {
                    if (swtDialog != null)
                        swtDialog.dismiss();
                }
                break;
            case 16://设备信息
                // A null entity or an unrelated device returns early, which also skips the dialog
                // dismissal below.
                DeviceTable entity = deviceEvent.getDeviceInfo();
                if (entity == null) return;
                if (!mEntity.mStatus.isHasLinkNode()) {//没有联动盒
                    // Without a link node, only info for this device is used: it replaces mEntity
                    // and is decoded and rendered again.
                    if (!entity.deviceId.equals(mEntity.deviceId)) return;
                    mEntity = entity;
                    configStatus();
                    updataData();
                } else {
                    if (!entity.deviceId.equals(mEntity.deviceId) &&
                            !entity.deviceId.equals(mEntity.mStatus.getLinkNode())) return;
                    // With a link node, this device's info replaces mEntity entirely. Info from
                    // the link node only updates real-time, preset and warning temperatures, and
                    // mode and setpoint stay as they were.
                    if (entity.deviceId.equals(mEntity.deviceId)) {
                        mEntity = entity;
                        configStatus();
                        updataData();
                    } else {
                        // Entities from the event are not decoded yet, so their function fields
                        // are decoded before the values are copied.
                        entity.mStatus = new DeviceStatus().decode(entity.funtion, entity.funtionValue);
                        mEntity.mStatus.setRealTimeTempure(entity.mStatus.getRealTimeTempure());
                        mEntity.mStatus.setPresetTempure(entity.mStatus.getPresetTempure());
                        mEntity.mStatus.setWarningTempure(entity.mStatus.getWarningTempure());
                        //预设温度
                        preset = mEntity.mStatus.getPresetTempure();
                        warning = mEntity.mStatus.getWarningTempure();
                        realTimeTempure = mEntity.mStatus.getRealTimeTempure();
                        updataData();
                    }
                }
                //关闭等待对话框
                if (isFont() && swtDialog != null)
                    swtDialog.dismiss();
                break;
            case 49://设备列表
                String category = deviceEvent.getCategory();
                String type = deviceEvent.getType();
                // Only the AK/012 list fills the spinner; other list events are ignored.
                if (!"AK".equals(category) || !"012".equals(type)) return;
                if (!mEntity.mStatus.isHasLinkNode()) return;
                page = deviceEvent.getResultDevice();
                // page.records replaces the list reference and may be null, which the loop below
                // checks for.
                linkEntityList = page.records;
                linkList.clear();
                linkList.add(getString(R.string.aircon_link_nolink));
                // The loop is one-based to match the spinner's offset; if the link node equals
                // records[2], selection becomes 3, and with no match it stays 0 ("no link").
                int selection = 0;
                if (linkEntityList != null)
                    for (int i = 1; i <= linkEntityList.size(); i++) {
                        DeviceTable tmp = linkEntityList.get(i - 1);
                        if (tmp.deviceId.equals(mEntity.mStatus.getLinkNode()))
                            selection = i;
                        linkList.add(tmp.name);
                    }
                spinnerAdapter.notifyDataSetChanged();
                // Setting the selection makes the spinner call its listener, and the first such
                // call goes to the isRefreshed branch.
                mSpiLink.setSelection(selection);
                break;
            case 34:
                if (mEntity.mStatus.isHasLinkNode()) {
                    // For an ArrayAdapter the item id equals the position, so subtracting one
                    // gives the index into linkEntityList; the "no link" entry yields -1 and
                    // returns.
                    int postion = (int) mSpiLink.getSelectedItemId() - 1;
                    if (postion < 0) return;
                    if (linkEntityList.size() <= 0) return;
                    String deviceId1 = linkEntityList.get(postion >= 0 ? postion : 0).deviceId;
                    // The chosen box is stored locally as the link node, and its info is fetched
                    // so event 16 can load its temperatures.
                    mEntity.mStatus.setLinkNode(deviceId1);
                    DeviceManager.getManager().getDeviceInfo(deviceId1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * get pushEvent and judge
     */
    @Subscribe
    public void PushEvent(PushEvent pushEvent) {
        switch (pushEvent.getCode()) {
            // A code-7 push for this device triggers an info fetch while isFont() is true, and the
            // result comes back as event 16.
            case 7:
                if (mEntity != null && mEntity.deviceId.equals(pushEvent.getDeviceId()) && isFont())
                    DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
                break;
            case 12://设备被删除
                // After a deletion push for this device, a toast is shown and the activity
                // finishes 1500 ms later without the slide-out animation.
                if (mEntity != null && mEntity.deviceId.equals(pushEvent.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BottomAirConTool.this.finish();
                        }
                    }, 1500);
                }
                break;
            default:
                break;
        }
    }

    /**
     * get GroupEvent and do something
     */
    @Subscribe
    public void GroupEvent(GroupEvent gourpEvent) {
        // Group codes 14 and 18 both refetch this device's info.
        switch (gourpEvent.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * get SceneEvent and do something
     */
    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent) {
        // Scene codes 10 and 13 both refetch this device's info, which is rendered on arrival as
        // event 16.
        switch (sceneEvent.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            default:
                break;
        }
    }

}
