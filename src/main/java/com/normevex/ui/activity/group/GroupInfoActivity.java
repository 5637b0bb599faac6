/*
 * Shows one group, passed in as a serialized GroupTable, with two tabs: devices bound to it at
 * index 0 and devices not bound at index 1. The tab index and the filter fields go into
 * DeviceManager.getDeviceListFromGroup. Results come back over the Otto bus as DeviceEvent 20
 * (request sent), 22 (a page) and 21 (failure). Code 22 adds pages to deviceList, and updataData
 * then redraws the adapter and the count. A rename returns as GroupEvent 34, and device group
 * changes (37, 73) remove rows locally instead of reloading.
 */
package com.normevex.ui.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.UpdateEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.GroupEditAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(GroupInfoActivity.class);

    /**
     * Extra key shared by startActivity and initSupport for the serialized group.
     */
    private static final String GROUPENTITY = "GROUPENTITY";

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private SweetAlertDialog swtDialog;

    private TabLayout mTabLayout;
    private TextView mTvName, mTvCount;
    private GroupEditAdapter adapter;
    /**
     * The group being shown, replaced when GroupEvent 34 carries non-null info; its areaId and
     * groupId drive every query.
     */
    private GroupTable mEntity;
    private DeviceBean page;
    private List<DeviceTable> deviceList = new ArrayList<>();
    /**
     * The selected tab's position, sent with each query: 0 for bound, 1 for unbound.
     */
    private int selestIndex = 0;//绑定或解绑

    private String mKeyword;
    private int mMode = -1;
    /**
     * At most one of these is non-null at a time, set from mKeyword by onActivityResult according
     * to mMode.
     */
    private String gatewayId, coordain, keyword;//用于查询的条件

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        Intent intent = getIntent();
        mEntity = (GroupTable) intent.getSerializableExtra(GROUPENTITY);
    }

    public static void startActivity(BaseActivity activity, GroupTable entity) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra(GROUPENTITY, entity);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void initView() {
        //初始化沉浸
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        //初始化toolbar
        setTitle(getString(R.string.group_info_title));
        setRight(true, getString(R.string.public_update));

        mTvName = findViewById(R.id.group_info_edit);
        mTvCount = findViewById(R.id.group_info_count);
        recyclerView = findViewById(R.id.group_info_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new GroupEditAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        mTabLayout = findViewById(R.id.group_info_device_tag);
        // Each tab switch reloads from page 0 with the new index. The listener is registered
        // before the tabs are added, and adding the first tab to the empty layout selects it, so
        // that step already starts a load.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selestIndex = mTabLayout.getSelectedTabPosition();
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tabs are cleared first, so the two tabs sit at positions 0 and 1.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.group_info_bind_device));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.group_info_unbind_device));

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // With no page, or with the last page already loaded, the spinner stops and nothing is
        // requested.
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Asks for the next page, current + 1, with the same tab and filters; page size is left to
        // DeviceManager.
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId,
                selestIndex, gatewayId, coordain, keyword, page.current + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Starts at page 0 and shows the stored name and deviceCount until a page arrives and
        // updataData replaces the count with page.total.
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId,
                selestIndex, gatewayId, coordain, keyword, 0);
        mTvName.setText(mEntity.name);
        mTvCount.setText(getString(R.string.group_info_count0, mEntity.deviceCount));
    }

    @Override
    protected void updataData() {
        refreshLayout.finishLoadMore();
        // Without a page only the spinner stops. The label uses count0 on the bound tab and count1
        // on the unbound tab, both filled with page.total.
        if (page == null) return;
        if (selestIndex == 0) {
            mTvCount.setText(getString(R.string.group_info_count0, page != null ? page.total : 0));
        } else {
            mTvCount.setText(getString(R.string.group_info_count1, page != null ? page.total : 0));
        }
        adapter.setData(deviceList, mEntity.groupId);
        // An empty bound list with no filter set closes the screen and posts UpdateEvent 6.
        if (deviceList.size() <= 0 && selestIndex == 0
                && gatewayId == null && coordain == null && keyword == null) {//如果没有设备,退出
            finish();
            BusProvider.getInstance().post(new UpdateEvent(6));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.toolbar_right://修改
                // Sends the area id, "0", this group's id and true exactly as given; nothing here
                // waits for the outcome.
                DeviceManager.getManager().changeDeviceGroup(mEntity.areaId, "0", mEntity.groupId, true);
                break;
            case R.id.group_info_rl_mode:
                // Opens the group's mode screen for this area and group.
                GroupModeActivity.startActivity(this, mEntity.areaId, mEntity.groupId);
                break;
            case R.id.group_info_rl_name:
                _Dialog.showEditorDialog(this, getString(R.string.public_setname),
                        getString(R.string.group_add_sub), mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2, 1101);
                break;
            case R.id.group_info_filter:
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 1111);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1101:
                    // The rename sends a new GroupTable with only the name and the logged-in
                    // user's inAreaId, not mEntity.areaId. The name on screen changes only when
                    // GroupEvent 34 arrives.
                    GroupTable mGroupTable = new GroupTable();
                    mGroupTable.name = data.getStringExtra("VALUE");
                    mGroupTable.areaId = LoginManager.getManager().readUserInfo().inAreaId;
                    GroupManager.getManager().changeGroup(mEntity.groupId, mGroupTable);
                    break;
                case 1111:
                    // A missing TYPE defaults to 0 (gatewayId), and a mode outside -1..2 keeps the
                    // old filter fields.
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    switch (mMode) {
                        case -1:
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;
                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;
                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;
                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    // Reloads page 0 of the current tab with the new filter.
                    initData();
                    break;
            }
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Handled without an isFont() check. Code 34 keeps the old mEntity when the info is null
        // and shows its name either way. Code 8 asks GroupManager for this group's info.
        switch (event.getCode()) {
            case 34://更新数据成功
                GroupTable info = event.getGroupInfo();
                if (info != null) {
                    mEntity = info;
                }
                mTvName.setText(mEntity.name);
                break;

            case 8:
                GroupManager.getManager().getGroupInfo(mEntity.groupId);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 20://发送查询请求成功
                // Any visible dialog is replaced by a progress dialog, which 22 or 21 dismisses.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(GroupInfoActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            //设备列表
            case 22:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // A null page leaves the list unchanged. Page 1 clears deviceList and later pages
                // are appended; for example, two pages of 20 records give 40 rows.
                page = event.getResultDevice();
                if (page == null) return;
                if (page.current == 1) {
                    deviceList.clear();
                }
                for (int i = 0; i < page.records.size(); i++) {
                    deviceList.add(page.records.get(i));
                }
                updataData();
                break;
            case 21://查询失败
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // On failure page is dropped so loadMore stops, the list is emptied, and the count
                // shows 0 using the bound-tab string whatever tab is selected.
                page = null;
                mTvCount.setText(getString(R.string.group_info_count0, 0));
                deviceList.clear();
                adapter.setData(deviceList, mEntity.groupId);
                break;

            case 37:
            case 73://修改设备分组成功
                for (int i = 0; i < deviceList.size(); i++) {
                    // Only the first matching row is removed, and the scan stops there; the count
                    // drops with it. updataData then redraws the list and may close the screen once
                    // the list is empty.
                    if (event.getDeviceId().equals(deviceList.get(i).deviceId)) {
                        deviceList.remove(i);
                        if (page != null) page.total--;
                        break;
                    }
                }
                updataData();
                // Only code 73 shows the saved toast; code 37 removes the row without a message.
                if (73 == event.getCode()) {
                    ToastUtil.getManager().showShort(getString(R.string.public_save) + getString(R.string.public_success));
                }
                break;
        }
    }

}
