/*
 * A full-screen bottom panel that shows one device's name, over-voltage and under-voltage limits
 * and power state, and sends changes back through DeviceManager. The DeviceTable passed in the
 * intent is decoded into mStatus, and updataData renders it. Edits from the power dialog and the
 * numeric editor dialogs are encoded into a function/value pair and sent by deviceVrvControlModel
 * together with listMachineNo, which the link spinner fills and updates. Fresh device info, node
 * lists and node status arrive later as Otto events, which replace mEntity or mVrvNode and redraw
 * the panel.
 */
package com.normevex.ui.activity.bottom;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.VRVConfigActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.MutilSpinner;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.zjj.spinnerlibrary.views.MySpinner;

import java.util.ArrayList;
import java.util.List;

public class BottomEleAcbTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomEleAcbTool.class);
    private static final String DATA = "DATA";
    private SweetAlertDialog swtDialog;
    /**
     * Replaced wholesale when a matching device-info event arrives, so other code should read it
     * again rather than keep a reference.
     */
    private DeviceTable mEntity;//设备的数据实体类
    /**
     * Set only by node-status events; when present, its functions and values override the device's
     * own in updataData.
     */
    private VrvNodeTable mVrvNode;

    private LinearLayout mInside;
    private RelativeLayout mRlOver, mRlLess;
    private TextView mTvName, mTvOver, mTvLess, mTvLinkStatu;
    private MySpinner mTvVrvLink;
    private LinearLayout mLiPower;
    /**
     * Holds the last encoded pair from the power dialog: index 0 is sent as the function and index
     * 1 as the value.
     */
    String[] status = {};
    /**
     * The link choices: entry 0 is the "255"/ALL option and the rest follow nodeList order. The
     * same list is passed with every control command, so its checked flags decide which machines a
     * command targets.
     */
    private List<SpinnerModel> listMachineNo = new ArrayList<>();
    private boolean isInit = false;

    private List<VrvNodeTable> nodeList;


    /**
     * Both launchers put the device under DATA and pass 0,0 to overridePendingTransition so that
     * only the panel's own slide animation is visible.
     */
    public static void startActivity(BaseActivity mBaseActivity, DeviceTable data) {
        Intent in = new Intent(mBaseActivity, BottomEleAcbTool.class);
        in.putExtra(DATA, data);
        mBaseActivity.startActivity(in);
        mBaseActivity.overridePendingTransition(0, 0);
    }

    public static void startActivity(BaseActivity mBaseActivity, DeviceTable data, int requestCode) {
        Intent in = new Intent(mBaseActivity, BottomEleAcbTool.class);
        in.putExtra(DATA, data);
        mBaseActivity.startActivityForResult(in, requestCode);
        mBaseActivity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_acb;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to full size so the outside area can receive the tap that closes
        // the panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        //获取传入的设备数据实体类
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }
        // Decodes the device's function and value into mStatus, which updataData and onClick read
        // without a null check.
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) return;
        // Decoding runs again on every call, so mStatus always reflects whatever funtion and
        // funtionValue hold at that moment.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    private void updateConfig() {
        if (mEntity == null) return;
        // Called after mEntity or its function fields are replaced, so that mStatus is not left
        // describing the older data.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        //设置状态栏背景色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this, R.color.colorHomeBg));

        mInside = findViewById(R.id.bottom_inside);

        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        mRlOver = mInside.findViewById(R.id.bottom_acb_over);
        mRlLess = mInside.findViewById(R.id.bottom_acb_less);
        mTvOver = mInside.findViewById(R.id.bottom_acb_over_value);
        mTvLess = mInside.findViewById(R.id.bottom_acb_less_value);
        mLiPower = mInside.findViewById(R.id.bottom_acb_power);
        mTvName = mInside.findViewById(R.id.bottom_outsite_name);
        mTvLinkStatu = findViewById(R.id.bottom_acb_link_statu);
        mTvVrvLink = findViewById(R.id.bottom_acb_link);

        // Slides the inner panel up from the bottom; finishWithAnim plays the matching exit.
        mInside.startAnimation(animUpIn);

        //获取设备最新的状态
        DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
    }

    /**
     * Rebuilds the link list from the device's motions and nodeList and shows the checked entries
     * joined by "、". If motions is null it returns with the list empty. If nodeList is not yet
     * loaded it stops after adding ALL, before any view is built. Example: nodes with machine
     * numbers "1" and "2", plus one motion that decodes to 2, give ALL unchecked, node 1 unchecked
     * and node 2 checked, and the text shows node 2's name.
     */
    private void initSpinnerLink() {
        if (mTvVrvLink == null) return;
        listMachineNo.clear();
        if (mEntity == null) return;
        if (mEntity.motions == null) return;
        // ALL starts checked only when the device has no motions.
        listMachineNo.add(new SpinnerModel("255", "ALL", mEntity.motions.size() > 0 ? false : true));
        if (nodeList == null) return;
        // ALL is also checked when the first motion decodes to machine number 255.
        if (mEntity.motions.size() > 0 && "255".equals((new DeviceStatus().decode(mEntity.motions.get(0).function, mEntity.motions.get(0).value).getMachineNo() + "")))
            listMachineNo.get(0).setChecked(true);
        for (int i = 0; i < nodeList.size(); i++) {
            boolean isAdd = false;
            for (int j = 0; j < mEntity.motions.size(); j++) {
                // The machine number is turned into a string so it can be compared with the node's
                // string machineNo.
                String no = new DeviceStatus().decode(mEntity.motions.get(j).function, mEntity.motions.get(j).value).getMachineNo() + "";
                if (no.equals(nodeList.get(i).machineNo)) {
                    isAdd = true;
                    break;
                }
            }
            listMachineNo.add(new SpinnerModel(nodeList.get(i).machineNo, nodeList.get(i).name, isAdd));
        }
        View viewSpinner = LayoutInflater.from(this).inflate(R.layout.layout_mutile_spinner, null);
        mTvVrvLink.setContentView(viewSpinner);
        MutilSpinner adapter = new MutilSpinner(BottomEleAcbTool.this, listMachineNo, false);
        ListView listView = viewSpinner.findViewById(R.id.listview_sp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter toggles the check state itself; the shown list is only read back on
                // confirm.
                adapter.click(position);
            }
        });
        listView.setAdapter(adapter);
        viewSpinner.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvVrvLink.dismiss();
            }
        });
        viewSpinner.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvVrvLink.dismiss();
                // Takes the adapter's list as the new selection, so later commands use the
                // confirmed choices. Cancel leaves the earlier list in place.
                listMachineNo = adapter.getData();
                String links = "";
                for (int i = 0; i < listMachineNo.size(); i++) {
                    if (listMachineNo.get(i).isChecked()) {
                        if (links.length() > 0) links = links + "、";
                        links = links + listMachineNo.get(i).getText();
                    }
                }
                mTvVrvLink.setText(links);
            }
        });
        // Gives the spinner its initial text from the checks computed above, before the user opens
        // it.
        String links = "";
        for (int i = 0; i < listMachineNo.size(); i++)
            if (listMachineNo.get(i).isChecked()) {
                if (links.length() > 0) links = links + "、";
                links = links + listMachineNo.get(i).getText();
            }
        mTvVrvLink.setText(links);
    }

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
        // The node list arrives as event 58 and rebuilds the spinner; updataData shows the cached
        // state meanwhile.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
        updataData();
    }

    @Override
    protected void updataData() {
        // Shows name, limits and power from mStatus, first replacing the device's function data
        // with the node's if a node status has arrived.
        mTvName.setText(mEntity.name);
        if (mVrvNode != null) {
            mEntity.funtion = mVrvNode.functions;
            mEntity.funtionValue = mVrvNode.functionValues;
            updateConfig();
        }
        mTvOver.setText(mEntity.mStatus.getOverVol() + "");
        mTvLess.setText(mEntity.mStatus.getUnderVol() + "");
        // The power view's selected state shows whether the device is on.
        mLiPower.setSelected(mEntity.mStatus.isOpen());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_acb_power://开关机
                // The prompt names the action opposite to the current state, close when on and
                // open when off, and the command sends the inverted open flag.
                new CommomDialog(this, R.style.dialog, getString(R.string.ele_acb_power_quest, getString(mEntity.mStatus.isOpen() ? R.string.public_close : R.string.public_open)), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                            DeviceManager.getManager().deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
                break;
            case R.id.bottom_acb_over_value:
                // Request codes 101 and 102 send the edited value back to onActivityResult, which
                // tells the two limits apart by them.
                _Dialog.showEditorDialogNum(this, getString(R.string.public_overvol), null, mTvOver.getText().toString(), R.color.toolbarBackColorDar2, 101);
                break;
            case R.id.bottom_acb_less_value:
                _Dialog.showEditorDialogNum(this, getString(R.string.public_undervol), null, mTvLess.getText().toString(), R.color.toolbarBackColorDar2, 102);
                break;
            case R.id.bottom_acb_config:
                // Opens the configuration screen for this device; the meaning of the two numbers
                // is defined there.
                VRVConfigActivity.startActivity(this, mEntity, 1, 16);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String status[];
            // The editor returns its value as a string in VALUE; it is parsed as an int before
            // clamping.
            int temp = Integer.parseInt(data.getStringExtra("VALUE"));
            switch (requestCode) {
                case 101:
                    // Over-voltage is clamped to 250..300 before sending, so 320 becomes 300 and
                    // 240 becomes 250.
                    if (temp > 300) temp = 300;
                    if (temp < 250) temp = 250;
                    status = new DeviceStatus().setOverVol(temp).encode();
                    DeviceManager.getManager().deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                    break;
                case 102:
                    // Under-voltage is clamped to 150..200, so 210 becomes 200 and 120 becomes
                    // 150.
                    if (temp > 200) temp = 200;
                    if (temp < 150) temp = 150;
                    status = new DeviceStatus().setUnderVol(temp).encode();
                    DeviceManager.getManager().deviceVrvControlModel(mEntity, mEntity.deviceId, status[0], status[1], listMachineNo);
                    break;
            }
        }
    }

    private Animation animUpIn, animUpOut;

    public void finishWithAnim() {
        // The 180 ms delay below lets the exit slide play before the activity finishes.
        mInside.startAnimation(animUpOut);//底部滑出
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // Passing 0,0 suppresses the system transition so it does not play on top of the
                // slide already shown.
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same animated exit as tapping outside or OK.
        finishWithAnim();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 58://节点列表
                vrv_nodes_get_res.NodeList temp = event.getVrvNodeList();
                if (temp == null) return;
                // Stores the node records so that initSpinnerLink, and any later call for codes 57
                // or 16, can build the full link list.
                nodeList = temp.records;
                initSpinnerLink();
                break;
            case 57:
                initSpinnerLink();
                break;
            case 16://设备信息
                DeviceTable info = event.getDeviceInfo();
                if (info == null) return;
                // Without a link node, only info for this device is accepted; it replaces mEntity
                // and refreshes status, spinner and view.
                if (!mEntity.mStatus.isHasLinkNode()) {
                    if (!info.deviceId.equals(mEntity.deviceId)) return;
                    mEntity = info;
                    updateConfig();
                    initSpinnerLink();
                    updataData();
                } else {
                    // With a link node, info for either this device or the linked node gets past
                    // this check, but only this device's info replaces mEntity. Linked-node info
                    // only reaches the dialog dismissal below.
                    if (!info.deviceId.equals(mEntity.deviceId) && !info.deviceId.equals(mEntity.mStatus.getLinkNode()))
                        return;
                    if (info.deviceId.equals(mEntity.deviceId)) {
                        mEntity = info;
                        updateConfig();
                        initSpinnerLink();
                        updataData();
                    }
                }
                // Any accepted device info closes the waiting dialog when isFont() is true.
                if (isFont() && swtDialog != null) swtDialog.dismiss();
                break;
            case 32://显示等待框，超时后提示错误
                if (isFont()) {
                    // Closes an earlier waiting dialog first so that only one is shown.
                    if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    // After WAITING_TIMEOUT the auto listener turns the dialog into a timeout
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
            case 64:
                // Requests the node list again and redraws with the data already held.
                initData();
                break;
            case 33://关闭等待框
                if (isFont())
                    if (swtDialog != null) swtDialog.dismiss();
                break;
            case 61://节点状态
                mVrvNode = event.getVrvNode();
                // The node's functions override the device's in updataData until another node
                // status arrives.
                updataData();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7://设备状态更新回调事件
                if (mEntity == null) return;
                // A status push for this device triggers a fresh device-info request, and only
                // when isFont() is true.
                if (mEntity.deviceId.equals(event.getDeviceId()))
                    if (isFont())
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                break;
            case 12://设备被移除回调事件
                if (mEntity == null) return;
                if (mEntity.deviceId.equals(event.getDeviceId()))
                    if (isFont()) {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        // The 1500 ms delay leaves the toast visible before the panel closes; this
                        // path skips the slide animation.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 14:
            case 18:
                // Codes 14 and 18 from group events, and 10 and 13 from scene events below, all
                // request this device's info again so the panel can refresh.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

}
