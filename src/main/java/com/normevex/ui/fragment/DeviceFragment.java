/*
 * Shows the devices of one category at a time in a pull-to-refresh list, with one tab per
 * category. Requests go through DeviceManager, and results come back later as Otto bus events. A
 * category-list event rebuilds the tabs through updateData. Selecting a tab calls changeData,
 * which asks for the first page of 100 with the shared filter fields. The page event fills
 * deviceList, and updateRecycle hands that list to the adapter and updates the count label. Filter
 * fields are set from an activity result and cleared by searchReset, and login or socket events
 * wipe both lists.
 */
package com.normevex.ui.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceCategoryTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.activity.FaultListActivity;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.adapter.DeviceAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.DeviceFilterView;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设备页面
 */
public class DeviceFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private TextView mTvCount;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DeviceAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private DeviceFilterView filterView;
    /**
     * Created with the looper of the thread that builds the fragment; only used to queue
     * notifyRecycle retries.
     */
    private Handler handler = new Handler();
    /**
     * Last page returned by event 19; loadMore uses current and pages, and the count label uses
     * total. It is null until a page arrives and after event 18.
     */
    private DeviceBean page;

    /**
     * Category order here matches tab positions, so a tab position indexes straight into this
     * list.
     */
    private List<DeviceCategoryTable> deviceCategoryList = new ArrayList<>();
    /**
     * Devices from every page loaded so far for the selected category.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();
    /**
     * Index of the selected tab; refresh, load-more and filter changes all reload this category.
     */
    private int selectedPositon = 0;

    /**
     * Remembered so the result of request 9890 can act on the last tapped device.
     */
    private DeviceTable tempClickDevice;

    /**
     * Filter criteria shared by every getDeviceListFromFilter call; null fields mean no filter on
     * that key.
     */
    private int selectIndex = -1;
    private String gateway;
    private String coor;
    private String status;
    private String input;

    @Override
    protected int getLayout() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.device_tab);
        mTvCount = view.findViewById(R.id.device_count);

        // Only a new selection reloads data; tapping the tab that is already selected does
        // nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPositon = tab.getPosition();
                changeData(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initRecycle(view);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads the first page of the current tab; the spinner is stopped by
        // updateRecycle once results arrive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                changeData(selectedPositon);
            }
        });
        // Load-more spinners are also stopped in updateRecycle, or early inside loadMore.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Resetting the filter view clears the stored criteria and reloads through searchReset.
        filterView = new DeviceFilterView((HomeActivity) getActivity(), view, false);
        filterView.setOnResetListener(new DeviceFilterView.onResetListener() {
            @Override
            public void onReset() {
                searchReset();
            }
        });
    }

    @Override
    protected void initData() {
        // Shows a count of 0 before any page has loaded.
        mTvCount.setText(getString(R.string.device_count, 0));
    }

    @Override
    public void updateData() {
        if (deviceCategoryList == null)
            deviceCategoryList = new ArrayList<>();
        // Tabs are rebuilt from scratch and added with false so that no selection fires while they
        // are being added.
        mTabLayout.removeAllTabs();
        if (deviceCategoryList.size() > 0) {
            // Keeps the saved index in range, e.g. index 3 with only 2 categories falls back to 0.
            if (deviceCategoryList.size() - 1 < selectedPositon) {
                selectedPositon = 0;
            }
            for (int i = 0; i < deviceCategoryList.size(); i++) {
                DeviceCategoryTable deviceCategoryTable = deviceCategoryList.get(i);
                mTabLayout.addTab(mTabLayout.newTab().setText(deviceCategoryTable.categoryName), false);
            }

            // Selection waits 100 ms; selecting a tab fires onTabSelected, which loads that
            // category.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TabLayout.Tab tab = mTabLayout.getTabAt(selectedPositon);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }, 100);
        } else {
            // With no categories there is nothing to request, so the list is emptied directly.
            deviceList.clear();
            updateRecycle();
        }
    }

    /**
     * The request asks for page index 0 with size 100. The result only shows if its category still
     * matches the selected tab when it arrives.
     */
    private void changeData(int position) {
        if (deviceCategoryList.size() > 0) {
            DeviceManager.getManager().getDeviceListFromFilter(
                    deviceCategoryList.get(position).deviceCategory, null, gateway, status, coor, input, 0, 100);
        } else {
            deviceList = new ArrayList<>();
            updateRecycle();
        }
    }

    /**
     * Stops the spinner when no page is known yet or the last page is loaded, e.g. current 3 of
     * pages 3. Otherwise it asks for page current + 1.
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
        if (deviceCategoryList.size() > 0) {
            DeviceManager.getManager().getDeviceListFromFilter(
                    deviceCategoryList.get(selectedPositon).deviceCategory, null, gateway, status, coor, input, page.current + 1, 100);
        }
    }

    private void initRecycle(View view) {
        recyclerView = view.findViewById(R.id.deviceRecycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(adapter);
        adapter.initTocher(recyclerView, true, false);
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position, DeviceTable device) {
                onDeviceClick(position, device);
            }

            @Override
            public void onCardLongClick(int position, DeviceTable device) {

            }

            @Override
            public void onCardSetting(int position, DeviceTable device) {
                // The settings action opens the device info screen for that card.
                DeviceInfoActivity.startActivity((BaseActivity) getActivity(), device);
            }

            @Override
            public void onCardReGroup(int position, DeviceTable device) {
                // The toast is shown as soon as the request is made, not when it finishes.
                DeviceManager.getManager().changeGatewayNetwork("2", device.deviceId, 2);
                ToastUtil.getManager().showShort(getString(R.string.device_info_tip_grouping));
            }

            @Override
            public void onCardDelete(int position, DeviceTable device) {

            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9890 is handled for any result code. RESULT_OK opens the fault list for the
        // remembered device, and code 1 calls convert2Control again with true. The return skips
        // the RESULT_OK check below.
        if (requestCode == 9890) {
            if (tempClickDevice != null) {
                if (resultCode == RESULT_OK) {
                    FaultListActivity.startActivityParent((BaseActivity) getActivity(), tempClickDevice.deviceId, false);
                } else if (resultCode == 1) {
                    SettingManager.getManager().convert2Control((BaseActivity) getActivity(), tempClickDevice, true);
                }
            }
            return;
        }

        // All other requests only act on RESULT_OK.
        if (resultCode != RESULT_OK)
            return;

        // Request 100 returns the filter; data must be non-null here. The values are stored, shown
        // in the filter view, and the current tab is reloaded.
        if (requestCode == 100) {
            selectIndex = data.getIntExtra("INDEX", -1);
            gateway = data.getStringExtra("GATEWAY");
            coor = data.getStringExtra("COOR");
            status = data.getStringExtra("STATUS");
            input = data.getStringExtra("INPUT");

            filterView.setModeAndKey(selectIndex, gateway, coor, status, input);

            changeData(selectedPositon);
        } else if (requestCode == 900) {
            // Request 900 triggers autoRefresh, which reaches changeData through the refresh
            // listener.
            refreshLayout.autoRefresh();
        }
    }

    public void searchReset() {
        // The view shows empty strings while the stored fields become null, so the next request
        // carries no filter.
        filterView.setModeAndKey(-1, "", "", "", "");
        selectIndex = -1;
        gateway = null;
        coor = null;
        status = null;
        input = null;
        changeData(selectedPositon);
    }

    /**
     * When convert2Control returns true the click is considered handled; otherwise only that row
     * is redrawn.
     */
    private void onDeviceClick(int position, DeviceTable device) {
        tempClickDevice = device;
        if (SettingManager.getManager().convert2Control((BaseActivity) getActivity(), device))
            return;
        adapter.notifyItemChanged(position);
    }

    /**
     * notifyDataSetChanged cannot run while RecyclerView computes layout, so it retries every 200
     * ms. Removing callbacks first keeps at most one retry queued.
     */
    public void notifyRecycle() {
        if (recyclerView.isComputingLayout() ) {
            handler.removeCallbacks(notifyRecycleCallback);
            handler.postDelayed(notifyRecycleCallback, 200);
        } else
            adapter.notifyDataSetChanged();
    }

    private Runnable notifyRecycleCallback = new Runnable() {
        @Override
        public void run() {
            notifyRecycle();
        }
    };

    /**
     * Returns the largest value; an empty array throws at keys[0].
     */
    private int findMax(int[] keys) {
        int maX = keys[0];
        for (int x : keys) {
            if (x > maX) {
                maX = x;
            }
        }
        return maX;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, categories are fetched again and come back as
        // event 13. The status bar is also recoloured, which assumes the host is HomeActivity.
        if (!hidden) {
            DeviceManager.getManager().getDevicesCategory();
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(ContextCompat.getColor(getActivity(), R.color.colorHomeBg), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
        }
    }

    /**
     * Both spinners are stopped no matter which one started the load.
     */
    private void updateRecycle() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        adapter.setData(deviceList);

        // The label is hidden for an empty list; its text uses page.total, which can be -1 after
        // an empty result.
        this.mTvCount.setVisibility(deviceList.size() > 0 ? View.VISIBLE : View.GONE);
        mTvCount.setText(getString(R.string.device_count, page != null ? page.total : 0));

        // A total that drops to 0 through removals triggers a category reload, e.g. the last
        // remaining device removed by event 7 takes total from 1 to 0.
        if (page != null && page.total == 0) {
            DeviceManager.getManager().getDevicesCategory();
        }
    }

    //-------------- Event --------------

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Every event is passed to the adapter after the switch, except when case 19 or 16 returns
        // early.
        switch (event.getCode()) {
            case 19:
                if (deviceCategoryList.size() <= 0) {
                    return;
                }

                String category = event.getCategory();
                // Pages for a category other than the selected tab are dropped, such as replies
                // that arrive after a tab switch.
                if (!deviceCategoryList.get(selectedPositon).deviceCategory.equals(category)) {
                    return;
                }

                page = event.getResultDevice();
                // Page 1 starts a fresh list, and later pages are appended.
                if (page.current == 1) {
                    deviceList.clear();
                }

                // An empty result is stored as -1 so updateRecycle does not reload categories.
                // Otherwise the reload would reselect the tab and request the same empty page
                // again.
                if (page.total <= 0) {
                    page.total = -1;
                } else if (page.records != null) {
                    deviceList.addAll(page.records);
                }

                updateRecycle();
                break;
            case 18:
                deviceList.clear();
                page = null;
                updateRecycle();
                break;
            case 13:
                // New categories replace the old list, and the tabs are rebuilt.
                deviceCategoryList = event.getCategoryList();
                updateData();
                break;
            case 16:

                if (deviceList == null)
                    return;

                if (deviceList.size() <= 0)
                    return;

                // With duplicate ids the last match wins.
                int index = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (event.getDeviceInfo().deviceId.equals(deviceList.get(i).deviceId)) {
                        index = i;
                    }
                }
                if (index == -1)
                    return;

                DeviceTable device = event.getDeviceInfo();
                // Updates for category "AK" are ignored.
                if ("AK".equals(device.deviceCategory)) {
                    return;
                }
                deviceList.set(index, device);

                adapter.notifyItemChanged(index);
                break;
            case 7:

                // A removed device also lowers total so the count label stays in step.
                DeviceTable deviceTable = isInDeviceList(event.getDeviceId());
                if (deviceTable != null) {
                    deviceList.remove(deviceTable);
                    page.total -= 1;
                    updateRecycle();
                }
                break;
            case 4:
                // Code 4 only fetches categories again.
                DeviceManager.getManager().getDevicesCategory();
                break;
        }

        if (adapter != null) {
            adapter.DeviceEvent(event);
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Push code 7 asks for fresh info only for devices already in the list.
                DeviceTable deviceTable = isInDeviceList(event.getDeviceId());
                if (deviceTable != null) {
                    DeviceManager.getManager().getDeviceInfo(deviceTable.deviceId);
                }
                break;
            case 12:
                // Push code 12 drops the device locally and lowers total.
                deviceTable = isInDeviceList(event.getDeviceId());
                if (deviceTable != null) {
                    deviceList.remove(deviceTable);
                    page.total -= 1;
                    updateRecycle();
                }
                break;
        }
        if (adapter != null)
            adapter.PushEvent(event);
    }

    /**
     * Linear search by deviceId that returns the first match, or null.
     */
    private DeviceTable isInDeviceList(String id) {
        if (deviceList != null) {
            for (DeviceTable deviceTable : deviceList) {
                if (deviceTable.deviceId.equals(id)) {
                    return deviceTable;
                }
            }
        }
        return null;
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Login codes -3 and -4 clear both lists; updateData then removes every tab and empties
        // the list.
        if (event.getCode() == -3 || event.getCode() == -4) {
            deviceCategoryList = new ArrayList<>();
            deviceList = new ArrayList<>();
            updateData();
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            // Socket codes 3 and 12 clear state the same way, and code 2 fetches categories again.
            case 3:
            case 12:
                deviceCategoryList = new ArrayList<>();
                deviceList = new ArrayList<>();
                updateData();
                break;
            case 2:
                DeviceManager.getManager().getDevicesCategory();
                break;
        }
    }

}
