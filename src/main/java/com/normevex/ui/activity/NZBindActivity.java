/*
 * Lets the user bind a node of a chosen device to one key of the device passed in at launch.
 * initData asks DeviceManager for a filtered device list, and the answer arrives as a DeviceEvent
 * that fills the main list. Tapping a row slides up a cover panel and requests that device's
 * nodes, which fill the cover list when their event arrives. Confirming sends a binding built from
 * the selected node, the launch device and the key. Filter results reset the filter fields and
 * reload the list, and two flags shared with the animation listeners keep the cover's visibility
 * in step with its slides.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.NzBindAdapter;
import com.normevex.ui.adapter.NzBindCoverAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NZBindActivity extends BaseActivity {
    private static final String DEVICE = "DEVICE";
    private static final String KEY = "type";

    private NzBindAdapter nzBindAdapter;
    private NzBindCoverAdapter nzBindCoverAdapter;
    private RecyclerView mRecycler, mCovreRecycler;
    private RelativeLayout mRlCover;
    /**
     * Device this screen binds to, read from the launch intent; its id, name and description go
     * into the binding.
     */
    private DeviceTable mEntity;
    /**
     * Key of that device that the binding targets; 0 when the intent carries none.
     */
    private int key;
    private Animation animUpIn, animUpOut;
    private Logger logger = Logger.getLogger(NZBindActivity.class);
    private DeviceBean deviceList;
    /**
     * Nodes of the last tapped device; the confirm button indexes into them by the cover's
     * selected position.
     */
    private List<VrvNodeTable> nodeList;

    /**
     * The entity travels as a Serializable extra, which initSupport casts back to DeviceTable.
     */
    public static void startActivity(final BaseActivity activity, final DeviceTable entity,
                                     final int key) {
        Intent intent = new Intent(activity, NZBindActivity.class);
        intent.putExtra(DEVICE, entity);
        intent.putExtra(KEY, key);
        activity.startActivity(intent);
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        key = getIntent().getIntExtra(KEY, 0);
        // Both slides hold isLock for their whole run, so showAndHideCover ignores taps mid-slide.
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        animUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLock = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isLock = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animUpOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLock = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel hides and isVisiable clears only here, once the slide-out ends.
                if (mRlCover != null && isVisiable) {
                    mRlCover.setVisibility(View.GONE);
                    isVisiable = false;
                }
                isLock = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.switch_bind_title);
        setRight(false, null);

        mRlCover = (RelativeLayout) findViewById(R.id.switch_nz_bind_key_pick);

        mRecycler = (RecyclerView) findViewById(R.id.switch_nz_bind_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        nzBindAdapter = new NzBindAdapter(this);
        mRecycler.setAdapter(nzBindAdapter);

        mCovreRecycler = (RecyclerView) findViewById(R.id.switch_nz_bind_cover_recycler);
        mCovreRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        nzBindCoverAdapter = new NzBindCoverAdapter(this);
        mCovreRecycler.setAdapter(nzBindCoverAdapter);

        // If the cover is already up, the tap starts its slide-out but still requests the nodes,
        // which arrive as event code 58.
        nzBindAdapter.setListener(new NzBindAdapter.Callback() {
            // 弹出coverRecycler
            @Override
            public void onOpenCover(DeviceTable deviceEntity) {
                showAndHideCover();
                DeviceManager.getManager().getDeviceVrvNodeList(deviceEntity.deviceId);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updataData() {

    }

    /**
     * Runs again after each filter result, so the filter fields decide which devices come back;
     * all three are null until a filter is picked.
     */
    @Override
    protected void initData() {
        updataData();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // Without a stored user nothing is requested, and the list keeps its rows.
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.inAreaId)) { //如果没有区域id，那么无法获取设备列表
            return;
        }

        // After a filter result, at most one of the three filter fields is non-null.
        DeviceManager.getManager().getDeviceListFromFilter(
                "BA", "002", this.gatewayId,
                this.coordain, this.keyword, 0, 300);
    }

    private void updateCoverNode(){
        nzBindCoverAdapter.setData(nodeList);
    }
    private void updateDevice(){
        nzBindAdapter.setData(deviceList.records);
    }

    /**
     * Code 58 with no node list leaves the cover list unchanged; code 19 stores its result and
     * refreshes the rows; other codes are ignored.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent deviceEvent) {
        int code = deviceEvent.getCode();
        switch (code) {

            case 58: {
                vrv_nodes_get_res.NodeList nodeListBean =  deviceEvent.getVrvNodeList();
                if(nodeListBean==null) break;
                this.nodeList = nodeListBean.records;
                updateCoverNode();
                break;
            }

            case 19:
                this.deviceList = deviceEvent.getResultDevice();
                updateDevice();

                break;
            default:
                break;
        }
    }

    private String gatewayId; private String coordain; private String keyword;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.switch_nz_bind_filter: //选择网关
                // The last mode and keyword go back to the filter screen, and its result returns
                // under REQ_FILTER.
                BottomDeviceFilterTool.startActivity(NZBindActivity.this, mMode, mKeyword, REQ_FILTER);
                break;
            case R.id.switch_nz_bind_key_pick_cancel:
                // Starts the slide-out directly, bypassing the isLock check in showAndHideCover.
                mRlCover.startAnimation(animUpOut);
                break;
            case R.id.switch_nz_bind_key_pick_sure: //绑定设备
                int selectPos = nzBindCoverAdapter.getSelectPosition();
                // With 3 nodes, positions 0 to 2 proceed; 3 or a negative value sends nothing and
                // leaves the cover open.
                if (this.nodeList == null || selectPos < 0 || selectPos >= this.nodeList.size()) {
                    break;
                }
                VrvNodeTable cur_vrvnode = this.nodeList.get(selectPos);

                // memberType is fixed at 7, and the object list holds only the selected node.
                SwitchModeTable switchModeTable = new SwitchModeTable();
                switchModeTable.deviceId = mEntity.deviceId;
                switchModeTable.buttonKey = key;
                switchModeTable.memberType = 7;
                switchModeTable.objectList = new ArrayList<>();

                SwitchButtonTable switchButtonTable = new SwitchButtonTable();
                // The node goes in as its host device id plus its machine number as text, so
                // machineNo 5 becomes "5"; the name and description come from the launch device.
                switchButtonTable.objectId=cur_vrvnode.hostDeviceId;
                switchButtonTable.objectExt=String.valueOf(cur_vrvnode.machineNo);
                switchButtonTable.objectName = mEntity.name;
                switchButtonTable.objectDesc = mEntity.descrip;

                switchModeTable.objectList.add(switchButtonTable);
                DeviceManager.getManager().bindSwitchDevices(switchModeTable);
                // The cover leaves right after sending; the binding result is not awaited here.
                mRlCover.startAnimation(animUpOut);
                break;
        }
    }

    /**
     * Set when the cover is shown, and cleared only when its slide-out ends.
     */
    private boolean isVisiable = false;
    private boolean isLock = false; //防连点锁

    //隐藏或显示遮罩
    private void showAndHideCover() {
        // Taps mid-slide are dropped; a hidden cover is made visible before it slides in, and a
        // visible one slides out and is then hidden by the animation listener.
        if (isLock) {
            return;
        }
        if (!isVisiable) {
            mRlCover.setVisibility(View.VISIBLE);
            isVisiable = true;
            mRlCover.startAnimation(animUpIn);
        } else {
            mRlCover.startAnimation(animUpOut);
        }
    }

    private int mMode;
    private String mKeyword;
    private static final int REQ_FILTER = 1111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_FILTER) {
                // Mode 0 puts the keyword in gatewayId, 1 in coordain and 2 in keyword, while -1
                // clears all three; mode 1 with "A1" leaves only coordain set. Other modes keep
                // the old fields but still reload.
                mMode = data.getIntExtra("TYPE", 0);
                mKeyword = data.getStringExtra("DATA");
                switch (mMode) {
                    case 0:
                        this.gatewayId=mKeyword;this.coordain=null;this.keyword=null;
                        break;
                    case 1:
                        this.gatewayId=null;this.coordain=mKeyword;this.keyword=null;
                        break;
                    case 2:
                        this.gatewayId=null;this.coordain=null;this.keyword=mKeyword;
                        break;
                    case -1:
                        this.gatewayId=null;this.coordain=null;this.keyword=null;
                        break;
                }
                initData();
            }
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind_nz;
    }
}
