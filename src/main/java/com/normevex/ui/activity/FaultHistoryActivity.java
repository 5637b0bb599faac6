/*
 * Shows fault devices for one scope and opens the per-device fault list when a row is tapped.
 * initSupport reads the logged-in user and the TYPE and ID extras. initView builds the toolbar and
 * the RecyclerView. initData asks DeviceManager for fault devices with the history flag set. The
 * answer is handled in the DeviceEvent subscriber: only code 122 events marked as history replace
 * mList, and updataData then redraws the count and the adapter. initData depends on userInfo, so
 * initSupport has to have run first.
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

public class FaultHistoryActivity extends BaseActivity {

    private RecyclerView        recyclerView;
    private FaultDeviceAdapter  adapter;
    private TextView            mTvCount;

    private int                 mType;
    private String              mId;

    private Logger              logger        = Logger.getLogger(FaultHistoryActivity.class);
    private UserTable           userInfo;
    /**
     * Starts empty, so the first updataData call in initData shows a count of 0 until an event
     * delivers the real list.
     */
    private List<FaultDevice>   mList         = new ArrayList<>();
    private static String       ID            = "ID";
    private static String       TYPE          = "TYPE";

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
        // finish() only schedules closing, so the later lifecycle steps may still run; initData
        // checks userInfo again for that reason.
        if (userInfo == null) {
            finish();
            return;
        }
        // The default of 4 matches the value the no-argument starter puts in the intent.
        mType = getIntent().getIntExtra(TYPE, 4);
        mId = getIntent().getStringExtra(ID);
    }

    public static void startActivity(BaseActivity activity, int type, String id) {
        Intent intent = new Intent(activity, FaultHistoryActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        activity.startActivity(intent);
    }

    /**
     * Uses type 4 and the stored user's inAreaId. FaultListActivity's toolbar button opens this
     * screen through this starter.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, FaultHistoryActivity.class);
        intent.putExtra(TYPE, 4);
        intent.putExtra(ID, LoginManager.getManager().readUserInfo().inAreaId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_fault_history);
        setRight(false, null);
        mTvCount = (TextView) findViewById(R.id.fault_count);
        recyclerView = (RecyclerView) findViewById(R.id.fault_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new FaultDeviceAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FaultDeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onItemClick(int position, FaultDevice device) {
                // Opens the list in parent mode (type 0) for this device's hostId with history on,
                // so that screen also fetches history and hides its own history button.
                FaultListActivity.startActivityParent(FaultHistoryActivity.this, device.hostId, true);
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
        // The final true is the history flag. The subscriber below drops any code 122 event that
        // is not marked as history.
        DeviceManager.getManager().getFaultDevice(userInfo.userId, mType, mId, true);
        updataData();
    }

    @Override
    protected void updataData() {
        // mList is replaced by whatever the event carries, so a null list shows a count of 0 and
        // is passed to the adapter as is.
        mTvCount.setText(getString(R.string.device_fault_tip_device, (mList != null) ? mList.size() : 0));
        adapter.setData(mList);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fault_history;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Otto calls this for every posted DeviceEvent. Only code 122 changes this screen.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 122://控制中心故障设备分页查询
                if (!event.isHistory()) {
                    return;
                }
                mList = event.getFaultDevice();
                updataData();
                break;
        }
    }
}
