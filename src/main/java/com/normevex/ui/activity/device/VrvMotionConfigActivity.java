/*
 * Builds per-node function settings for a VRV device in either a single or a multiple tab and
 * returns the chosen status list to the caller. The two launchers start it for a result, passing
 * either an existing DeviceMotionTable or a DeviceTable that initSupport turns into a new one with
 * compareType 0. initData asks DeviceManager for the device's functions; the function event (code
 * 67) then requests the VRV node list, and the node event (code 58) fills whichever adapter the
 * selected tab shows. The right toolbar action returns the selected tab as compareType together
 * with that adapter's status list.
 */
package com.normevex.ui.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.VrvMotionConfigAdapter;
import com.normevex.ui.adapter.VrvMotionConfigAdapterMutile;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class VrvMotionConfigActivity extends BaseActivity {
    private static String ISMOTION = "ISMOTION";
    private static String MOTION = "MOTION";
    private static String TYPE = "TYPE";
    private RecyclerView recyclerView;

    private DeviceMotionTable mDeviceMotion;
    private List<FunctionTable> mFunctionList = new ArrayList<>();
    private List<VrvNodeTable> nodeList=new ArrayList<>();
    private VrvMotionConfigAdapter singleAdapter;
    private VrvMotionConfigAdapterMutile mutileAdapter;
    private TabLayout mTabLayout;
    private boolean isMutilFunc;
    private int mType=0;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_motion_vrv;
    }

    @Override
    protected void initSupport() {
        // Defaults to true, so a missing flag means MOTION is read as a DeviceMotionTable.
        boolean isMotion = getIntent().getBooleanExtra(ISMOTION, true);
        // mType is passed to getDeviceFunctions and, when it is 2, adds a leading NONE function in
        // the event handler.
        mType=  getIntent().getIntExtra(TYPE,0);
        if (isMotion) {
            mDeviceMotion = (DeviceMotionTable) getIntent().getSerializableExtra(MOTION);
        } else {
            // Copies the device's identity into a fresh motion; compareType 0 makes initTablayout
            // select the single tab.
            DeviceTable deviceTable = (DeviceTable) getIntent().getSerializableExtra(MOTION);
            mDeviceMotion = new DeviceMotionTable();
            mDeviceMotion.deviceId = deviceTable.deviceId;
            mDeviceMotion.deviceCategory = deviceTable.deviceCategory;
            mDeviceMotion.deviceType = deviceTable.deviceType;
            mDeviceMotion.deviceName = deviceTable.name;
            mDeviceMotion.compareType = 0;
            mDeviceMotion.groupModeCount=deviceTable.groupModeCount;
        }
    }
    /**
     * requeset is the request code for startActivityForResult; the caller reads the "compareType"
     * and "result" extras set in onClick.
     */
    public static void startActivity(BaseActivity mActivity, DeviceMotionTable motion,int type,int requeset) {
        Intent intent = new Intent(mActivity, VrvMotionConfigActivity.class);
        intent.putExtra(ISMOTION, true);
        intent.putExtra(MOTION, motion);
        intent.putExtra(TYPE,type);
        mActivity.startActivityForResult(intent, requeset);
    }

    public static void startActivity(BaseActivity mActivity, DeviceTable deviceTable,int type,int requeset) {
        Intent intent = new Intent(mActivity, VrvMotionConfigActivity.class);
        intent.putExtra(ISMOTION, false);
        intent.putExtra(MOTION, deviceTable);
        intent.putExtra(TYPE,type);
        mActivity.startActivityForResult(intent, requeset);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_motion_config);

        setRight(true, R.string.public_change);

        initRecyclerView();
        initTablayout();

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.area_manager_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        singleAdapter = new VrvMotionConfigAdapter(this);
        // Both adapters are built up front, so switching tabs swaps between the same two instances
        // and onActivityResult can update both.
        mutileAdapter = new VrvMotionConfigAdapterMutile(this);
        mutileAdapter.setListener(new VrvMotionConfigAdapterMutile.VrvMotionConfigMutileListener() {
            @Override
            public void onAddItem(boolean succeed) {
                if(!succeed){
                    MyToast.show(VrvMotionConfigActivity.this,getString(R.string.vrv_motion_multi_warning));
                }
            }
        });
    }

    private void initTablayout() {
        mTabLayout = findViewById(R.id.device_vrv_tab);
        // The listener is registered before tabs are added, so the first addTab, which TabLayout
        // selects automatically, already calls updateMotionList(0); selecting index 0 again below
        // only counts as a reselect, while index 1 triggers a real selection.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateMotionList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_vrv_single));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_vrv_mutile));
        // compareType doubles as the tab index: 0 for single, 1 for multiple.
        mTabLayout.getTabAt(mDeviceMotion.compareType).select();
    }

    /**
     * Swaps the adapter first, then pushes the current lists to it through updataData; before the
     * events arrive those lists are still the empty ones created at field initialisation.
     */
    private void updateMotionList(int pos) {
        if (pos == 0) {
            recyclerView.setAdapter(singleAdapter);
        } else {
            recyclerView.setAdapter(mutileAdapter);
        }

        updataData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        DeviceManager.getManager().getDeviceFunctions(mDeviceMotion.deviceCategory, mDeviceMotion.deviceType, mType);
    }

    @Override
    protected void updataData() {
        // Only the adapter on screen receives data; the other is refilled when its tab is
        // selected, through updateMotionList.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            if (singleAdapter != null)
                singleAdapter.setData(nodeList, mFunctionList, mDeviceMotion);
        } else {
            if (mutileAdapter != null)
                mutileAdapter.setData(nodeList, mFunctionList, mDeviceMotion);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A result with request code 908 carries a "VALUE" string that becomes the machine
            // number on both adapters, whichever tab is showing.
            if (requestCode == 908) {
                if(singleAdapter!=null)
                    singleAdapter.setMachineNo(data.getStringExtra("VALUE"));
                if(mutileAdapter!=null)
                    mutileAdapter.setMachineNo(data.getStringExtra("VALUE"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // The selected tab position is returned as "compareType" and the matching
                // adapter's status list as "result".
                Intent intent = new Intent();
                intent.putExtra("compareType", mTabLayout.getSelectedTabPosition());
                intent.putExtra("result", (mTabLayout.getSelectedTabPosition()==0)?singleAdapter.getStatusList():mutileAdapter.getStatusList());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 67: // 设备功能列表
                // The node list is requested only after the functions arrive, so code 58 finds
                // mFunctionList already filled when it refreshes the adapter.
                isMutilFunc=event.getMultisFunc();
                mFunctionList = event.getFunctions();
                if(mType==2){ // 在首位加入空操作项
                    // The placeholder has type "0" and a 0 to 0 range and carries the motion's
                    // category and type; inserting at index 0 makes it the first choice in the
                    // list taken from the event.
                    FunctionTable none=new FunctionTable();
                    none.functionType="0";
                    none.functionName="NONE";
                    none.valueStart="0";
                    none.valueEnd="0";
                    none.categoryCode=mDeviceMotion.deviceCategory;
                    none.typeCode=mDeviceMotion.deviceType;
                    mFunctionList.add(0,none);
                }
                DeviceManager.getManager().getDeviceVrvNodeList(mDeviceMotion.deviceId);
                break;
            case 58: // VRV 节点列表
                // The records of the returned page replace nodeList, then the adapter of the
                // current tab is refilled with both lists.
                nodeList = event.getVrvNodeList().records;
                updateMotionList(mTabLayout.getSelectedTabPosition());
                break;
        }

    }


}
