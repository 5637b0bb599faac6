/*
 * Shows one device's control panel as a bottom sheet that slides in over the caller. The panel
 * lists the device's linked nodes in a four-column grid and lets the user switch the whole device
 * or a single node on or off, rename nodes, open node bindings, or open configuration. The device
 * arrives as a serialized extra, and initSupport decodes its status before initView wires the grid
 * and its listener; onResume then asks DeviceManager for the node list. Replies arrive
 * asynchronously through the @Subscribe Otto handlers, which replace nodeList or mEntity and call
 * updataData to redraw. Power commands are built with DeviceStatus.encode and sent through
 * DeviceManager.deviceControl, but only after a confirmation dialog.
 */
package com.normevex.ui.activity.bottom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.library.flowlayout.SpaceItemDecoration;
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
import com.normevex.ui.activity.SwitchBindListActivity;
import com.normevex.ui.activity.VRVConfigActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.EleBoxAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomEleBoxTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomEleBoxTool.class);

    private TextView mTvName;
    private TextView mTvNodesCount;
    private LinearLayout mInside;
    private LinearLayout mLiPower;
    private Animation animUpIn;
    private Animation animUpOut;
    /**
     * Intent extra key for the serialized DeviceTable; both startActivity overloads write it and
     * initSupport reads it back.
     */
    private static final String DATA = "DATA";

    private EleBoxAdapter mEleBoxAdapter;
    private DeviceTable mEntity;
    private ImageView mIvEdit;

    /**
     * overridePendingTransition(0, 0) turns off the system transition, so the only visible motion
     * is the push_bottom_in animation that initView starts on the panel.
     */
    public static void startActivity(BaseActivity act, DeviceTable entity) {
        Intent intent = new Intent(act, BottomEleBoxTool.class);
        intent.putExtra(DATA, entity);
        act.startActivity(intent);
        act.overridePendingTransition(0, 0);
    }

    /**
     * Same as the overload above, but the caller gets a result under request code req.
     */
    public static void startActivity(BaseActivity act, DeviceTable entity, int req) {
        Intent intent = new Intent(act, BottomEleBoxTool.class);
        intent.putExtra(DATA, entity);
        act.startActivityForResult(intent, req);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_ele_box;
    }

    /**
     * 此方法在setContentView及initView之前调用
     */
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * 额外支持设置
     */
    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(BottomEleBoxTool.this, R.color.colorHomeBg));
        // When the extra is missing, the method returns before configStatus, and mEntity stays
        // null.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) return;
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null){
            return;
        }
        // Rebuilds mStatus from the raw funtion/funtionValue pair. It must run each time mEntity
        // is replaced, because updataData and the power dialog read mStatus.isOpen().
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    /**
     * 将view和监听绑在一起.
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(BottomEleBoxTool.this, R.color.toolbarBackColorDarl), ContextCompat.getColor(BottomEleBoxTool.this, R.color.colorHomeBg));
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_power);
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mTvNodesCount = (TextView) mInside.findViewById(R.id.bottom_ele_box_nodes_count);
        mIvEdit = (ImageView) mInside.findViewById(R.id.bottom_ele_box_nodes_edit);

        RecycleScrollView mRv = (RecycleScrollView) findViewById(R.id.bottom_ele_box_recycler);

        // Nested scrolling is off so the grid scrolls only with its parent. Up to 18 off-screen
        // item views are kept cached.
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);
        mRv.setFocusable(false);
        mRv.setItemViewCacheSize(18);

        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        // Item spacing is 6dp, converted to pixels for this screen's density.
        mRv.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 6)));
        mRv.setAdapter(mEleBoxAdapter = new EleBoxAdapter(this));
        mEleBoxAdapter.setListener(new EleBoxAdapter.onEleBoxListener() {
            @Override
            public void onPowerChange(VrvNodeTable node, boolean isOpen) {
                // In editor mode a tap renames the node instead of switching it. The node is kept
                // in tempNode, and the editor dialog opens with request code 700, which
                // onActivityResult matches.
                if (mEleBoxAdapter.isEditor()) {
                    tempNode = node;
                    _Dialog.showEditorDialog(BottomEleBoxTool.this, getString(R.string.ele_box_node_change_name), null, node.name, R.color.toolbarBackColorDar2, 700);
                } else {
                    // The confirmation text names the action requested, open when isOpen is true
                    // and close otherwise.
                    final String msg = getString(R.string.ele_box_power_quest_node, getString(isOpen ? R.string.public_open : R.string.public_close));
                    CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(final Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // encode returns a pair of strings, passed as the two command
                                // arguments to deviceControl. Setting machineNo aims the command
                                // at this one node rather than the whole device.
                                String[] status = new DeviceStatus().setOpen(isOpen).setMachineNo(node.machineNo).encode();
                                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                            }
                        }
                    };
                    new CommomDialog(BottomEleBoxTool.this, R.style.dialog, msg, listener).setTitle(getString(R.string.public_please_sure)).show();
                }
            }

            @Override
            public void onLongClick(VrvNodeTable node) {

                // Long-press does something only when deviceCategory followed by deviceType spells
                // "BA002". A node with keyType 0 gets a toast instead of opening its binding list.
                if (!"BA002".equals(mEntity.deviceCategory + mEntity.deviceType)) {
                    return;
                }

                if (node.keyType == 0) {
                    ToastUtil.getManager().showShort(getString(R.string.switch_key_no_function));
                    return;
                }
                SwitchBindListActivity.startActivity(BottomEleBoxTool.this, mEntity, node.machineNo);
            }
        });
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The node list is requested on every resume, so it is refetched after returning from the
        // binding or config screens. The reply is handled in the code 58 branch of DeviceEvent.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed rename, request 700 with RESULT_OK, is handled. It sends a VrvNodeTable
        // that carries only tempNode's vrvId and the new name. nodeList is not changed here.
        if (resultCode == RESULT_OK && requestCode == 700) {
            String value = data.getStringExtra("VALUE");
            VrvNodeTable vrv = new VrvNodeTable();
            vrv.vrvId = tempNode.vrvId;
            vrv.name = value;
            DeviceManager.getManager().changeDeviceVrvNode(vrv);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 此方法用于初始化数据.
     */
    @Override
    protected void initData() {
        // Shows a count of 0 first. updataData then rewrites it from nodeList.size(), which is
        // also 0 until the first node list arrives.
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, 0));
        updataData();
    }

    /**
     * Redraws the whole panel from mEntity and nodeList. The edit icon's selected state mirrors
     * the adapter's editor flag, and onClick reads that state to decide the next toggle.
     */
    @Override
    protected void updataData() {
        mTvName.setText(mEntity.name);
        mLiPower.setSelected(mEntity.mStatus.isOpen());
        mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, nodeList.size()));
        mEleBoxAdapter.setData(nodeList);
        mIvEdit.setSelected(mEleBoxAdapter.isEditor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
            case R.id.bottom_ele_box_hidden:
                finishWithAnim();
                break;
            case R.id.bottom_ele_box_nodes_edit:
                // The new editor flag is the opposite of the icon's current state. updataData then
                // re-syncs the icon to match.
                mEleBoxAdapter.setEditor(!mIvEdit.isSelected());
                updataData();
                break;
            case R.id.bottom_ele_box_power:
                CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(final Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // A whole-device toggle passes machine number "255" rather than a
                            // node's number, and asks for the opposite of the current mStatus. The
                            // result is stored in the status field.
                            status = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).setMachineNo("255").encode();
                            DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1], null);
                        }
                    }
                };
                // The prompt names the action that will happen: close when the device is open,
                // open when it is closed.
                new CommomDialog(this, R.style.dialog, getString(R.string.ele_box_power_quest_device, getString(mEntity.mStatus.isOpen() ? R.string.public_close : R.string.public_open)), listener).setTitle(getString(R.string.public_please_sure)).show();
                break;
            case R.id.bottom_ele_box_config:
                // Both branches open VRVConfigActivity with 1. The last argument is 3 for "BA002"
                // devices and 8 for all others.
                if ("BA002".equals(mEntity.deviceCategory + mEntity.deviceType)) {
                    VRVConfigActivity.startActivity(this, mEntity, 1, 3);
                } else {
                    VRVConfigActivity.startActivity(this, mEntity, 1, 8);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last encoded whole-device command, assigned in the power dialog's listener.
     */
    String[] status = new String[0];

    /**
     * Plays the slide-out on the panel, then finishes 180 ms later so the animation shows before
     * the activity closes. The system transition is suppressed again.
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
        // Back goes through the same animated close as the hide and outside-tap buttons.
        finishWithAnim();
    }

    //-------------------------------数据处理-----------------------------------
    private VrvNodeTable tempNode;
    /**
     * Replaced wholesale by code 58 events and changed entry by entry by code 61 events. It starts
     * empty, so updataData works before the first fetch.
     */
    private List<VrvNodeTable> nodeList = new ArrayList<>();
    private SweetAlertDialog swtDialog;

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 32 opens a waiting dialog, but only while isFont() is true, and it first
            // dismisses any dialog already showing. If nothing closes it within WAITING_TIMEOUT,
            // the auto-error listener switches it to the timeout text and alert type 1, then
            // dismisses it after 1500 ms.
            case 32:
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(BottomEleBoxTool.this, 5);
                    swtDialog.setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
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
                // Code 33 closes the waiting dialog if one was created.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 57:
                updataData();
                break;
            case 61:
                VrvNodeTable node = event.getVrvNode();
                // Replaces every entry whose machineNo matches the event's node. For example, with
                // entries "1" and "2" and an event node "2", only index 1 is swapped before the
                // redraw.
                for (int i = 0; i < nodeList.size(); i++) {
                    if (node.machineNo.equals(nodeList.get(i).machineNo)) {
                        nodeList.set(i, node);
                    }
                }
                updataData();
                break;
            case 58:
                vrv_nodes_get_res.NodeList model = event.getVrvNodeList();
                // A null list is ignored. Otherwise the list replaces nodeList and is also stored
                // on mEntity.vrvNodes.
                if (model == null) {
                    return;
                }
                nodeList = model.records;
                mEntity.vrvNodes = nodeList;
                updataData();
                break;
            case 16:
                DeviceTable table = event.getDeviceInfo();
                if (table == null) {
                    return;
                }
                // Code 16 is handled only for this device's id. The node list is refetched before
                // the entity is swapped.
                if (!table.deviceId.equals(mEntity.deviceId)) {
                    return;
                }
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                // Non-matching ids already returned above, so either branch replaces mEntity,
                // re-decodes its status and redraws.
                if (!mEntity.mStatus.isHasLinkNode()) {//没有绑定关系-直接刷新
                    mEntity = table;
                    configStatus();
                    updataData();
                } else { //有绑定关系
                    if (!table.deviceId.equals(mEntity.deviceId) && !table.deviceId.equals(mEntity.mStatus.getLinkNode())) {
                        return;
                    }
                    if (table.deviceId.equals(mEntity.deviceId)) {
                        mEntity = table;
                        configStatus();
                        updataData();
                    }
                }
                // The device info reply also closes any waiting dialog that is open.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 98:
                // Code 98 only refetches the node list. The redraw follows when the code 58 reply
                // arrives.
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Push code 7 for this device, while the screen is in front, re-fetches the device
                // info.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12:
                // Push code 12 for this device shows a long toast and finishes 1500 ms later,
                // leaving time to read it. This path skips the slide-out animation.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Group codes 14 and 18 re-fetch this device's info.
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            // Scene codes 10 and 13 likewise re-fetch this device's info.
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
