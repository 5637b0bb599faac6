/*
 * Runs the control screen for one group, reached through startActivity with a GroupTable extra,
 * and splits it into three tabs: a two-column grid of the group's modes, a paged list of its
 * devices, and a combined-circuit view with a spinner and a set of stacked fragments. User actions
 * call DeviceManager or GroupManager, and the results come back as Otto events handled by the
 * @Subscribe methods. Each handler first checks the selected tab before touching any list or
 * adapter. The fields nowPosition, mEntity, deviceList, devicePage, swtDialog and selectFragment
 * are shared across these handlers. initView reads mEntity, so initSupport must set it first.
 * updataData keeps the toolbar in step with the mode adapter's edit state.
 */
package com.normevex.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.net.http.bean.result.multi_types_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.FaultListActivity;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.adapter.DeviceAdapter;
import com.normevex.ui.adapter.GroupControlAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.fragment.multis.MultiAirConFragment;
import com.normevex.ui.fragment.multis.MultiBFragment;
import com.normevex.ui.fragment.multis.MultiBoxFragment;
import com.normevex.ui.fragment.multis.MultiCFragment;
import com.normevex.ui.fragment.multis.MultiCenterAirConFragment;
import com.normevex.ui.fragment.multis.MultiColorfulFragment;
import com.normevex.ui.fragment.multis.MultiConsoleFragment;
import com.normevex.ui.fragment.multis.MultiCurtoinFragment;
import com.normevex.ui.fragment.multis.MultiEleBoxFragment;
import com.normevex.ui.fragment.multis.MultiEleShutFragment;
import com.normevex.ui.fragment.multis.MultiLockFragment;
import com.normevex.ui.fragment.multis.MultiNewWindFragment;
import com.normevex.ui.fragment.multis.MultiNoneFragment;
import com.normevex.ui.fragment.multis.MultiVrvAirConFragment;
import com.normevex.ui.fragment.multis.MultiWYFragment;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//群组控制界面
public class GroupControlActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(GroupControlActivity.class);
    /**
     * Intent key for the GroupTable: startActivity writes it and initSupport reads it back.
     */
    private static final String GROUPENTITY = "GROUPENTITY";


    private LinearLayout mLayoutEdit;
    private TabLayout mTabLayout;
    private LinearLayout mLiMutile;
    private RecycleScrollView mGroupRecycle;
    private RecyclerView mDeviceRecycle;

    /**
     * Single shared waiting dialog. Any handler that opens a new one first dismisses the previous
     * one if it is still showing, so only one is on screen at a time.
     */
    private SweetAlertDialog swtDialog;
    //群组还是设备
    private int nowPosition;
    //群组或其他
    private GroupTable mEntity;
    //分页功能
    private RefreshLayout refreshLayout;
    /**
     * Last page of devices received through DeviceEvent code 22. It stays null until the first
     * page arrives, and loadMore compares its current and pages values to decide whether another
     * request is due.
     */
    private DeviceBean devicePage;
    //模式或设备
    private GroupControlAdapter adapterGroup;
    /**
     * Mode list from the last GroupEvent code 20, with two locally built entries inserted at its
     * front.
     */
    private List<GroupModeTable> groupEntities;
    private DeviceAdapter adapterDevice;
    /**
     * Devices gathered across pages for the device tab. It is cleared when page 1 arrives,
     * appended for later pages, and edited in place by single-device and delete events.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();

    //组合回路
    private FrameLayout mMultiFrame;

    /**
     * These fragments stay null until the first changeFrame call creates them all at once.
     */
    private MultiNoneFragment noneFragment;
    private MultiBoxFragment multiBoxFragment;//数据盒,中央空调控制器，台安路由器
    private MultiBFragment multiBFragment;//B组合回路
    private MultiCFragment multiCFragment;//C组合回路
    private MultiColorfulFragment multiColorfulFragment;//彩灯控制器
    private MultiWYFragment multiWYFragment;//微逸控制器
    private MultiCurtoinFragment multiCurtoinFragment;//窗帘控制器,窗帘控制器2
    private MultiLockFragment multiLockFragment;//电磁锁控制器，电磁锁控制器2
    private MultiNewWindFragment multiNewWindFragment;//新风系统控制器
    private MultiEleBoxFragment multiEleBoxFragment;//配箱用电数据
    private MultiEleShutFragment multiEleShutFragment;//开关控制器
    private MultiConsoleFragment multiConsoleFragment;
    private MultiCenterAirConFragment multiCenterAirConFragment;
    private MultiVrvAirConFragment multiVrvAirConFragment;
    private MultiAirConFragment multiAirConFragment;

    /**
     * Add order in changeFrame fixes the indices that selectFragment uses: 0 none, 1 box, 2 B, 3
     * C, 4 colorful, 5 WY, 6 curtain, 7 lock, 8 new wind, 9 ele box, 10 ele shut, 11 console, 12
     * center air-con, 13 VRV, 14 air-con.
     */
    private List<BaseOneKeyFragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first changeFrame call and also acts as the flag that the fragments
     * have been created. showFragment relies on it being set.
     */
    private FragmentManager fm;

    /**
     * -1 until a circuit detail has been shown. onClick forwards unmatched clicks to
     * fragments.get(selectFragment) only once it is 0 or more.
     */
    private int selectFragment = -1;
    /**
     * Filled by DeviceEvent code 110. Each entry's batchCategoryName becomes one spinner row, and
     * each entry's gwDeviceCode is sent with the detail request.
     */
    private List<multi_types_res.MultiType> mMultiList;//回路列表
    /**
     * Filled by DeviceEvent code 113. Its gwDeviceCode chooses the fragment, and its
     * batchControlId is compared against PushEvent code 9.
     */
    private multi_info_res.MultiInfo mMultiInfo;//信息

    private views mViews = new views();

    public class views {
    }

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // If the extra is missing this stays null, and initView then fails when it reads
        // mEntity.groupModeCount, so callers must launch through startActivity.
        mEntity = (GroupTable) getIntent().getSerializableExtra(GROUPENTITY);
    }

    /**
     * Puts the group into the Intent under GROUPENTITY so that initSupport can read it back.
     */
    public static void startActivity(BaseActivity activity, GroupTable entity) {
        Intent i = new Intent(activity, GroupControlActivity.class);
        i.putExtra(GROUPENTITY, entity);
        activity.startActivity(i);
    }

    @Override
    protected void initView() {
        // White status bar over the home background colour, matched by a white toolbar with a
        // black title.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        toolbar_back.setSelected(true);
        toolbar_img_right.setSelected(false);
        toolbar_img_right.setImageTintList(null);

        // Runs before the views are looked up and before adapterGroup exists. It therefore takes
        // the non-edit branch, with mLayoutEdit still null (hence that null check in updataData),
        // and sets the title to the group name.
        updataData();

        //底部操作界面
        mLayoutEdit = (LinearLayout) findViewById(R.id.bottom_edit);
        mTabLayout = (TabLayout) findViewById(R.id.group_control_tab);
        mLiMutile = (LinearLayout) findViewById(R.id.multi_control_layout);
        mGroupRecycle = (RecycleScrollView) findViewById(R.id.group_control_recycle);
        mDeviceRecycle = (RecyclerView) findViewById(R.id.device_control_recycle);
        mMultiFrame = (FrameLayout) findViewById(R.id.multi_control_frame);

        //Group RecycleView
        mGroupRecycle.setNestedScrollingEnabled(false);
        mGroupRecycle.setHasFixedSize(true);
        mGroupRecycle.setFocusable(false);
        // Keeps up to 18 off-screen grid cells cached before they are recycled.
        mGroupRecycle.setItemViewCacheSize(18);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mGroupRecycle.setLayoutManager(gridLayoutManager);
        // Two columns with 6dp spacing, converted to pixels for this screen's density.
        mGroupRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 6)));

        //Device RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDeviceRecycle.setLayoutManager(linearLayoutManager);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more paging is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout p0) {
                // Load-more only acts on the device tab. setRecyclePosition also enables it only
                // for position 1.
                if (nowPosition == 1) {
                    loadMore();
                }
            }
        });

        //初始化第一页
        setRecyclePosition(0);
        //切换监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Blocks tab switching while modes are being edited. Picking tab 1 re-selects tab
                // 0; that fires onTabSelected for tab 0, where edit mode is still on, so it
                // selects tab 0 again. That is now a reselect, which the empty callback ignores.
                if (adapterGroup.isEditor()) {
                    mTabLayout.getTabAt(0).select();
                    return;
                }
                setRecyclePosition(mTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The extra 2 counts the two entries that GroupEvent code 20 puts before the stored modes,
        // for example 3 stored modes give "(5)". The label is rewritten from the real list size
        // once that event arrives.
        mTabLayout.getTabAt(0).setText(getString(R.string.group_control_mode) + "(" + (mEntity.groupModeCount + 2) + ")");
        mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + mEntity.deviceCount + ")");
    }


    /**
     * Requests the next device page. For example, with current 1 of 3 pages it asks for page 2;
     * with current 3 of 3 it only ends the load-more spinner.
     */
    private void loadMore() {
        if (devicePage == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        int nextSearchPage = devicePage.current + 1;
        if (devicePage.current >= devicePage.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        // The page comes back as DeviceEvent code 22, which appends its records to deviceList.
        DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId, 0, null, null, null, nextSearchPage);
    }

    /**
     * Switches the visible tab content and starts that tab's data request. Its result arrives
     * later through an event handler gated on the same tab.
     */
    private void setRecyclePosition(int position) {
        // Ends any load-more spinner left over from the previous tab before paging is enabled
        // again only for the device tab.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(position == 1);


        // A new device adapter is made on every switch, even for the mode and circuit tabs.
        // DeviceEvent and PushEvent forward to this latest instance.
        adapterDevice = new DeviceAdapter(this, false);
        if (position == 0) {
            //群组控制
            mDeviceRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.GONE);
            mGroupRecycle.setVisibility(View.VISIBLE);
            //组
            adapterGroup = new GroupControlAdapter(this);
            adapterGroup.initGridTocher(mGroupRecycle, true, false);
            mGroupRecycle.setAdapter(adapterGroup);

            adapterGroup.setListener(new GroupControlAdapter.Callback() {
                @Override
                public void onBack(GroupModeTable table) {
                    // onBack and onRun make the same call and differ only in the final flag.
                    GroupManager.getManager().replaceGroupMode(mEntity.areaId, mEntity.groupId, table.groupModeId, true);
                }

                @Override
                public void onRun(GroupModeTable table) {
                    GroupManager.getManager().replaceGroupMode(mEntity.areaId, mEntity.groupId, table.groupModeId, false);
                }

                @Override
                public void onItemMove(int fromPosition, int toPosition) {
                }

                // Entering or leaving edit mode, or changing the selection, refreshes the toolbar
                // and bottom bar through updataData.
                @Override
                public void onEditor() {
                    updataData();
                }

                @Override
                public void onSelectUpdate() {
                    updataData();
                }
            });
            adapterGroup.setGroupTable(mEntity);

            // Uses the logged-in user's inAreaId rather than mEntity.areaId. The list comes back
            // as GroupEvent code 20.
            GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId, mEntity.groupId);
        } else if (position == 1) {
            mGroupRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.GONE);
            mDeviceRecycle.setVisibility(View.VISIBLE);

            mDeviceRecycle.setAdapter(adapterDevice);
            adapterDevice.initTocher(mDeviceRecycle, false, false);
            adapterDevice.setListener(new DeviceAdapter.DeviceAdapterListener() {
                @Override
                public void onCardDelete(int position, DeviceTable device) {
                }

                @Override
                public void onCardSetting(int position, DeviceTable device) {
                    DeviceInfoActivity.startActivity(GroupControlActivity.this, device);
                }

                @Override
                public void onCardLongClick(int position, DeviceTable device) {
                }

                @Override
                public void onCardClick(int position, DeviceTable device) {
                    onDeviceClick(position, device);
                }

                @Override
                public void onCardMove(int fromPosition, int toPosition) {
                }

                @Override
                public void onCardReGroup(int position, DeviceTable device) {
                    // Asks the manager to change the device's gateway network, then shows the
                    // grouping tip at once without waiting for a result.
                    DeviceManager.getManager().changeGatewayNetwork("2", device.deviceId, 2);
                    ToastUtil.getManager().showShort(getString(R.string.device_info_tip_grouping));
                }
            });
            // First request for the device tab, with page argument 0. Pages come back through
            // DeviceEvent code 22.
            DeviceManager.getManager().getDeviceListFromGroup(mEntity.areaId, mEntity.groupId, 0, null, null, null, 0);
        } else if (position == 2) {
            //组合回路
            mGroupRecycle.setVisibility(View.GONE);
            mDeviceRecycle.setVisibility(View.GONE);
            mLiMutile.setVisibility(View.VISIBLE);

            //数据请求
            DeviceManager.getManager().getMultiDeviceList("GROUP", mEntity.groupId);
        }
        // Set only after the branch, so nowPosition still holds the old tab while the requests
        // above are sent.
        nowPosition = position;
        updataData();
    }


    /**
     * mMultiList回路及信息显示
     */
    private void initSpinner() {
        // Without a circuit list the spinner keeps whatever it showed before.
        if (mMultiList == null) {
            return;
        }
        Spinner mSpi = (Spinner) findViewById(R.id.multi_control_spi);
        // One row per circuit, in list order, so a spinner position indexes mMultiList directly.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < mMultiList.size(); i++) {
            strings.add(mMultiList.get(i).batchCategoryName);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_spinner_textview, strings);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mSpi.setAdapter(arrayAdapter);

        mSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mMultiList == null) {
                    return;
                }
                // Stops an empty list, where mMultiList.get(position) would have no entry.
                if (mMultiList.size() <= 0) {
                    return;
                }
                // Asks for the selected circuit's details with "0" as the second argument. The
                // reply is DeviceEvent code 113, which runs changeFrame.
                DeviceManager.getManager().getMultiDeviceInfo(mMultiList.get(position).batchCategoryName, "0", mMultiList.get(position).gwDeviceCode, "GROUP", mEntity.groupId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 切换fragment
     */
    private void changeFrame() {

        // Creates all 15 fragments on the first call only. Later calls reuse them and only pick
        // which one to show.
        if (fm == null) {
            fm = getSupportFragmentManager();
            noneFragment = new MultiNoneFragment();
            multiBoxFragment = new MultiBoxFragment();
            multiBFragment = new MultiBFragment();
            multiCFragment = new MultiCFragment();
            multiColorfulFragment = new MultiColorfulFragment();
            multiWYFragment = new MultiWYFragment();
            multiCurtoinFragment = new MultiCurtoinFragment();
            multiLockFragment = new MultiLockFragment();
            multiNewWindFragment = new MultiNewWindFragment();
            multiEleBoxFragment = new MultiEleBoxFragment();
            multiEleShutFragment = new MultiEleShutFragment();
            multiConsoleFragment = new MultiConsoleFragment();
            multiCenterAirConFragment = new MultiCenterAirConFragment();
            multiVrvAirConFragment = new MultiVrvAirConFragment();
            multiAirConFragment = new MultiAirConFragment();
            // Each instance was created just above, so none is added yet, and all 15 enter the
            // list in the order that the indices depend on.
            if (!noneFragment.isAdded()) {
                fragments.add(noneFragment);
            }
            if (!multiBoxFragment.isAdded()) {
                fragments.add(multiBoxFragment);
            }
            if (!multiBFragment.isAdded()) {
                fragments.add(multiBFragment);
            }
            if (!multiCFragment.isAdded()) {
                fragments.add(multiCFragment);
            }
            if (!multiColorfulFragment.isAdded()) {
                fragments.add(multiColorfulFragment);
            }
            if (!multiWYFragment.isAdded()) {
                fragments.add(multiWYFragment);
            }
            if (!multiCurtoinFragment.isAdded()) {
                fragments.add(multiCurtoinFragment);
            }
            if (!multiLockFragment.isAdded()) {
                fragments.add(multiLockFragment);
            }
            if (!multiNewWindFragment.isAdded()) {
                fragments.add(multiNewWindFragment);
            }
            if (!multiEleBoxFragment.isAdded()) {
                fragments.add(multiEleBoxFragment);
            }
            if (!multiEleShutFragment.isAdded()) {
                fragments.add(multiEleShutFragment);
            }
            if (!multiConsoleFragment.isAdded()) {
                fragments.add(multiConsoleFragment);
            }
            if (!multiCenterAirConFragment.isAdded()) {
                fragments.add(multiCenterAirConFragment);
            }
            if (!multiVrvAirConFragment.isAdded()) {
                fragments.add(multiVrvAirConFragment);
            }
            if (!multiAirConFragment.isAdded()) {
                fragments.add(multiAirConFragment);
            }
            // All fragments go into one container in a single transaction and start out visible;
            // showFragment then hides every one except the chosen fragment.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (BaseOneKeyFragment fragment : fragments) {
                if (fragment != null) {
                    fragmentTransaction.add(R.id.multi_control_frame, fragment);
                }
            }
            fragmentTransaction.commit();
        }
        // Falls back to index 0, noneFragment, when there is no detail, its gwDeviceCode is empty,
        // or the code matches no case.
        selectFragment = 0;
        if (mMultiInfo != null) {
            if (!TextUtils.isEmpty( mMultiInfo.gwDeviceCode)) {
                // Maps the circuit's gwDeviceCode string to a list index. For example, "0x0A,0x00"
                // gives 1 (multiBoxFragment) and "0x00,0x00" gives 2 (multiBFragment).
                switch ( mMultiInfo.gwDeviceCode) {
                    case "0x00,0x00":
                        selectFragment = 2;
                        break;
                    case "0x00,0x01":
                        selectFragment = 3;
                        break;
                    case "0x00,0x02":
                        selectFragment = 4;
                        break;
                    case "0x00,0x03":
                        selectFragment = 5;
                        break;
                    case "0x01,0xFF":
                        selectFragment = 6;
                        break;
                    case "0x07,0xFF":
                        selectFragment = 7;
                        break;
                    case "0x08,0xFF":
                        selectFragment = 8;
                        break;
                    case "0x0A,0x00":
                        selectFragment = 1;
                        break;
                    case "0x11,0x00":
                        selectFragment = 9;
                        break;
                    case "0x11,0x10":
                        selectFragment = 10;
                        break;
                    case "0x11,0x20":
                        selectFragment = 11;
                        break;
                    case "0x12,0xFF":
                        selectFragment = 12;
                        break;
                    case "0x13,0xFF":
                        selectFragment = 13;
                        break;
                    case "0x15,0xFF":
                        selectFragment = 14;
                        break;
                }
            }
        }

        showFragment(selectFragment);
    }

    /**
     * An index past the end of the list is ignored. Otherwise every fragment is hidden, the chosen
     * one is shown, and then it receives the current mMultiInfo. fm must already be set by
     * changeFrame.
     */
    public void showFragment(int index) {
        if (index > fragments.size() - 1) {
            return;
        }
        FragmentTransaction beginTransaction = fm.beginTransaction();
        hideFragment(beginTransaction);
        beginTransaction.show(fragments.get(index));
        beginTransaction.commit();
        fragments.get(index).setMultiInfo(mMultiInfo);
    }

    public void hideFragment(FragmentTransaction ft) {
        for (BaseOneKeyFragment fragment : fragments) {
            if (null != fragment) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * Device from the last card click, kept for onActivityResult.
     */
    private DeviceTable tempClickDevice;

    private void onDeviceClick(int position, DeviceTable device) {
        tempClickDevice = device;
        // When convert2Control returns true the click is treated as handled. Otherwise only that
        // row is redrawn.
        if (SettingManager.getManager().convert2Control(this, device)) {
            return;
        }
        adapterDevice.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void updataData() {
        if (adapterGroup != null && adapterGroup.isEditor()) {
            toolbar_img_right.setImageResource(R.drawable.ic_general_edit_selector);
            toolbar_back.setImageResource(R.drawable.ic_general_cancel);
            toolbar_img_right.setVisibility(View.VISIBLE);
            // The select-all icon appears selected only when adapterGroup reports that everything
            // is selected.
            toolbar_img_right.setSelected(adapterGroup.isSelectAll());
            toolbar_right.setVisibility(View.GONE);
            if (mLayoutEdit != null) {
                mLayoutEdit.setVisibility(View.VISIBLE);
            }
            setTitle(getString(R.string.public_select_count, adapterGroup.getSelectCount()));
            return;
        }

        toolbar_back.setImageResource(R.drawable.ic_general_back);
        toolbar_img_right.setVisibility(View.GONE);

        toolbar_right.setVisibility(View.VISIBLE);
        if (mLayoutEdit != null) {
            mLayoutEdit.setVisibility(View.GONE);
        }

        setTitle(mEntity.name);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_edit_delete:
                // Delete needs at least one selected mode and a confirmation. Without a selection
                // it only shows a toast.
                if (adapterGroup.getSelectList().size() > 0) {
                    new CommomDialog(GroupControlActivity.this, R.style.dialog, getString(R.string.group_manager_delete_mutile),
                            new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        // The reply to the delete arrives as a GroupEvent such as
                                        // code 23, which reloads the mode list.
                                        GroupManager.getManager().deleteMode(mEntity.areaId, mEntity.groupId, adapterGroup.getSelectList());
                                    }
                                }
                            }).setTitle(getString(R.string.public_please_sure)).show();
                } else {
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_not_select_mode));
                }

                break;

            case R.id.bottom_edit_save:
                //排序
                List<GroupModeTable> tables = adapterGroup.getItems();
                if (tables.size() > 0) {
                    List<sort_req.Sort> sortList = new ArrayList<>();
                    for (int i = 0; i < tables.size(); i++) {
                        sort_req.Sort sort = new sort_req.Sort();
                        sort.objectId = tables.get(i).groupModeId;
                        sort.seqNo = i;
                        sortList.add(sort);
                    }
                    DeviceManager.getManager().sortItems(2, LoginManager.getManager().readUserInfo().userId, sortList);
                }


                break;

            case R.id.toolbar_back:
                // Back leaves edit mode first and only closes the screen when not editing, the
                // same as onBackPressed.
                if (adapterGroup.isEditor()) {
                    adapterGroup.setEditor(false);
                } else {
                    finish();
                }
                break;

            case R.id.toolbar_img_right://全选
                adapterGroup.selectAll();
                updataData();
                break;
            default:
                //其他
                if (selectFragment == -1) {
                    return;
                }
                fragments.get(selectFragment).onClick(view);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // On the device tab this code only falls through to the adapter forwarding.
            case 20:
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                break;
            case 21://设备控制
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                // The waiting dialog is dismissed only while isFont() returns true.
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 16://单个设备信息
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                if (deviceList == null) {
                    return;
                }
                if (deviceList.size() <= 0) {
                    return;
                }

                // The scan keeps the last index whose deviceId matches, and an unknown device is
                // ignored.
                int tempIndex = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    if (event.getDeviceInfo().deviceId.equals(deviceList.get(i).deviceId)) {
                        tempIndex = i;
                    }
                }
                if (tempIndex == -1) {
                    return;
                }
                DeviceTable deviceInfo = event.getDeviceInfo();
                // An incoming record whose deviceCategory is "AK" is not copied into the list.
                if ("AK".equals(deviceInfo.deviceCategory)) {
                    return;
                }
                deviceList.set(tempIndex, deviceInfo);
                adapterDevice.setGroupData(deviceList);
                break;

            case 110://组合回路 - 列表
                if (mTabLayout.getSelectedTabPosition() != 2) {
                    return;
                }
                // The spinner is rebuilt from each new circuit list.
                mMultiList = event.getMultiList();
                initSpinner();

                break;
            case 113://组合回路 - 详情
                if (mTabLayout.getSelectedTabPosition() != 2) {
                    return;
                }
                // Each detail reply redraws the circuit area, showing the fragment that matches
                // the new gwDeviceCode.
                mMultiInfo = event.getMultiInfo();
                changeFrame();
                break;
            case 22://设备列表
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                // Stored before the null check, so a null result also clears the paging state and
                // later load-more calls stop at once.
                devicePage = event.getResultDevice();
                if (devicePage == null) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it. For example, 10 records
                // on page 1 followed by 10 on page 2 give 20 rows.
                if (devicePage.current == 1) {
                    deviceList.clear();
                }
                for (int i = 0; i < devicePage.records.size(); i++) {
                    deviceList.add(devicePage.records.get(i));
                }


                adapterDevice.setGroupData(deviceList);

                refreshLayout.finishLoadMore();
                // The device tab label becomes the count loaded so far, not the group's stored
                // deviceCount.
                mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + deviceList.size() + ")");
                break;
        }
        if (adapterDevice != null) {
            adapterDevice.DeviceEvent(event);
        }

    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // On the mode tab these two codes only close a waiting dialog that is still showing.
            case 4://设备上下线
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                if (swtDialog != null) {
                    if (swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 1://设备改变
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                if (swtDialog != null) {
                    if (swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 12://删除设备
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                // Removes the device from the list only if this group shows it, then updates the
                // tab count.
                DeviceTable dTemp = isInGroup(event.getDeviceId());
                if (dTemp != null) {
                    deviceList.remove(dTemp);
                    adapterDevice.setGroupData(deviceList);

                    mTabLayout.getTabAt(1).setText(getString(R.string.group_control_device) + "(" + deviceList.size() + ")");
                }
                break;
            case 7:
                if (mTabLayout.getSelectedTabPosition() != 1) {
                    return;
                }
                DeviceTable dTemp2 = isInGroup(event.getDeviceId());
                if (dTemp2 != null) {
                    // Requests fresh info for a device in this group.
                    DeviceManager.getManager().getDeviceInfo(dTemp2.deviceId);
                }
                break;
            case 9://多设备控制
                if (mTabLayout.getSelectedTabPosition() != 2) {
                    return;
                }

                if (isFont()) {
                    // Reloads the details only when the pushed batchControlId is the one currently
                    // shown and isFont() returns true.
                    if (mMultiInfo != null && event.getBatchControlId().equals(mMultiInfo.batchControlId)) {
                        DeviceManager.getManager().getMultiDeviceInfo(null, event.getBatchControlId(), null, null, null);
                    }
                }
                break;
        }

        if (adapterDevice != null) {
            adapterDevice.PushEvent(event);
        }

    }


    /**
     * Linear search by deviceId that returns the first match, or null when the list is absent or
     * has no match.
     */
    private DeviceTable isInGroup(String deviceId) {
        if (deviceList == null) {
            return null;
        }
        for (DeviceTable d : deviceList) {
            if (d.deviceId.equals(deviceId)) {
                return d;
            }
        }
        return null;
    }


    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 20://默认模式列表
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                // Also requires that the last tab set through setRecyclePosition was the mode tab.
                if (nowPosition != 0) {
                    return;
                }
                //添加睡眠和关闭模式
                groupEntities = event.getGroupModeList();
                GroupModeTable sleepEntity = new GroupModeTable();
                GroupModeTable offMode = new GroupModeTable();

                sleepEntity.groupId = mEntity.groupId;
                offMode.groupId = mEntity.groupId;
                // Both extra entries carry only the groupId. Inserting offMode at 0 and then
                // sleepEntity at 0 leaves the order sleep, off, then the stored modes.
                groupEntities.add(0, offMode);
                groupEntities.add(0, sleepEntity);

                adapterGroup.setData(groupEntities);
                refreshLayout.finishLoadMore();
                // A fresh list always ends edit mode, and updataData then restores the normal
                // toolbar.
                adapterGroup.setEditor(false);
                updataData();
                // Label uses the real size including the two local entries, for example 3 stored
                // modes give "(5)".
                mTabLayout.getTabAt(0).setText(getString(R.string.group_control_mode) + "(" + (groupEntities.size()) + ")");
                break;
            case 23://新增,删除组的模式
            case 26://编辑模式名字更新
            case 32://编辑模式
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                if (nowPosition == 0) {
                    // Waits 1000 ms before reloading the mode list, which comes back as code 20.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId, mEntity.groupId);

                        }
                    }, 1000);
                }
                break;

            case 15:
            case 17://成功调用接口，但socket返回失败
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                // Closes the waiting dialog without checking whether it is still showing.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }

                break;

            case 16:
            case 13://控制模式之前
                if (mTabLayout.getSelectedTabPosition() != 0) {
                    return;
                }
                if (swtDialog != null) {
                    if (swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                }
                // Opens a fresh waiting dialog. If no closing event arrives within
                // BaseConstance.WAITING_TIMEOUT, its auto-error listener switches it to the
                // timeout message and closes it after 1500 ms.
                swtDialog = new SweetAlertDialog(this, 5);
                swtDialog.setTitleText(getString(R.string.public_waiting));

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
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 601://增加模式中
                if (swtDialog != null) {
                    if (swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                }
                swtDialog = new SweetAlertDialog(this, 5);
                // Unlike the mode-control dialog, this posting dialog can be cancelled by the
                // user.
                swtDialog.setTitleText(getString(R.string.public_posting)).setCancancelable(true);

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
                break;

            case 602://增加模式成功
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                // Reloads the mode list 200 ms after the add succeeds, while edit mode is ended at
                // once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId, mEntity.groupId);

                    }
                }, 200);
                adapterGroup.setEditor(false);
                break;

            case 603://增加模式失败
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                adapterGroup.setEditor(false);
                break;

            default:
                return;
        }
    }


    @Override
    public void onBackPressed() {
        if (adapterGroup.isEditor()) {
            adapterGroup.setEditor(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9890 is handled, and only when a device was remembered by
        // onDeviceClick.
        if (requestCode == 9890) {
            if (tempClickDevice == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // A RESULT_OK opens the fault list for that device. Any other result calls
                // convert2Control again with the extra flag set to true.
                FaultListActivity.startActivityParent(this, tempClickDevice.deviceId, false);
            } else {
                SettingManager.getManager().convert2Control(this, tempClickDevice, true);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_control;
    }

    @Override
    protected void initData() {

    }
}
