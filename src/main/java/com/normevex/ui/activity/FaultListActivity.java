/*
 * Shows fault records for a host (parent, type 0) or a sub-device (son, type 1), either current or
 * historical. Each record can be marked or its service number dialled, and the whole list can be
 * reported at once. initSupport reads the user and the TYPE, ID and HISTORY extras. initData calls
 * getFaultList, and the DeviceEvent subscriber puts the returned list on screen. Codes 125 and 128
 * do not change mList directly; each one repeats the same fetch, so the screen always shows the
 * list the manager sends back.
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
import com.normevex.db.table.device.FaultInfo;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.request.device_fault_report_req;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.FaultInfoAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FaultListActivity extends BaseActivity {

    private String mId;

    private RecyclerView recyclerView;
    private FaultInfoAdapter adapter;
    private TextView mTvCount;

    private Logger logger = Logger.getLogger(FaultListActivity.class);
    private UserTable userInfo;
    private boolean mIsHistory;
    private List<FaultInfo> mList = new ArrayList<>();
    private int mType;
    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String HISTORY = "HISTORY";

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
        // The default of 0 is the parent mode that startActivityParent sets.
        mType = getIntent().getIntExtra(TYPE, 0);
        mId = getIntent().getStringExtra(ID);
        // false means current faults. In that mode the toolbar offers the history screen.
        mIsHistory = getIntent().getBooleanExtra(HISTORY, false);
    }

    /**
     * Both public starters differ only in the TYPE value, 0 or 1, which getFaultList receives
     * unchanged.
     */
    public static void startActivityParent(BaseActivity activity, String id, boolean isHistory) {
        startActivity(activity, 0, id, isHistory);
    }

    public static void startActivitySon(BaseActivity activity, String id, boolean isHistory) {
        startActivity(activity, 1, id, isHistory);
    }

    private static void startActivity(BaseActivity activity, int type, String id, boolean isHistory) {
        Intent intent = new Intent(activity, FaultListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        intent.putExtra(HISTORY, isHistory);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_fault_list);
        // The history button is shown only in current mode. A history-mode screen has no route
        // onward to the history list.
        setRight(!mIsHistory, getString(R.string.device_fault_history));
        mTvCount = (TextView) findViewById(R.id.fault_count);
        recyclerView = (RecyclerView) findViewById(R.id.fault_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new FaultInfoAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FaultInfoAdapter.DeviceAdapterListener() {
            @Override
            public void onSign(int position, FaultInfo info) {
                // The marked state is not changed locally. The list updates when the code 125
                // event triggers a new fetch.
                DeviceManager.getManager().markFault(userInfo.userId, info);
            }

            @Override
            public void onUnSign(int position, FaultInfo info) {
                // The second callback dials the record's serviceNo rather than changing its
                // marking.
                CommonUtil.callPhone(FaultListActivity.this, info.serviceNo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (userInfo == null) {
            return;
        }
        DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);
        updataData();
    }

    @Override
    protected void updataData() {
        // Picks the history or the current count string by mode. Both strings are given
        // mList.size().
        mTvCount.setText(mIsHistory ? getString(R.string.device_fault_history_count, mList.size()) :
                getString(R.string.device_fault_tip, mList.size()));
        adapter.setData(mList);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fault_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Opens the history screen with type 4 and the user's area id, not with this
                // screen's type or id.
                FaultHistoryActivity.startActivity(this);
                break;
            case R.id.fault_submit:
                // If mList is empty, an empty report list is still posted.
                List<device_fault_report_req> list = new ArrayList<>();
                if (mList == null) {
                    return;
                }
                for (int i = 0; i < mList.size(); i++) {
                    // Each record becomes one request built from areaId, hostId and machineNo,
                    // plus a flag: "1" when machineNo is 255, otherwise "0". For example, machine
                    // 255 gives "1" and machine 3 gives "0".
                    list.add(new device_fault_report_req(mList.get(i).areaId, mList.get(i).hostId, mList.get(i).machineNo,
                            mList.get(i).machineNo == 255 ? "1" : "0"));
                }
                DeviceManager.getManager().postFault(userInfo.userId, list);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 119://控制中心故障设备查询

                // Drops replies whose history flag differs from this screen's mode, so a list
                // fetched for the other mode does not overwrite this one.
                if (event.isHistory() != mIsHistory) {
                    return;
                }
                // Replaces the whole list with the event's list. Nothing is merged.
                mList = event.getFaultList();
                updataData();
                break;
            case 125://控制中心故障设备确认
                // Fetches again with the same arguments as initData, so the new list arrives as a
                // code 119 event.
                DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);//刷新故障列表
                break;
            case 128://公区模式故障报警通知客户端
                DeviceManager.getManager().getFaultList(userInfo.userId, mType, mId, mIsHistory);//刷新故障列表
                break;
        }
    }
}
