/*
 * Lists devices reported as faulty for a type and id passed in by startActivity. initSupport reads
 * the logged-in user and closes the page if there is none. initData then asks DeviceManager for
 * the non-history fault devices and draws the current list, which is empty at first. The reply
 * arrives on the event bus as code 122 and replaces mList, after which updataData refreshes the
 * count text and the adapter. Tapping a row opens FaultListActivity for that device's host, and
 * the right toolbar button opens the history page with the same type and id.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.FaultDevice;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.FaultDeviceAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaultDeviceActivity extends BaseActivity  {

    private Logger logger=Logger.getLogger(FaultDeviceActivity.class);

    private RecyclerView recyclerView;

    private TextView mTvSubmit;
    private TextView mTvCount;

    private UserTable userInfo;
    private FaultDeviceAdapter adapter;
    /**
     * Replaced, not merged, by each code 122 event; it starts empty, so the first draw shows zero.
     */
    private List<FaultDevice> mList = new ArrayList<>();

    private static String TYPE = "TYPE";
    private static String ID = "ID";

    private int mType;
    private String mId;

   public static void startActivity(BaseActivity mActivity,int type,String id){
       Intent intent = new Intent(mActivity,FaultDeviceActivity.class);
       intent.putExtra(TYPE,type);
       intent.putExtra(ID,id);
       mActivity.startActivity(intent);
   }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }
        // Missing extras give type 0 and a null id.
        mType=getIntent().getIntExtra(TYPE,0);
        mId=getIntent().getStringExtra(ID);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_fault_device);
        setRight(true, getString(R.string.device_fault_history));

        mTvSubmit = (TextView) findViewById(R.id.fault_submit);

        mTvCount = (TextView) findViewById(R.id.fault_count);

        mTvSubmit.setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.fault_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new FaultDeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FaultDeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onItemClick(int position, FaultDevice device) {
                FaultListActivity.startActivityParent(FaultDeviceActivity.this,device.hostId,false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Guards the case where initSupport has already called finish because no user was stored.
        if (userInfo == null){
            return;
        }
        DeviceManager.getManager().getFaultDevice(userInfo.userId, mType, mId,false);

        updataData();
    }

    @Override
    protected void updataData() {
        // The count falls back to 0 when an event has delivered a null list.
        mTvCount.setText(getString(R.string.device_fault_tip_device, mList != null ? mList.size() : 0));
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                FaultHistoryActivity.startActivity(this,mType,mId);
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_fault_list;
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent mEvent) {
        switch (mEvent.getCode()) {
            case 122:
                // History results are skipped so they do not overwrite the current fault list.
                if(mEvent.isHistory()){
                    return;
                }
                mList = mEvent.getFaultDevice();
                updataData();
                break;
        }
    }
}
