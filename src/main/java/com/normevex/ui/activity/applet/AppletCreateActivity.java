/*
 * Builds and submits a share of devices, groups and scenes, either new or editing an existing one
 * passed in the intent. Three tabs each show one ShareItemAdapter in a single RecyclerView.
 * Selecting a tab stores its index and calls initData, which asks a manager for that kind of list.
 * The answer arrives on an Otto @Subscribe handler, which fills the matching adapter and calls
 * updataData to refresh the counters, the select-all label and whether submit is enabled. Submit
 * copies every adapter's selection into the share entity and calls createShare or changeShare. A
 * ShareEvent with code 3 or 6 then closes the screen.
 */
package com.normevex.ui.activity.applet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.ShareManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.ShareItemAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.FormatUtil;
import com.normevex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppletCreateActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(AppletCreateActivity.class);

    private RecyclerView mRecyclerView;
    private TextView mTvName;
    private TextView mTvEndTime;
    private TextView mTvCount;
    private TextView mTvSelectAll;
    private TextView mTvFilter;
    private RefreshLayout refreshLayout;
    private TextView mTvCreate;
    private TabLayout mTabLayout;

    /**
     * sceneList and groupList are replaced whole by each event, while deviceList grows page by
     * page and is cleared only when a first page arrives.
     */
    private List<SceneTable> sceneList;
    private List<DeviceTable> deviceList = new ArrayList<>();
    private List<GroupTable> groupList;

    /**
     * adapter serves tab 0 (devices), adapter3 tab 1 (groups) and adapter2 tab 2 (scenes), so the
     * field numbering does not follow the tab order. All three keep their selections while hidden,
     * which is why submit and verifyInput read every adapter, not just the visible one.
     */
    private ShareItemAdapter adapter;
    private ShareItemAdapter adapter2;
    private ShareItemAdapter adapter3;
    /**
     * Last device page returned by DeviceEvent; loadMore uses its current and pages counts to
     * decide whether another request is needed, and stays null until the first device result
     * arrives.
     */
    private DeviceBean page;

    /**
     * Index of the selected tab: 0 devices, 1 groups, anything else scenes (the default branches).
     */
    private int selestIndex = 0;
    /**
     * Per-tab select-all toggles. They flip on each press of the select-all text and are reapplied
     * when a new list arrives, so freshly loaded rows follow the toggle.
     */
    private boolean isDeviceAll = false;
    private boolean isSceneAll = false;
    private boolean isGroupAll = false;

    /**
     * Tab shown by the previous updataData call. Starting at 1 makes the first updataData for tab
     * 0 see a change, so the device adapter is attached again.
     */
    private int lastSelestIndex = 1;

    private SimpleDateFormat sdf;
    /**
     * Chosen end time. It is null in create mode until the picker is used, and submit then sends
     * endTime 0.
     */
    private Date mData;

    private LocalShareEntity shareEntity;

    /**
     * Filter mode returned by the filter screen: -1 none, 0 gateway id, 1 coordain, 2 keyword.
     * gatewayId, coordain and keyword hold the one value that matches it.
     */
    private int mMode = -1;
    private String mKeyword;
    private String gatewayId;
    private String coordain;
    private String keyword;
    private boolean isNew = false;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * Passes the share to edit under the "DATA" extra; a null entity makes the screen open in
     * create mode.
     */
    public static void startActivity(BaseActivity context, LocalShareEntity shareEntity) {
        Intent intent = new Intent();
        intent.setClass(context, AppletCreateActivity.class);
        intent.putExtra("DATA", shareEntity);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_applet_create;
    }

    @Override
    protected void initSupport() {
        // Cancelled is the default result, so leaving without submitting reports no change.
        setResult(RESULT_CANCELED);

        // A missing extra means create mode, and an empty entity is made so submit can always fill
        // its fields.
        shareEntity = (LocalShareEntity) this.getIntent().getSerializableExtra("DATA");
        if (shareEntity == null) {
            isNew = true;
            shareEntity = new LocalShareEntity();
        }
    }

    @Override
    protected void initView() {
        // toolbar
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);

        mTvName = (TextView) findViewById(R.id.applet_create_name);
        mTvEndTime = (TextView) findViewById(R.id.applet_create_endtime);
        mTvCount = (TextView) findViewById(R.id.applet_create_tv_count);
        mTvFilter = (TextView) findViewById(R.id.applet_create_tv_filter);
        mTvSelectAll = (TextView) findViewById(R.id.applet_create_tv_select_all);
        mTvCreate = (TextView) findViewById(R.id.applet_create_submit);
        mRecyclerView = (RecyclerView) findViewById(R.id.applet_create_share_device_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // Each tab has its own adapter so that selections survive tab switches; every listener
        // calls updataData so the counter and submit button follow each tap.
        adapter = new ShareItemAdapter(this);
        adapter2 = new ShareItemAdapter(this);
        adapter3 = new ShareItemAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable scene) {

            }
        });
        adapter2.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable scene) {

            }
        });
        adapter3.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable scene) {

            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more is used, and updataData enables it only on the
        // device tab.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mTabLayout = (TabLayout) this.findViewById(R.id.applet_create_tag);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing tabs re-requests that tab's list through initData, so data is refetched
                // on every switch, not cached.
                selestIndex = tab.getPosition();
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab order must match the index mapping used in initData, updataData and the select-all
        // branch: device, group, scene.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_device));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_group));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_scene));

        //config endtime
        sdf = new SimpleDateFormat("yyyy" + getString(R.string.public_time_year) + "MM" + getString(R.string.public_time_month) + "dd" + getString(R.string.public_time_day) + " HH" + getString(R.string.public_time_hour) + "mm" + getString(R.string.public_time_min_end));
        // In edit mode the name and end time are shown at once. The selections arrive later, after
        // getShareInfo answers with ShareEvent code -3.
        if (!isNew) {
            mTvName.setText(shareEntity.name);

            mData = new Date();
            // endTime is stored in seconds; multiplying by a long literal keeps the millisecond
            // value in long arithmetic before it goes to Date.
            mData.setTime(shareEntity.endTime * 1000L);
            mTvEndTime.setText(getTime(mData));

            ShareManager.getManager().getShareInfo(shareEntity.shareId);
        }

        // The same button creates or changes a share, depending on isNew.
        mTvCreate.setText(isNew ? getString(R.string.applet_create_create) : getString(R.string.applet_create_change));

        setTitle(isNew ? R.string.applet_create_title : R.string.applet_edit_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The filter control only applies to devices, so it is hidden on the group and scene tabs.
        mTvFilter.setVisibility(selestIndex == 0 ? View.VISIBLE : View.GONE);

        // updataData runs first to swap the adapter and labels for the new tab before the request
        // result arrives.
        updataData();

        if (selestIndex == 0) {
            // Device requests use the current filter fields and a page size of 100; only one of
            // gatewayId, coordain and keyword is non-null at a time.
            DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
        } else if (selestIndex == 1) {
            // Falls back to area id "0" when no user info is stored, so the request is still made.
            GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0");
        } else {
            SceneManager.getManager().getSceneList(-1);
        }
    }

    /**
     * Ends the load-more spinner without a request when no page has arrived yet or the last page
     * is reached. For example, current 3 of pages 3 stops, while current 2 of pages 3 asks for
     * page 3.
     */
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }

        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }

        // Only the device list is paged. Other tabs disable load-more in updataData, so this
        // branch is the only request made here.
        if (selestIndex == 0) {
            DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, page.current + 1, 100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.applet_create_name:
                // Request code 102 brings the edited name back through onActivityResult under the
                // "VALUE" extra.
                _Dialog.showEditorDialog(this, getString(R.string.applet_create_share_name), null, mTvName.getText().toString(), R.color.toolbarBackColorDar2, 102);
                break;
            case R.id.applet_create_endtime:
                initTimePicker();
                break;
            case R.id.applet_create_tv_filter:
                // Request code 104 returns the filter mode under "TYPE" and its value under
                // "DATA".
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 104);
                break;
            case R.id.applet_create_tv_select_all:
                // Acts only on the visible tab's adapter; the label is updated later by
                // updataData, reached from the adapter listener or another event.
                if (selestIndex == 0) {
                    if (!isDeviceAll) {
                        isDeviceAll = true;
                        adapter.selectAll();
                    } else {
                        isDeviceAll = false;
                        adapter.unSelectAll();
                    }
                } else if (selestIndex == 1) {
                    if (!isGroupAll) {
                        isGroupAll = true;
                        adapter3.selectAll();
                    } else {
                        isGroupAll = false;
                        adapter3.unSelectAll();
                    }
                } else {
                    if (!isSceneAll) {
                        isSceneAll = true;
                        adapter2.selectAll();
                    } else {
                        isSceneAll = false;
                        adapter2.unSelectAll();
                    }
                }
                break;
            case R.id.applet_create_submit:
                // Submit assumes stored user and selected-area info are present; both are read
                // here without a null check.
                shareEntity.name = mTvName.getText().toString();
                shareEntity.sourceUserId = LoginManager.getManager().readUserInfo().userId;
                shareEntity.areaId = AreaManager.getManager().readSelectAreaInfo().areaId;
                shareEntity.areaName = AreaManager.getManager().readSelectAreaInfo().name;
                // Start time is now, in seconds, matching the seconds unit used for endTime.
                shareEntity.startTime = System.currentTimeMillis() / 1000;
                shareEntity.endTime = mData != null ? mData.getTime() / 1000 : 0;
                shareEntity.shareType = 3;
                shareEntity.passOnType = 0;
                shareEntity.roleType = 0;
                shareEntity.status = 1;

                // Selections are copied into new lists so the entity does not share the adapters'
                // own lists.
                ArrayList<String> deviceListString = new ArrayList<>(adapter.getSeleceList());
                ArrayList<String> sceneListString = new ArrayList<>(adapter2.getSeleceList());
                ArrayList<String> groupListString = new ArrayList<>(adapter3.getSeleceList());

                // All three type entries are always sent, even with empty id lists. Their type
                // codes (1 device, 4 scene, 2 group) are the same ones used by setData and
                // configShare.
                ArrayList<LocalShareEntity.TypeBean> typeList = new ArrayList<>();
                LocalShareEntity.TypeBean deviceBean = new LocalShareEntity.TypeBean();
                deviceBean.type = 1;
                deviceBean.typeIds = deviceListString;
                typeList.add(deviceBean);

                LocalShareEntity.TypeBean sceneBean = new LocalShareEntity.TypeBean();
                sceneBean.type = 4;
                sceneBean.typeIds = sceneListString;
                typeList.add(sceneBean);

                LocalShareEntity.TypeBean groupBean = new LocalShareEntity.TypeBean();
                groupBean.type = 2;
                groupBean.typeIds = groupListString;
                typeList.add(groupBean);
                shareEntity.typeList = typeList;

                ArrayList<LocalShareEntity> shareEntities = new ArrayList<>();
                shareEntities.add(shareEntity);

                // Create sends a one-element list plus user and area ids; edit sends the entity
                // alone. Either result comes back as a ShareEvent that finishes the screen.
                if (isNew) {
                    ShareManager.getManager().createShare(LoginManager.getManager().readUserInfo().userId, LoginManager.getManager().readUserInfo().inAreaId, shareEntities);
                } else {
                    ShareManager.getManager().changeShare(shareEntity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void updataData() {
        // Every refresh closes any running load-more, including after a device page arrives.
        refreshLayout.finishLoadMore();

        switch (selestIndex) {
            case 0:
                // The adapter is swapped only when the tab actually changed, so a selection tap
                // does not reattach the list and reset scrolling.
                if (lastSelestIndex != selestIndex) {
                    mRecyclerView.setAdapter(adapter);
                }

                mTvSelectAll.setText(isDeviceAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_device_count, adapter.getSeleceList().size()));

                // Load-more is enabled only here, because paging exists only for devices.
                refreshLayout.setEnableLoadMore(true);
                lastSelestIndex = selestIndex;
                break;
            case 1:
                if (lastSelestIndex != selestIndex) {
                    mRecyclerView.setAdapter(adapter3);
                }
                mTvSelectAll.setText(isGroupAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_group_count, adapter3.getSeleceList().size()));

                refreshLayout.setEnableLoadMore(false);
                lastSelestIndex = selestIndex;

                break;
            default:
                if (lastSelestIndex != selestIndex) {
                    mRecyclerView.setAdapter(adapter2);
                }
                mTvSelectAll.setText(isSceneAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
                mTvCount.setText(getString(R.string.applet_create_select_scene_count, adapter2.getSeleceList().size()));

                refreshLayout.setEnableLoadMore(false);
                lastSelestIndex = selestIndex;
                break;
        }

        // Submit stays disabled until verifyInput passes, and it is rechecked on every refresh.
        mTvCreate.setEnabled(verifyInput());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves name and filter unchanged; data is read only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    String name = data.getStringExtra("VALUE");
                    mTvName.setText(name);
                    updataData();
                    break;
                case 104:
                    // A missing TYPE defaults to 0, which treats the returned value as a gateway
                    // id.
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    // Each mode keeps exactly one filter field and clears the other two. A mode
                    // outside -1..2 leaves the previous fields as they were.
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
                    // The device list is requested again with the new filter; the result replaces
                    // the list once it reports page 1.
                    initData();
                    break;
            }
        }
    }

    private String getTime(Date date) {
        return sdf.format(date);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so month 1 here is the second month of the year.
        endDate.set(2050, 1, 1);
        //时间选择器
        TimePickerView pvTime = new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mData = date;
                mTvEndTime.setText(getTime(mData));
                updataData();
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getString(R.string.public_time_year)
                        , getString(R.string.public_time_month)
                        , getString(R.string.public_time_day)
                        , getString(R.string.public_time_hour)
                        , getString(R.string.public_time_min_end)
                        , "")
                .setRangDate(startDate, endDate)
                .build();


        Calendar mCalendar = Calendar.getInstance();//获取当前时间
        // The picker opens 24 hours ahead: 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits
        // in an int.
        mCalendar.setTime(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24));    // assign 1 day later
        // Seconds are hidden by setType, so the chosen date keeps whatever seconds the picker
        // carries.
        pvTime.setDate(mCalendar);
        pvTime.show();
    }

    private boolean verifyInput() {
        // Valid input needs a name, a shown end time and at least one selected item in any of the
        // three adapters, not just the visible one.
        if (TextUtils.isEmpty(mTvName.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mTvEndTime.getText().toString())) {
            return false;
        }
        if (adapter.getSeleceList().size() <= 0 && adapter2.getSeleceList().size() <= 0 && adapter3.getSeleceList().size() <= 0) {
            return false;
        }
        return true;
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 19 is the device-list result. Results carrying a category belong to other requests
        // and are ignored.
        if (event.getCode() == 19) {
            if (event.getCategory() != null) {
                return;
            }

            page = event.getResultDevice();
            // A result with current 1 starts a new list, so a new filter replaces old rows while
            // later pages append.
            if (page.current == 1) {
                deviceList.clear();
            }
            deviceList.addAll(page.records);

            // Records are stored even when another tab is shown, but the adapter is only filled
            // while the device tab is visible; switching back re-requests the list anyway.
            if (selestIndex != 0) {
                return;
            }

            adapter.setData(1, deviceList, false);
            // With select-all on, the new page is selected too; otherwise only the labels and
            // counter are refreshed.
            if (isDeviceAll) {
                adapter.selectAll();
            } else {
                updataData();
            }
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        if (event.getCode() == 1) {
            // Only the all-scenes answer (type -1) matches the request made in initData.
            if (event.getSceneType() != -1) {
                return;
            }
            sceneList = event.getSceneList();

            if (selestIndex != 2) {
                return;
            }

            adapter2.setData(4, sceneList, false);
            if (isSceneAll) {
                adapter2.selectAll();
            } else {
                updataData();
            }
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Code 0 carries the group list and replaces groupList whole; the adapter is filled only
        // on the group tab.
        if (event.getCode() == 0) {
            groupList = event.getGroupList();

            if (selestIndex != 1) {
                return;
            }

            adapter3.setData(2, groupList, false);
            if (isGroupAll) {
                adapter3.selectAll();
            } else {
                updataData();
            }
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        // Codes 3 and 6 are results of createShare and changeShare and close the screen; -3
        // carries the share loaded in edit mode.
        switch (event.getCode()) {
            case 3:
                finish();
                break;
            case -3:
                // The loaded share replaces the intent's entity; configShare then fills its
                // devices, groups and scenes so the adapters can preselect them.
                shareEntity = event.getShareInfo();
                configShare();

                adapter.selectDevice(shareEntity.devices);
                adapter2.selectScene(shareEntity.scenes);
                adapter3.selectGroup(shareEntity.groups);
                updataData();
                break;
            case 6:
                finish();
                break;
        }
    }

    private void configShare() {
        // Only dataList is read; a null or empty list leaves the devices, groups and scenes lists
        // as they came with the share.
        if (shareEntity.dataList == null) {
            return;
        }

        if (shareEntity.dataList.size() <= 0) {
            return;
        }

        for (int i = 0; i < shareEntity.dataList.size(); i++) {
            LocalShareEntity.DataBean dataBean = shareEntity.dataList.get(i);

            List localdatas = dataBean.data;
            // An entry with a null data list is skipped; entries after it are still converted.
            if (localdatas == null) {
                continue;
            }

            // Each entry's type picks the table class to build: 1 devices, 2 groups, 4 scenes; any
            // other type is skipped.
            switch (dataBean.type) {
                case 1:
                    for (int j = 0; j < localdatas.size(); j++) {
                        // Entries are Gson LinkedTreeMaps, because the list was parsed without an
                        // element type, so each field is read by its JSON name and cast.
                        LinkedTreeMap map = (LinkedTreeMap) localdatas.get(j);

                        DeviceTable deviceTable = new DeviceTable();
                        deviceTable.deviceId = (String) map.get("deviceId");
                        deviceTable.name = (String) map.get("name");
                        deviceTable.descrip = (String) map.get("descrip");
                        deviceTable.deviceCategory = (String) map.get("deviceCategory");
                        deviceTable.deviceType = (String) map.get("deviceType");
                        deviceTable.mac = (String) map.get("mac");
                        deviceTable.gatewayId = (String) map.get("gatewayId");

                        shareEntity.devices.add(deviceTable);
                    }
                    break;

                case 2:
                    for (int j = 0; j < localdatas.size(); j++) {
                        LinkedTreeMap map = (LinkedTreeMap) localdatas.get(j);

                        GroupTable groupTable = new GroupTable();
                        groupTable.groupId = (String) map.get("groupId");
                        groupTable.areaId = (String) map.get("areaId");
                        groupTable.name = (String) map.get("name");
                        // Gson parses untyped JSON numbers as Double, so integer fields are
                        // converted with Double2Int; a group seqNo of 3.0 becomes 3.
                        groupTable.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                        groupTable.status = FormatUtil.Double2Int((Double) map.get("status"));
                        groupTable.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                        groupTable.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                        groupTable.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));

                        shareEntity.groups.add(groupTable);
                    }
                    break;

                case 4:
                    for (int j = 0; j < localdatas.size(); j++) {
                        LinkedTreeMap map = (LinkedTreeMap) localdatas.get(j);

                        SceneTable sceneTable = new SceneTable();
                        sceneTable.sceneId = (String) map.get("sceneId");
                        sceneTable.areaId = (String) map.get("areaId");
                        sceneTable.name = (String) map.get("name");
                        sceneTable.sceneType = FormatUtil.Double2Int((Double) map.get("sceneType"));
                        sceneTable.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                        sceneTable.status = FormatUtil.Double2Int((Double) map.get("status"));

                        shareEntity.scenes.add(sceneTable);
                    }
                    break;
            }

        }
    }
}
