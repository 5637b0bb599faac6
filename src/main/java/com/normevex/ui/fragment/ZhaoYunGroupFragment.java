/*
 * Shows two lists of groups for the host activity's area: those delivered with the yun flag true
 * (the "has" list) and false (the "not" list). The user can bind or unbind one group through a
 * yes/no dialog, or select several in a multi-select mode and act on them together. initData asks
 * GroupManager for both lists, the Otto-subscribed GroupEvent handler stores each one as it
 * arrives, and updataData redraws the screen. The fields isHasVisiable, isMutile and tempGroupId
 * hold the UI state that the click handlers, dialog results and back handling all share.
 */
package com.normevex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.normevex.ui.adapter.ZhaoYunDeviceAdapter;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunGroupFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvHasCount;
    private TextView mTvNotCount;
    private ImageView mIvHas;
    private ImageView mIvEditHas;
    private ImageView mIvEditNot;
    private RecyclerView mRvHasRecycler;
    private RecyclerView mRvNotRecycler;

    /**
     * Area whose groups are shown; it is read from the host activity in initView, and its areaId
     * filters incoming events and scopes every bindZY call.
     */
    private AreaTable mParent;
    private ZhaoYunDeviceAdapter mRvHasAdapter;
    private ZhaoYunDeviceAdapter mRvNotAdapter;
    /**
     * Whether the "has" list is expanded; a tap on the header image toggles it.
     */
    private boolean isHasVisiable = false;
    /**
     * Multi-select mode: 0 means off, 1 means the "has" list is selecting and 2 means the "not"
     * list is selecting, so only one list can be in this mode at a time.
     */
    private int isMutile = 0;
    /**
     * Both lists stay null until the first matching GroupEvent, and updataData skips a null list
     * rather than clearing its adapter.
     */
    private List<GroupTable> hasGroupList;
    private List<GroupTable> notGroupList;
    private ImageView mChkAlAll;
    private ImageView mChkUnAll;
    private TextView mTvMutilHasBind;
    private TextView mTvMutilNotBind;

    @Override
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_group;
    }

    @Override
    protected void initView(View view) {
        // The host must be a SettingAIZhaoYunDeviceActivity, or this cast throws; mParent must be
        // set before initData or any event handler uses mParent.areaId.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
        mIvHas = view.findViewById(R.id.setting_ai_zhaoyun_li_has_view);
        mChkAlAll = view.findViewById(R.id.setting_ai_zhaoyun_al_all);
        mChkUnAll = view.findViewById(R.id.setting_ai_zhaoyun_un_all);
        mTvMutilHasBind = view.findViewById(R.id.setting_ai_zhaoyun_has_bind);
        mTvMutilNotBind = view.findViewById(R.id.setting_ai_zhaoyun_not_bind);
        mIvEditHas = view.findViewById(R.id.setting_ai_zhaoyun_iv_has_edit);
        mIvEditNot = view.findViewById(R.id.setting_ai_zhaoyun_iv_not_edit);
        // The adapters are created here and the views are looked up first, because the listeners
        // installed inside initRecycleView use those views.
        initRecycleView();
        view.findViewById(R.id.setting_ai_zhaoyun_li_has_view).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_has_bind).setOnClickListener(this);
        view.findViewById(R.id.setting_ai_zhaoyun_not_bind).setOnClickListener(this);
        // Applies the starting state: the "has" list is collapsed and multi-select is off.
        updataData();
    }

    /**
     * Builds one adapter per list with the same callbacks, except that a long press turns on
     * multi-select for that list only (mode 1 or 2) and a check change keeps that list's
     * select-all box in step.
     */
    private void initRecycleView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvHasRecycler.setLayoutManager(mLayoutManager);
        mRvHasRecycler.addItemDecoration(
                new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity) getActivity()), 0, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setGroupListener(new ZhaoYunDeviceAdapter.ItemGroupListener() {
            @Override
            public void onBindClick(View view, int position, GroupTable group) {
                // The group id is saved before the dialog opens because the dialog reports back
                // only through onActivityResult, with request code 110 for bind and 111 for
                // unbind.
                tempGroupId = group.groupId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, group.name),
                        R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, GroupTable group) {
                tempGroupId = group.groupId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, group.name),
                        R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // The select-all box mirrors the adapter, so unchecking one row clears it and
                // checking the last row sets it.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });

        mLayoutManager = new LinearLayoutManager(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvNotRecycler.setLayoutManager(mLayoutManager);
        mRvNotRecycler.addItemDecoration(
                new RecycleViewDivider(((SettingAIZhaoYunDeviceActivity) getActivity()), 0, 1, 0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter(((SettingAIZhaoYunDeviceActivity) getActivity()));
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setGroupListener(new ZhaoYunDeviceAdapter.ItemGroupListener() {
            @Override
            public void onBindClick(View view, int position, GroupTable group) {
                tempGroupId = group.groupId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, group.name),
                        R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, GroupTable group) {
                tempGroupId = group.groupId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, group.name),
                        R.color.toolbarBackColorDarl, 111);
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
                // The box flips its own selected state first, and then the adapter copies that new
                // state to every row.
                mChkAlAll.setSelected(!mChkAlAll.isSelected());//设置是否选中
                //全选
                mRvHasAdapter.selectAll(mChkAlAll.isSelected());
            }
        });

        mChkUnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChkUnAll.setSelected(!mChkUnAll.isSelected());//设置是否选中
                //全选
                mRvNotAdapter.selectAll(mChkUnAll.isSelected());
            }
        });

        mIvEditHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving multi-select also clears the selections, so rows checked earlier do not
                // carry over into the next session.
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
        // Requests both lists, true for the "has" list and false for the "not" list; the results
        // come back through GroupEvent and not as return values.
        GroupManager.getManager().getGroupList(mParent.areaId, true);
        GroupManager.getManager().getGroupList(mParent.areaId, false);
    }

    /**
     * Redraws all UI state from the fields, so each handler only changes state and then calls
     * this. For example, with isHasVisiable false and isMutile 1, the "has" list is hidden, so its
     * bulk button stays hidden even though the select-all box and exit icon are shown.
     */
    public void updataData() {
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);
        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        // The bulk button depends on the recycler's current visibility, which is why it is set
        // after the recycler's own visibility just above.
        mTvMutilHasBind.setVisibility(isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility(isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);
        if (hasGroupList != null) {
            mTvHasCount.setText("" + hasGroupList.size());
            mRvHasAdapter.setGroup(hasGroupList);
        }
        if (notGroupList != null) {
            mTvNotCount.setText("" + notGroupList.size());
            mRvNotAdapter.setGroup(notGroupList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ai_zhaoyun_li_has_view:
                isHasVisiable = !isHasVisiable;
                updataData();
                break;
            case R.id.setting_ai_zhaoyun_has_bind:
                List<String> selects = mRvHasAdapter.getSelects();
                // Nothing is sent when no rows are checked. The "has" list passes false, the same
                // flag the single-item unbind uses, while the "not" list passes true, the same
                // flag the single-item bind uses.
                if (selects.size() > 0)
                    AreaManager.getManager().bindZY(mParent.areaId, 1, selects, false);
                break;
            case R.id.setting_ai_zhaoyun_not_bind:
                List<String> selects1 = mRvNotAdapter.getSelects();
                if (selects1.size() > 0)
                    AreaManager.getManager().bindZY(mParent.areaId, 1, selects1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the group picked from a row until the yes/no dialog returns; it is shared by both
     * adapters' callbacks.
     */
    private String tempGroupId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, meaning the user confirmed, sends a request; it wraps the one saved id
        // in a list because bindZY takes a list of ids.
        if (requestCode == 110) {//绑定
            if (resultCode == Activity.RESULT_OK) {
                if (tempGroupId != null) {
                    List<String> list = new ArrayList<>();
                    list.add(tempGroupId);
                    AreaManager.getManager().bindZY(mParent.areaId, 1, list, true);
                } else
                    tempGroupId = null;
            }
        } else if (requestCode == 111) {//解绑
            if (resultCode == Activity.RESULT_OK) {
                List<String> list = new ArrayList<>();
                list.add(tempGroupId);
                AreaManager.getManager().bindZY(mParent.areaId, 1, list, false);
            } else {
                tempGroupId = null;
            }
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        if (event.getCode() == 0) {
            if (!event.getAreaId().equals(mParent.areaId)) return;
            if(event.getYun() ==null)return;
            if (event.getYun()) {
                hasGroupList = event.getGroupList();
            } else {
                notGroupList = event.getGroupList();
            }
            updataData();
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        // Code 13 with zhaoYunType 1 reloads both lists, so a bind or unbind shows up in the right
        // list once the new lists arrive.
        if (event.getCode() == 13) {
            if (event.getZhaoYunType() == 1)
                initData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // A back press while multi-select is on only exits that mode and returns true to consume
        // it; otherwise false lets the host handle the press. Row selections are not cleared on
        // this path.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
