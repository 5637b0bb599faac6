/*
 * Drives a bottom-sheet style screen for one VRV air-conditioning device whose indoor nodes can be
 * selected in a grid and controlled together. The device arrives as an intent extra, and its
 * function/value pair is decoded into a DeviceStatus, which updataData renders into the power,
 * temperature, mode, wind speed and wind direction views. Clicks encode a single setting with
 * DeviceStatus and send it through DeviceManager to the machine numbers currently selected in
 * VrvAdapter. Otto events feed back device info, node lists and single-node updates, and these
 * re-decode the status and redraw. The shared state is mEntity, nodeList, mVrvNode and tempure.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.normevex.ui.activity.VRVConfigActivity;
import com.normevex.ui.adapter.VrvAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.HalfRoundProgressBar;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows the slide-up control panel; mEntity is shared by every handler and is
 * replaced whenever fresher device info for the same deviceId arrives.
 */
public class BottomVRVTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomVRVTool.class);

    /**
     * Intent extra key under which startActivity stores the DeviceTable and initSupport reads it
     * back.
     */
    private static final String DATA = "DAT ";

    /**
     * Device being controlled; its funtion/funtionValue pair is the source that updateConfig
     * decodes into mStatus, and several handlers overwrite it.
     */
    private DeviceTable mEntity;

    /**
     * The single selected node when exactly one node is selected in the adapter and found in
     * nodeList; null otherwise, which lets updataData and event 61 know whether per-node data
     * applies.
     */
    private VrvNodeTable mVrvNode;

    /**
     * Node records from the last node-list event; updateVrvNode does nothing while it is null.
     */
    private List<VrvNodeTable> nodeList;

    private LinearLayout mInside;

    private Animation animUpIn;
    private Animation animUpOut;
    private RelativeLayout mLiRing;
    private RecyclerView mRecycler;
    private TextView mTvName;
    private HalfRoundProgressBar mProgRing;
    private ImageView mIvPower;
    private ImageView mIvClod;
    private TextView mTvClod;
    private ImageView mIvWarm;
    private TextView mTvWarm;
    private ImageView mIvDry;
    private TextView mTvDry;
    private ImageView mIvWind;
    private TextView mTvWind;
    private ImageView mIvAuto;
    private TextView mTvAuto;
    private ImageView mIvLock;
    private TextView mTvLock;
    private LinearLayout mLayoutSpeed;
    private ImageView mSpiSpeed;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayout mLiMode;
    private LinearLayout mLiMachine;
    private TextView mTvSelectAll;
    private RecyclerView.ItemDecoration itemDecoration;
    private VrvAdapter mVrvAdapter;
    private TextView mTvSons;
    private TextView mTvSonsSelect;
    private TextView mTvTempure;
    private LinearLayout mLayoutDirection;
    private ImageView mSpiDirection;

    /**
     * Progress dialog shown while a device reply is pending; kept so a newer wait or a finished
     * reply can dismiss it.
     */
    private SweetAlertDialog swtDialog;

    /**
     * Last non-empty device function/value pair seen by updateSelect, restored when the selection
     * is not exactly one node.
     */
    private String tempFunction;

    private String tempValue;

    /**
     * Working setpoint that the plus and minus buttons step and clamp; seeded from the decoded
     * status in configStatus and updateConfig.
     */
    private int tempure;

    /**
     * 详情页面
     *
     * @param activity BaseActivity
     * @param enity    设备
     */
    public static void startActivity(BaseActivity activity, DeviceTable enity) {
        // Passes the device as a serializable extra and disables the transition so only the
        // panel's own slide-in animation plays.
        Intent intent = new Intent(activity, BottomVRVTool.class);
        intent.putExtra(DATA, enity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        Window window = this.getWindow();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions behind the sliding
        // panel.
        window.setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(BottomVRVTool.this, R.color.toolbarBackColorDar2), ContextCompat.getColor(BottomVRVTool.this, R.color.colorHomeBg));
        // Without the extra the method stops here, leaving mEntity null and skipping the status
        // decode.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (null == mEntity) return;
        configStatus();
    }

    private void configStatus() {
        if (mEntity == null) return;
        // Decodes the device's stored function/value strings into a status object that the
        // rendering code reads; tempure starts from the decoded setpoint so stepping begins at the
        // shown value.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }

    private void updateConfig() {
        if (mEntity == null) return;
        // Same decode as configStatus, called again each time the function pair in mEntity changes
        // so that mStatus and tempure follow it.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }

    @Override
    protected void initView() {

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        // Both animations are loaded up front; the in animation plays now and the out animation is
        // used by finishWithAnim.
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        mLiRing = mInside.findViewById(R.id.bottom_air_vrv_ring);
        mLiMode = mInside.findViewById(R.id.bottom_air_vrv_mode1);

        mTvName = findViewById(R.id.bottom_outsite_name);

        mTvSelectAll = findViewById(R.id.bottom_air_vrv_select_all);

        mTvTempure = findViewById(R.id.bottom_air_vrv_set_tempure);
        mLayoutSpeed = findViewById(R.id.bottom_air_vrv_spi_layout);
        mSpiSpeed = findViewById(R.id.bottom_air_vrv_wind_speed);
        mProgRing = findViewById(R.id.bottom_air_vrv_ring_prog);
        mLayoutDirection = findViewById(R.id.bottom_air_vrv_wind_direction_layout);
        mSpiDirection = findViewById(R.id.bottom_air_vrv_wind_direction);
        mIvClod = findViewById(R.id.bottom_air_vrv_img_clod);
        mTvClod = findViewById(R.id.bottom_air_vrv_txt_clod);
        mIvWarm = findViewById(R.id.bottom_air_vrv_img_warm);
        mTvWarm = findViewById(R.id.bottom_air_vrv_txt_warm);
        mIvDry = findViewById(R.id.bottom_air_vrv_img_dry);
        mTvDry = findViewById(R.id.bottom_air_vrv_txt_dry);
        mIvWind = findViewById(R.id.bottom_air_vrv_img_wind);
        mTvWind = findViewById(R.id.bottom_air_vrv_txt_wind);
        mIvAuto = findViewById(R.id.bottom_air_vrv_img_auto);
        mTvAuto = findViewById(R.id.bottom_air_vrv_txt_auto);
        mIvLock = findViewById(R.id.bottom_air_vrv_img_lock);
        mTvLock = findViewById(R.id.bottom_air_vrv_txt_lock);
        mIvPower = findViewById(R.id.bottom_air_vrv_power);

        mTvSons = findViewById(R.id.bottom_air_vrv_sons);
        mTvSonsSelect = findViewById(R.id.bottom_air_vrv_sons_select);
        mLiMachine = findViewById(R.id.bottom_outsite_machine);
        mRecycler = findViewById(R.id.bottom_air_vrv_recycler);
        // The grid sits inside a fixed-height container sized by updateVrvNode, so nested
        // scrolling and focus are turned off and item size is declared fixed.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        mRecycler.setItemViewCacheSize(18);
        // Three columns; the 3-per-row layout matches the height rule in updateVrvNode.
        mGridLayoutManager = new GridLayoutManager(BottomVRVTool.this, 3);
        mRecycler.setLayoutManager(mGridLayoutManager);
        itemDecoration = new SpaceItemDecoration(PxUtil.dip2px(BottomVRVTool.this, 6));
        mRecycler.addItemDecoration(itemDecoration);
        mVrvAdapter = new VrvAdapter(BottomVRVTool.this);
        mRecycler.setAdapter(mVrvAdapter);
        // Only selection changes matter here; plain and long clicks are no-ops, and each selection
        // change re-derives mVrvNode and the displayed status.
        mVrvAdapter.setOnItemClickListener(new VrvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VrvNodeTable obj) {

            }

            @Override
            public void onItemLongClick(int position, VrvNodeTable obj) {

            }

            @Override
            public void onSelectChange() {
                updateSelect();
            }
        });
        // Requests fresh device info as soon as the views exist; initView reads mEntity.deviceId,
        // so the extra must already be loaded.
        DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
    }

    /**
     * Rebuilds the node grid from nodeList and pre-selects nodes referenced by the device's
     * motions; needs mEntity, its motions and nodeList all non-null.
     */
    private void updateVrvNode() {
        if (mEntity == null) return;
        if (mEntity.motions == null) return;
        if (nodeList == null) return;
        ViewGroup.LayoutParams layoutParams = mLiMachine.getLayoutParams();
        // More than three nodes caps the container at 282dp and lets the grid scroll; otherwise it
        // is sized to the rows, e.g. 2 nodes give 2*84+30 = 198dp.
        if (nodeList.size() > 3) {
            layoutParams.height = PxUtil.dip2px(BottomVRVTool.this, 282);
        } else {
            layoutParams.height = PxUtil.dip2px(BottomVRVTool.this, nodeList.size() * 84 + 30);
        }
        mLiMachine.setLayoutParams(layoutParams);
        mVrvAdapter.setData(nodeList);
        // Pre-selection runs only when the device has motions; with none, the adapter keeps
        // whatever selection setData leaves.
        if (mEntity.motions.size() > 0) {
            List<VrvNodeTable> nodes = new ArrayList<>();
            for (int i = 0; i < nodeList.size(); i++) {
                boolean isSelect = false;
                for (int j = 0; j < mEntity.motions.size(); j++) {
                    // Each motion is decoded to find its machine number, which is compared as a
                    // string with the node's machineNo; a node is selected if any motion matches,
                    // e.g. a motion decoding to machine 5 selects the node whose machineNo is "5".
                    DeviceStatus deviceStatus = new DeviceStatus().decode(mEntity.motions.get(j).function, mEntity.motions.get(j).value);
                    if (("" + deviceStatus.getMachineNo()).equals(nodeList.get(i).machineNo)) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect)
                    nodes.add(nodeList.get(i));
            }
            mVrvAdapter.setSelect(nodes);
            // Select-all is shown as on only when the selected count reaches the full list size.
            mTvSelectAll.setSelected(mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size());
        }
        mTvSons.setText(getString(R.string.aircon_value_vrv_sons, mVrvAdapter.getList().size()));
        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select, mVrvAdapter.getSelectNode().size()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Node list is re-requested each time the screen returns to the foreground; the result
        // arrives as event 58.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
    }

    @Override
    protected void initData() {
        // Selected count starts at zero before the first render.
        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select, 0));
        updataData();
    }

    /**
     * Recomputes which node's data the panel shows after the adapter selection changes, then
     * redraws and blanks the panel when several nodes are selected.
     */
    public void updateSelect() {
        mTvSelectAll.setSelected(mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size());
        mVrvNode = null;
        // Backs up the current pair only when both strings are non-empty, so an emptied pair never
        // replaces the backup.
        if (!(TextUtils.isEmpty(mEntity.funtion) || TextUtils.isEmpty(mEntity.funtionValue))) {
            tempFunction = mEntity.funtion;
            tempValue = mEntity.funtionValue;
        }
        // A single selection is resolved to its node by machineNo; if several records share that
        // number, the last one wins.
        if (mVrvAdapter.getSelectNode().size() == 1) {
            String mNode = mVrvAdapter.getSelectNode().get(0);
            if (nodeList != null && nodeList.size() > 0) {
                for (int i = 0; i < nodeList.size(); i++) {
                    VrvNodeTable node = nodeList.get(i);
                    if (node.machineNo.equals(mNode))
                        mVrvNode = node;
                }
            }
        }else{
            // For zero or several selected nodes the backed-up device pair is put back first.
            mEntity.funtion = tempFunction;
            mEntity.funtionValue = tempValue;
        }
        // A found node replaces the device pair only when its vrvId is non-empty; with no node and
        // a selection count other than one the pair is cleared, so the decode below sees null
        // strings.
        if (mVrvNode != null) {
            if (!TextUtils.isEmpty(mVrvNode.vrvId)) {
                mEntity.funtion = mVrvNode.functions;
                mEntity.funtionValue = mVrvNode.functionValues;
            }
        } else {
            if (mVrvAdapter.getSelectNode().size() != 1) {
                mEntity.funtion = null;
                mEntity.funtionValue = null;
            }
        }

        mTvSonsSelect.setText(getString(R.string.aircon_value_vrv_sons_select, mVrvAdapter.getSelectNode().size()));
        // Order matters: the pair is re-decoded into mStatus before updataData reads it, and
        // updataZero runs last so it can overwrite the render when more than one node is selected.
        updateConfig();
        updataData();
        updataZero();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_air_vrv;
    }

    /**
     * Placeholder state for multi-selection: temperature shows "--", the ring is reset to 0, every
     * mode and the power icon are off, and the speed and direction icons are hidden while ring and
     * mode rows stay visible.
     */
    public void updataZero() {
        if (mVrvAdapter.getSelectNode().size() > 1) {
            mTvTempure.setText("--\u2103");

            mLiRing.setVisibility(View.VISIBLE);
            mLiMode.setVisibility(View.VISIBLE);

            mSpiDirection.setVisibility(View.GONE);
            mSpiSpeed.setVisibility(View.GONE);

            mIvPower.setSelected(false);
            mProgRing.setProgress(0);
            mIvClod.setSelected(false);
            mTvClod.setSelected(false);
            mIvWarm.setSelected(false);
            mTvWarm.setSelected(false);
            mIvDry.setSelected(false);
            mTvDry.setSelected(false);
            mIvWind.setSelected(false);
            mTvWind.setSelected(false);
            mIvAuto.setSelected(false);
            mTvAuto.setSelected(false);
            mIvLock.setSelected(false);
            mTvLock.setSelected(false);
        }
    }

    @Override
    protected void updataData() {

        // Fills an empty device pair from the single selected node; mStatus is not re-decoded
        // here, so the copied pair reaches the display only after updateConfig runs.
        if (mVrvNode != null) {
            if (TextUtils.isEmpty(mEntity.funtion) || TextUtils.isEmpty(mEntity.funtionValue)) {
                mEntity.funtion = mVrvNode.functions;
                mEntity.funtionValue = mVrvNode.functionValues;
            }
        }

        mTvName.setText(mEntity.name);

        // Speed, direction, ring and mode rows are visible only while the decoded status reports
        // the unit as on.
        mSpiDirection.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mSpiSpeed.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);

        mSpiDirection.setEnabled(true);
        mSpiSpeed.setEnabled(true);

        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mLiMode.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);

        // Power icon selection mirrors the on state; the power click reads it back to send the
        // opposite.
        mIvPower.setSelected(mEntity.mStatus.isOpen());

        // Temperature text and ring both come from mStatus, not from the tempure field, so a
        // stepped setpoint appears only once the status is decoded again.
        mTvTempure.setText(getString(R.string.aircon_value, mEntity.mStatus.getTempure()));
        mProgRing.setProgress(mEntity.mStatus.getTempure());
        mIvClod.setSelected(false);
        mTvClod.setSelected(false);
        mIvWarm.setSelected(false);
        mTvWarm.setSelected(false);
        mIvDry.setSelected(false);
        mTvDry.setSelected(false);
        mIvWind.setSelected(false);
        mTvWind.setSelected(false);
        mIvAuto.setSelected(false);
        mTvAuto.setSelected(false);
        mIvLock.setSelected(false);
        mTvLock.setSelected(false);
        // All mode views are cleared first and then one pair is lit: 0 cold, 1 dry, 2 warm, 3
        // wind, 4 auto, 5 lock; any other value leaves all six unselected.
        switch (mEntity.mStatus.getMode()) {
            case 0:
                mIvClod.setSelected(true);
                mTvClod.setSelected(true);
                break;
            case 1:
                mIvDry.setSelected(true);
                mTvDry.setSelected(true);
                break;
            case 2:
                mIvWarm.setSelected(true);
                mTvWarm.setSelected(true);
                break;
            case 3:
                mIvWind.setSelected(true);
                mTvWind.setSelected(true);
                break;
            case 4:
                mIvAuto.setSelected(true);
                mTvAuto.setSelected(true);
                break;
            case 5:
                mIvLock.setSelected(true);
                mTvLock.setSelected(true);
                break;
        }
        // Direction 0 and 1 set the icon's selected state; other values leave it as it was.
        switch (mEntity.mStatus.getWindDirection()) {
            case 0:
                mSpiDirection.setSelected(false);
                break;
            case 1:
                mSpiDirection.setSelected(true);
                break;
        }
        // Speed 0 to 3 picks the auto, low, mid or high icon; any other value keeps the previous
        // image.
        switch (mEntity.mStatus.getWindSpeed()) {
            case 0:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_auto_selector);
                break;
            case 1:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
                break;
            case 2:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
                break;
            case 3:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
                break;
        }
    }

    /**
     * 设置开关的状态
     *
     * @param isOpen
     */
    private void setPowerStatu(boolean isOpen) {
        // Ring colour and temperature text enablement follow the power state.
        mProgRing.setCricleProgressColor(Color.parseColor(isOpen ? "@color/colorPrimary" : "#a8a8a8"));
        mTvTempure.setEnabled(isOpen);
    }

    @Override
    public void onClick(View v) {
        // Each control click encodes a DeviceStatus carrying just one setting into a
        // function/value pair and sends it with the adapter's selected machine numbers.
        String cmd[] = null;
        switch (v.getId()) {
            case R.id.bottom_air_vrv_auto:
            case R.id.bottom_air_vrv_clod:
            case R.id.bottom_air_vrv_dry:
            case R.id.bottom_air_vrv_lock:
            case R.id.bottom_air_vrv_warm:
            case R.id.bottom_air_vrv_wind:
                // The six mode ids share one handler; setMode maps each id to its mode number.
                setMode(v.getId());
                break;
            case R.id.bottom_air_vrv_config:
                VRVConfigActivity.startActivity(this, mEntity);
                break;
            case R.id.bottom_air_vrv_power:
                // Sends the opposite of the icon's current state, e.g. a selected (on) icon sends
                // off.
                cmd = new DeviceStatus().setOpen(!mIvPower.isSelected()).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                break;
            // Confirm and a tap outside the panel both close with the slide-out animation.
            case R.id.bottom_OK:  case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_air_vrv_select_all:
                // Toggle: when everything is already selected the selection is cleared, otherwise
                // every node is selected; updataZero then blanks the panel if more than one is
                // selected.
                if ((mVrvAdapter.getSelectNode().size() >= mVrvAdapter.getList().size())) {
                    mTvSelectAll.setSelected(false);
                    mVrvAdapter.setSelect(null);
                } else {
                    mTvSelectAll.setSelected(true);
                    mVrvAdapter.setSelect(mVrvAdapter.getList());
                }
                updataZero();
                break;
            case R.id.bottom_air_vrv_set_plus:
                // Steps up by one within the ring's min..max; out of range it snaps to a bound,
                // e.g. with max 30 and tempure 30 the step gives 31 > 30, so tempure stays 30,
                // while a tempure below min jumps to min.
                if ((tempure + 1 <= mProgRing.getMax() && tempure + 1 >= mProgRing.getMin()))
                    tempure++;
                else {
                    if (tempure + 1 > mProgRing.getMax()) {
                        tempure = mProgRing.getMax();
                    } else {
                        tempure = mProgRing.getMin();
                    }
                }
                // The clamped setpoint is sent immediately to the selected nodes.
                cmd = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                updataData();
                break;
            case R.id.bottom_air_vrv_set_sub:
                // Mirror of the plus case: with min 16 and tempure 16, 15 < 16 so tempure stays
                // 16; a tempure above max is pulled down to max.
                if ((tempure - 1 >= mProgRing.getMin() && tempure - 1 <= mProgRing.getMax()))
                    tempure--;
                else {
                    if (tempure - 1 < mProgRing.getMin()) {
                        tempure = mProgRing.getMin();
                    } else {
                        tempure = mProgRing.getMax();
                    }
                }
                cmd = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                updataData();
                break;
            case R.id.bottom_air_vrv_spi_auto:
                // Speed choices encode 0 auto, 1 low, 2 mid, 3 high, matching the icons chosen in
                // updataData; picking one closes both pop-out rows.
                cmd = new DeviceStatus().setWindSpeed(0).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_high:
                cmd = new DeviceStatus().setWindSpeed(3).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_low:
                cmd = new DeviceStatus().setWindSpeed(1).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_spi_mid:
                cmd = new DeviceStatus().setWindSpeed(2).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_wind_direction:
                // The direction and speed rows are mutually exclusive: opening one always hides
                // the other, and tapping an open one hides both.
                if (mLayoutDirection.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                } else {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bottom_air_vrv_wind_direction_h:
                cmd = new DeviceStatus().setWindDirection(0).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_wind_direction_v:
                cmd = new DeviceStatus().setWindDirection(1).encode();
                DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_vrv_wind_speed:
                // Same toggle as the direction row, for the speed row.
                if (mLayoutSpeed.getVisibility() == View.VISIBLE){
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                } else {
                    mLayoutDirection.setVisibility(View.GONE);
                    mLayoutSpeed.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设置模式
     *
     * @param viewId
     */
    private void setMode(int viewId) {
        String cmd[] = null;
        // Mode numbers match the switch in updataData, so a confirmed mode lights the same button
        // that was tapped.
        switch (viewId) {
            case R.id.bottom_air_vrv_clod:
                cmd = new DeviceStatus().setMode(0).encode();
                break;
            case R.id.bottom_air_vrv_dry:
                cmd = new DeviceStatus().setMode(1).encode();
                break;

            case R.id.bottom_air_vrv_warm:
                cmd = new DeviceStatus().setMode(2).encode();
                break;

            case R.id.bottom_air_vrv_wind:
                cmd = new DeviceStatus().setMode(3).encode();
                break;

            case R.id.bottom_air_vrv_auto:
                cmd = new DeviceStatus().setMode(4).encode();
                break;

            case R.id.bottom_air_vrv_lock:
                cmd = new DeviceStatus().setMode(5).encode();
                break;
        }
        // cmd is set only for the six mode ids that onClick forwards here.
        DeviceManager.getManager().deviceVrvControl(mEntity, mEntity.deviceId, cmd[0], cmd[1], mVrvAdapter.getSelectNode());
    }

    /**
     * 带动画的退出activity
     */
    public void finishWithAnim() {
        // Plays the slide-out animation and finishes 180 ms later with no window transition, so
        // the panel appears to slide away before the activity closes.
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
        // Back also uses the animated close instead of an immediate finish.
        finishWithAnim();
    }

    /**
     * 设备状态更改
     *
     * @param event
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // All device events are ignored unless isFont() holds.
        if (!isFont()) return;
        switch (event.getCode()) {
            // Any earlier wait dialog is dismissed before a new one is created, so only one is
            // ever tracked.
            case 32:
                // 设备正在等待返回信息
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing())
                        swtDialog.dismiss();
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    // After the timeout the auto listener turns the progress dialog into a timeout
                    // error that closes itself after 1500 ms.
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
                // 设备返回信息等待结束
                if (isFont()) {
                    if (swtDialog != null)
                        swtDialog.dismiss();
                }
                break;
            case 58:
                // A node-list reply replaces nodeList and rebuilds the grid; a null list leaves
                // the current nodes in place.
                vrv_nodes_get_res.NodeList nodes = event.getVrvNodeList();
                if (nodes == null) return;
                nodeList = nodes.records;
                updateVrvNode();
                break;
            case 61:
                // Only info for the node shown here replaces it.
                if (mVrvNode == null || event.getVrvNode() == null || !TextUtils.equals(mVrvNode.vrvId, event.getVrvNode().vrvId)) return;
                mVrvNode = event.getVrvNode();
                updataData();
                break;
            case 57:
                // Rebuilds the grid from the nodeList already held, with no new data.
                updateVrvNode();
                break;
            case 16:
                DeviceTable newDevice = event.getDeviceInfo();
                if (newDevice == null) return;
                // Info for another device is ignored; matching info replaces mEntity wholesale.
                if (!newDevice.deviceId.equals(mEntity.deviceId)) return;
                mEntity = newDevice;
                // When the device has no function pair of its own, the first motion's function and
                // value stand in so there is a status to decode.
                if (TextUtils.isEmpty(mEntity.funtion) || TextUtils.isEmpty(mEntity.funtionValue)) {
                    if (mEntity.motions != null && mEntity.motions.size() > 0) {
                        mEntity.funtion = mEntity.motions.get(0).function;
                        mEntity.funtionValue = mEntity.motions.get(0).value;
                    }
                }
                // Re-decodes, rebuilds the grid and re-renders; initData writes the selected-count
                // label back to 0 after updateVrvNode set it, and the node-list request below
                // leads to event 58, which rewrites it.
                updateConfig();
                updateVrvNode();
                initData();
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                if (isFont()) {
                    if (swtDialog != null)
                        swtDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 分组状态更改
     *
     * @param event
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Codes 14 and 18 only re-request info for the shown device.
        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    /**
     * 推送状态更改
     *
     * @param event
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7: // 设备状态更改
                // Code 7 re-requests info only for the shown device and only while isFont() holds.
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (!isFont()) return;
                DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                break;
            case 12: // 设备删除
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (!isFont()) return;
                ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                // Deletion shows a long toast and finishes after 1500 ms, giving the message time
                // to appear before the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
                break;
        }
    }

    /**
     * 场景状态更改
     *
     * @param event
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            // Codes 10 and 13 re-request device info the same way as the group codes.
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }
}
