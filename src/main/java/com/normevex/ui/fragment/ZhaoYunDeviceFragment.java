/*
 * Shows the devices of one area as two lists, bound and not bound, filtered by a device category
 * picked from a flow-layout chip list. Categories and both device lists are requested through
 * DeviceManager, and the replies arrive later as Otto DeviceEvent posts, which store the pages and
 * redraw. Binding and unbinding go through AreaManager.bindZY, either for one device after a
 * yes/no dialog whose answer returns in onActivityResult, or for a multi-selected batch. The
 * fields isMutile, isHasVisiable and category hold the screen state, and updataData is the one
 * method that maps that state and the stored pages onto the views.
 */
package com.normevex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.DeviceCategoryTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.normevex.ui.adapter.FlowCategoryAdapter;
import com.normevex.ui.adapter.ZhaoYunDeviceAdapter;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered listener only for the expand header and the two batch buttons; the other clickable
 * views get their own anonymous listeners in initRecycleView.
 */
public class ZhaoYunDeviceFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvHasCount, mTvNotCount, mTvMutilHasBind, mTvMutilNotBind;
    private RecyclerView mRvHasRecycler, mRvNotRecycler, mRvCategoryRecycler;
    private ImageView mIvHas, mChkAlAll, mChkUnAll, mIvEditHas, mIvEditNot;

    private ZhaoYunDeviceAdapter mRvHasAdapter, mRvNotAdapter;

    private FlowCategoryAdapter mFlowAdapter;

    private AreaTable mParent;

    /**
     * Whether the bound list is expanded; it starts collapsed.
     */
    private boolean isHasVisiable = false;

    /**
     * Last page received for each list, null until the first matching DeviceEvent 49 arrives.
     */
    private DeviceBean hasDevicePage, notDevicePage;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_device;
    }

    /**
     * Categories from the latest DeviceEvent 13; the chip adapter's positions index into this
     * list.
     */
    private List<DeviceCategoryTable> flowList = new ArrayList<>();

    /**
     * Current category filter, null for none; it is sent with every list request and compared
     * against incoming pages.
     */
    private String category = null;

    /**
     * Being one int, at most one list can be in multi-select at a time.
     */
    private int isMutile = 0;//是否多选 0 单选 1 已绑定多选 2 未绑定

    @Override
    protected void initView(View view) {
        // Requires the host to be SettingAIZhaoYunDeviceActivity with mParent already set,
        // otherwise the cast or the later areaId reads fail.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = (RecyclerView) view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = (RecyclerView) view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mRvCategoryRecycler = (RecyclerView) view.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        mIvHas = (ImageView) view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = (ImageView) view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = (ImageView) view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas = (ImageView) view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = (ImageView) view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);


        initRecycleView();


        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);


        // Runs before any data exists, so only the visibility state is applied; both pages are
        // still null.
        updataData();

        // The reply comes back as DeviceEvent 13 and is accepted only if its areaId matches
        // mParent.
        DeviceManager.getManager().getDevicesCategory(mParent.areaId);

    }

    private void initRecycleView() {
        //流式布局管理器
        FlowLayoutManager manager = new FlowLayoutManager();
        mRvCategoryRecycler.addItemDecoration(new SpaceItemDecoration(SmartUtil.dp2px(3)));
        mRvCategoryRecycler.setLayoutManager(manager);

        mFlowAdapter = new FlowCategoryAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvCategoryRecycler.setAdapter(mFlowAdapter);

        mFlowAdapter.setListener(new FlowCategoryAdapter.onFlowSelectListener() {
            @Override
            public void onSelect(int position) {
                // Changing the category collapses the bound list, but no redraw happens here; the
                // collapse shows once a DeviceEvent 49 reply calls updataData.
                category = flowList.get(position).deviceCategory;
                isHasVisiable = false;
                initData();
            }
        });


        LinearLayoutManager hasLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setLayoutManager(hasLayoutManager);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setDeviceListener(new ZhaoYunDeviceAdapter.ItemDeviceListener() {
            @Override
            public void onBindClick(View view, int position, DeviceTable record) {
                // Shared by both adapters and read back in onActivityResult, so the most recent
                // click decides which device the dialog result applies to.
                tempDeviceId = record.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity()
                        , getString(R.string.public_please_sure)
                        , getString(R.string.zhaoyun_config_tip_bind, record.name)
                        , R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, DeviceTable record) {
                tempDeviceId = record.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity()
                        , getString(R.string.public_please_sure)
                        , getString(R.string.zhaoyun_config_tip_unbind, record.name)
                        , R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press in the bound list switches to mode 1, which hides the not-bound
                // checkboxes via updataData.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // Keeps the select-all icon in step when single rows are toggled.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });

        LinearLayoutManager notLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setLayoutManager(notLayoutManager);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0));

        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setDeviceListener(new ZhaoYunDeviceAdapter.ItemDeviceListener() {
            @Override
            public void onBindClick(View view, int position, DeviceTable record) {
                tempDeviceId = record.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity()
                        , getString(R.string.public_please_sure)
                        , getString(R.string.zhaoyun_config_tip_bind, record.name)
                        , R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, DeviceTable record) {
                tempDeviceId = record.deviceId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity()
                        , getString(R.string.public_please_sure)
                        , getString(R.string.zhaoyun_config_tip_unbind, record.name)
                        , R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                isMutile = 2;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                mChkUnAll.setSelected(mRvNotAdapter.isSelectAll());
            }
        });

        mChkAlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon first, then pushes the new state to every row.
                mChkAlAll.setSelected(!mChkAlAll.isSelected());
                mRvHasAdapter.selectAll(mChkAlAll.isSelected());
            }
        });
        mChkUnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChkUnAll.setSelected(!mChkUnAll.isSelected());
                mRvNotAdapter.selectAll(mChkUnAll.isSelected());
            }
        });
        mIvEditHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving multi-select clears the adapter's selections before the checkboxes are
                // hidden.
                isMutile = 0;
                mRvHasAdapter.clearSelect();
                updataData();
            }
        });

        mIvEditNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMutile = 0;
                mRvNotAdapter.clearSelect();
                updataData();
            }
        });
    }

    @Override
    protected void initData() {

        // One request per list: the DeviceEvent 49 handler stores replies with isYun 1 into
        // hasDevicePage and 0 into notDevicePage.
        DeviceManager.getManager().getDeviceList(mParent.areaId, category, null, 1, 0);
        DeviceManager.getManager().getDeviceList(mParent.areaId, category, null, 0, 0);
    }

    protected void updataData() {

        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);

        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);

        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);

        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);

        // The bound batch button also needs the bound list expanded, so collapsing it in mode 1
        // hides the button while the checkboxes stay.
        mTvMutilHasBind.setVisibility(isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility(isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);

        // Counts show total as text, e.g. a total of 7 shows "7".
        if (hasDevicePage != null) {
            mTvHasCount.setText(hasDevicePage.total + "");
            mRvHasAdapter.setDevice(hasDevicePage.records);
        }
        if (notDevicePage != null) {
            mTvNotCount.setText(notDevicePage.total + "");
            mRvNotAdapter.setDevice(notDevicePage.records);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.setting_ai_zhaoyun_li_has_view: {
                isHasVisiable = !isHasVisiable;
                updataData();
            }
            break;
            case R.id.setting_ai_zhaoyun_has_bind: {
                // An empty selection sends nothing. The last bindZY argument is false on this
                // bound-list batch and on dialog 111, and true on the not-bound batch and dialog
                // 110.
                List<String> selects = mRvHasAdapter.getSelects();
                if (selects.size() > 0)
                    AreaManager.getManager().bindZY(mParent.areaId, 0, selects, false);
            }
            break;
            case R.id.setting_ai_zhaoyun_not_bind: {
                List<String> selects = mRvNotAdapter.getSelects();
                if (selects.size() > 0)
                    AreaManager.getManager().bindZY(mParent.areaId, 0, selects, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Device id awaiting the yes/no dialog answer.
     */
    private String tempDeviceId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 110: confirm bind, 111: confirm unbind
            case 110: {
                if (resultCode == Activity.RESULT_OK) {
                    if (tempDeviceId != null) {
                        List<String> list = new ArrayList<>();
                        list.add(tempDeviceId);
                        // Sent as a one-item list, the same shape as a batch.
                        AreaManager.getManager().bindZY(mParent.areaId, 0, list, true);
                    } else {
                        tempDeviceId = null;
                    }
                }
            }
            break;
            case 111: {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = new ArrayList<>();
                    list.add(tempDeviceId);
                    AreaManager.getManager().bindZY(mParent.areaId, 0, list, false);
                } else {
                    tempDeviceId = null;
                }
            }
            break;
        }
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        // Code 13 carries the category list, code 49 a page of devices.
        switch (event.getCode()) {

            case 13: {
                if (!event.getAreaId().equals(mParent.areaId))
                    return;
                // A null list keeps the previous flowList; the current category is passed so the
                // adapter can mark it.
                if (event.getCategoryList() != null)
                    flowList = event.getCategoryList();
                mFlowAdapter.setData(flowList, category);
            }
            break;
            case 49: {

                if (event.getIsYun() == null)
                    return;
                String category = event.getCategory();
                // Null-safe match of the page's category against the current filter, e.g. filter
                // "A" with an event for null, or filter null with an event for "A", is dropped as
                // a stale reply.
                if (this.category == null ? category != null : !this.category.equals(category))
                    return;
                int isYun = event.getIsYun();
                // Values other than 0 and 1 store nothing but still trigger a redraw.
                if (isYun == 0) {
                    notDevicePage = event.getResultDevice();
                } else if (isYun == 1) {
                    hasDevicePage = event.getResultDevice();
                }
                updataData();
            }
        }
    }


    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 13: {
                // Only zhaoYunType 0 refetches both lists; isHasVisiable is left as is, unlike a
                // category pick.
                if (event.getZhaoYunType() == 0) {
                    initData();
                }
            }
            break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only to leave multi-select; it returns true then and false otherwise.
        // Adapter selections are not cleared on this path.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
