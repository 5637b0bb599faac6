/*
 * Lets the user bind and unbind the modes of one selected group in the parent area, shown as a
 * bound list and a not-bound list. Picking a group chip sets groupId and requests both mode lists;
 * the results come back on the Otto bus as GroupEvent and are cached in hasDevicePage and
 * notDevicePage. updataData is the one place that pushes these fields into the views, so each
 * handler first changes fields and then calls it. Binding goes through a one-mode confirm dialog
 * or a multi-select batch, and both end in AreaManager.bindZY; a matching AreaEvent then reloads
 * both lists.
 */
package com.normevex.ui.fragment;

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
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.normevex.ui.adapter.FlowGroupAdapter;
import com.normevex.ui.adapter.ZhaoYunDeviceAdapter;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for the expand header and the two batch-bind buttons; the other
 * clickable views get their own anonymous listeners in initRecycleView.
 */
public class ZhaoYunGroupModeFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRvHasRecycler;
    private RecyclerView mRvNotRecycler;
    private FlowGroupAdapter mFlowAdapter;
    private RecyclerView mRvCategoryRecycler;
    private ZhaoYunDeviceAdapter mRvHasAdapter;
    private ZhaoYunDeviceAdapter mRvNotAdapter;

    private TextView mTvHasCount;
    private TextView mTvNotCount;
    /**
     * Taken from the hosting activity in initView, so this fragment works only inside
     * SettingAIZhaoYunDeviceActivity; its areaId keys every request and filters incoming events.
     */
    private AreaTable mParent;
    private ImageView mIvHas;
    private ImageView mChkAlAll;
    private ImageView mChkUnAll;
    private TextView mTvMutilHasBind;
    private TextView mTvMutilNotBind;
    private ImageView mIvEditHas;
    private ImageView mIvEditNot;

    /**
     * Starts collapsed and is reset to collapsed whenever a different group chip is chosen.
     */
    private boolean isHasVisiable = false;
    /**
     * Replaced wholesale by each group-list event; chip positions from the flow adapter index into
     * it.
     */
    private List<GroupTable> groupList = new ArrayList<>();
    /**
     * Stays null until a chip is selected, so mode-list events are compared against it only after
     * a selection.
     */
    private String groupId = null;
    private int isMutile = 0;//0 no; 1 has; 2 not

    /**
     * Both stay null until the first mode-list event arrives, and updataData skips the matching
     * count and adapter while they are null.
     */
    private List<GroupModeTable> hasDevicePage;
    private List<GroupModeTable> notDevicePage;
    /**
     * Carries the mode from a row's bind or unbind tap across the dialog round trip to
     * onActivityResult.
     */
    private String tempModeId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_mode;
    }

    @Override
    protected void initView(View view) {
        // The cast throws if the fragment is hosted by any other activity.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mRvCategoryRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_category);
        mIvHas = view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas = view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        // Must run before updataData, which dereferences both device adapters.
        initRecycleView();
        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);
        // Applies the initial collapsed, no-selection state; the page lists are still null here,
        // so no counts are set.
        updataData();

        // The result comes back asynchronously as a GroupEvent with code 0 and fills the chip bar.
        GroupManager.getManager().getGroupList(mParent.areaId);
    }


    private void initRecycleView() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mRvCategoryRecycler.addItemDecoration(new SpaceItemDecoration(SmartUtil.dp2px(3)));
        mRvCategoryRecycler.setLayoutManager(flowLayoutManager);
        mFlowAdapter = new FlowGroupAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvCategoryRecycler.setAdapter(mFlowAdapter);
        mFlowAdapter.setListener(new FlowGroupAdapter.onFlowSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position is looked up in groupList, so it relies on the flow adapter showing
                // the same list that was last passed to setData.
                groupId = groupList.get(position).groupId;
                // Collapsing the bound list before reloading keeps the previous group's rows from
                // showing while the new lists load.
                isHasVisiable = false;
                initData();
            }
        });

        LinearLayoutManager hasLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setLayoutManager(hasLayoutManager);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setModeListener(new ZhaoYunDeviceAdapter.ItemModeListener() {
            @Override
            public void onBindClick(View view, int position, GroupModeTable mode) {
                // The request code passed to the dialog, 110 for bind and 111 for unbind, is the
                // one onActivityResult switches on.
                tempModeId = mode.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, mode.modeName), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, GroupModeTable mode) {
                tempModeId = mode.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, mode.modeName), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press turns on multi-select for this list only; value 1 makes updataData
                // show its checkboxes, select-all and edit controls.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // Keeps the select-all box in step with row checks, so unchecking one row after
                // select-all clears it.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });

        LinearLayoutManager notLayoutManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setLayoutManager(notLayoutManager);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setModeListener(new ZhaoYunDeviceAdapter.ItemModeListener() {
            @Override
            public void onBindClick(View view, int position, GroupModeTable mode) {
                tempModeId = mode.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, mode.modeName), R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, GroupModeTable mode) {
                tempModeId = mode.groupModeId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(), getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, mode.modeName), R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // Value 2 gives the not-bound list the same multi-select controls and hides those
                // of the bound list.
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
                // Toggles first, then passes the new state, so one tap both flips the icon and
                // applies it to every row.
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
                // The edit icon leaves multi-select; clearing the selections keeps stale checks
                // from showing when it is entered again.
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
        // Sends two requests for the same group, one per flag; GroupEvent stores a true-flag reply
        // in hasDevicePage and a false-flag reply in notDevicePage.
        GroupManager.getManager().getModeList(mParent.areaId, groupId, true);
        GroupManager.getManager().getModeList(mParent.areaId, groupId, false);
    }

    /**
     * Derives all view state from isHasVisiable, isMutile and the two cached pages, so calling it
     * again is harmless.
     */
    protected void updataData() {
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);
        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        // Reads the recycler visibility set a few lines above, so the batch button shows only in
        // has-list multi-select while that list is expanded; isMutile 1 with the list collapsed
        // hides it.
        mTvMutilHasBind.setVisibility(isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility(isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);

        // The count text is built by string concatenation, so a page of three modes shows "3".
        if (hasDevicePage != null) {
            mTvHasCount.setText("" + hasDevicePage.size());
            mRvHasAdapter.setMode(hasDevicePage);
        }

        if (notDevicePage != null) {
            mTvNotCount.setText("" + notDevicePage.size());
            mRvNotAdapter.setMode(notDevicePage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ai_zhaoyun_li_has_view:
                // Flips the expand state of the bound list; updataData also swaps the arrow icon
                // and the batch-button visibility.
                isHasVisiable = !isHasVisiable;
                updataData();
                break;
            case R.id.setting_ai_zhaoyun_has_bind:
                List<String> selectHas = mRvHasAdapter.getSelects();
                // An empty selection sends nothing, so tapping the button with no rows checked has
                // no effect.
                if (selectHas.size() > 0) {
                    // The last argument is false on this path from the bound list and true on the
                    // path from the not-bound list, matching the single-mode unbind and bind cases
                    // below.
                    AreaManager.getManager().bindZY(mParent.areaId, 3, selectHas, false);
                }
                break;
            case R.id.setting_ai_zhaoyun_not_bind:
                List<String> selectNot = mRvNotAdapter.getSelects();
                if (selectNot.size() > 0) {
                    AreaManager.getManager().bindZY(mParent.areaId, 3, selectNot, true);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 110 comes back from the bind confirm dialog that a row tap opened with tempModeId
            // set.
            case 110:
                if (resultCode == getActivity().RESULT_OK) {
                    // A null tempModeId sends nothing, so a bind never goes out without a mode id.
                    if (tempModeId != null) {
                        List<String> modeIds = new ArrayList<>();
                        modeIds.add(tempModeId);
                        AreaManager.getManager().bindZY(mParent.areaId, 3, modeIds, true);
                    } else {
                        tempModeId = null;
                    }
                }
                break;
            case 111:
                // The 111 case sends tempModeId without checking it for null.
                if (resultCode == getActivity().RESULT_OK) {
                    List<String> modeIds = new ArrayList<>();
                    modeIds.add(tempModeId);
                    AreaManager.getManager().bindZY(mParent.areaId, 3, modeIds, false);
                } else {
                    tempModeId = null;
                }
                break;
        }
    }

    /**
     * Handles two event codes: 20 carries one mode list for a group, tagged by getYun, and 0
     * carries the group list for an area with getYun null.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 20:
                // A code-20 event without the flag cannot be sorted into either list, so it is
                // dropped.
                if (event.getYun() == null) return;
                String eventGroupId = event.getGroupId();
                // Replies for a group other than the current one are ignored, so a late reply
                // after switching chips does not overwrite the shown lists.
                if (!groupId.equals(eventGroupId)) return;
                if (event.getYun()) {
                    hasDevicePage = event.getGroupModeList();
                } else {
                    notDevicePage = event.getGroupModeList();
                }
                updataData();
                break;
            // Group lists for other areas are ignored; the current groupId is passed so the
            // adapter can mark the selected chip again.
            case 0:
                if (event.getYun() != null) return;
                if (!event.getAreaId().equals(mParent.areaId)) return;
                groupList = event.getGroupList();
                mFlowAdapter.setData(groupList, groupId);
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            // Reloads both mode lists after a bind or unbind of type 3, the type this fragment
            // always passes to bindZY.
            case 13:
                if (event.getZhaoYunType() == 3) {
                    initData();
                }
                break;
        }
    }

    /**
     * Returns true to consume back while multi-select is on, leaving that mode without leaving the
     * screen; selections are kept, unlike the edit icon path.
     */
    @Override
    public boolean onBackPressed() {
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
