/*
 * Shows the scenes of one area in two lists, one fetched with flag 1 and one with flag 0, and lets
 * the user bind or unbind them one at a time through a confirmation dialog or in bulk through
 * multi-select. initData asks SceneManager for both lists, and the answers arrive as Otto
 * SceneEvents that fill hasSceneList and notSceneList before updataData redraws. Every change goes
 * through AreaManager.bindZY with type 2, and an AreaEvent of that type triggers a full reload.
 * For single-item actions, the scene id is held in tempSceneId between opening the dialog and
 * handling its result in onActivityResult.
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
import com.normevex.db.table.SceneTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.SceneManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.normevex.ui.adapter.ZhaoYunDeviceAdapter;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunSceneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Area taken from the host activity; its areaId keys every request and filters incoming
     * events.
     */
    private AreaTable mParent;
    /**
     * Whether the bound list is expanded. It only takes effect once updataData runs, and the
     * header tap toggles it.
     */
    private boolean isHasVisiable = false;
    // 0: no multi-select, 1: multi-select in the bound list, 2: multi-select in the unbound list
    private int isMutile = 0;
    private TextView mTvHasCount;
    private TextView mTvNotCount;
    private RecyclerView mRvHasRecycler;
    private RecyclerView mRvNotRecycler;
    private ImageView mIvHas;
    private ImageView mChkAlAll;
    private ImageView mChkUnAll;
    private TextView mTvMutilHasBind;
    private TextView mTvMutilNotBind;
    private ZhaoYunDeviceAdapter mRvHasAdapter;
    private ZhaoYunDeviceAdapter mRvNotAdapter;
    private ImageView mIvEditHas;
    private ImageView mIvEditNot;
    /**
     * Scene id picked for a single bind or unbind, kept until the dialog result comes back.
     */
    private String tempSceneId;
    /**
     * Stays null until the matching SceneEvent arrives; updataData leaves the count and adapter
     * alone while it is null.
     */
    private List<SceneTable> hasSceneList;
    private List<SceneTable> notSceneList;

    @Override
    protected void initView(View view) {
        // The cast means this fragment must be hosted by SettingAIZhaoYunDeviceActivity, otherwise
        // a ClassCastException is thrown here.
        mParent = ((SettingAIZhaoYunDeviceActivity) getActivity()).mParent;
        mTvHasCount = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_tv_has);
        mTvNotCount = (TextView) view.findViewById(R.id.setting_ai_zhaoyun_tv_not);
        mRvHasRecycler = (RecyclerView) view.findViewById(R.id.setting_ai_zhaoyun_rv_has);
        mRvNotRecycler = (RecyclerView) view.findViewById(R.id.setting_ai_zhaoyun_rv_not);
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
    }

    /**
     * Both adapters get the same dialog callbacks. They differ only in the isMutile value a long
     * press sets (1 or 2) and in which select-all icon they drive.
     */
    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setLayoutManager(manager);
        mRvHasRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvHasAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvHasRecycler.setAdapter(mRvHasAdapter);
        mRvHasAdapter.setSceneListener(new ZhaoYunDeviceAdapter.ItemSceneListener() {
            @Override
            public void onBindClick(View view, int position, SceneTable Scene) {
                tempSceneId = Scene.sceneId;
                // Request code 110 marks a bind confirmation; onActivityResult matches on it to
                // call bindZY with true.
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, Scene.name),
                        R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, SceneTable Scene) {
                tempSceneId = Scene.sceneId;
                // Request code 111 marks an unbind confirmation, handled in onActivityResult with
                // false.
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, Scene.name),
                        R.color.toolbarBackColorDarl, 111);
            }

            @Override
            public void onLongClick(View view, int position) {
                // isMutile is a single value, so entering multi-select here takes the other list
                // out of it when updataData redraws.
                isMutile = 1;
                updataData();
            }

            @Override
            public void onCheckChange(View view, int position) {
                // Keeps the select-all icon in step with item checks, e.g. unchecking one of three
                // selected rows clears it.
                mChkAlAll.setSelected(mRvHasAdapter.isSelectAll());
            }
        });
        LinearLayoutManager notManager = new LinearLayoutManager((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setLayoutManager(notManager);
        mRvNotRecycler.addItemDecoration(new RecycleViewDivider((SettingAIZhaoYunDeviceActivity) getActivity(), 0, 1, 0));
        mRvNotAdapter = new ZhaoYunDeviceAdapter((SettingAIZhaoYunDeviceActivity) getActivity());
        mRvNotRecycler.setAdapter(mRvNotAdapter);
        mRvNotAdapter.setSceneListener(new ZhaoYunDeviceAdapter.ItemSceneListener() {
            @Override
            public void onBindClick(View view, int position, SceneTable Scene) {
                tempSceneId = Scene.sceneId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_bind, Scene.name),
                        R.color.toolbarBackColorDarl, 110);
            }

            @Override
            public void onUnBindClick(View view, int position, SceneTable Scene) {
                tempSceneId = Scene.sceneId;
                _Dialog.showYesOrNo((SettingAIZhaoYunDeviceActivity) getActivity(),
                        getString(R.string.public_please_sure),
                        getString(R.string.zhaoyun_config_tip_unbind, Scene.name),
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
                // Toggles the icon first, then pushes its new state to every row, so the icon and
                // rows agree.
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
                // Leaving multi-select clears the selection, so the next long press starts with
                // nothing checked.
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
    protected int getLayout() {
        return R.layout.fragment_setting_ai_zhaoyun_scene;
    }

    @Override
    protected void initData() {
        // Flag 1 requests the bound list and 0 the other. Both answers arrive asynchronously and
        // each fills its own field, so their order does not matter.
        SceneManager.getManager().getZhaoYunSceneList(mParent.areaId,-1,1);
        SceneManager.getManager().getZhaoYunSceneList(mParent.areaId,-1,0);
    }

    /**
     * Recomputes every visibility from isHasVisiable and isMutile and reloads the adapters, so it
     * can be called after any state change. Example: with isMutile 1 and the bound list collapsed,
     * the select-all and edit icons show but the batch button stays hidden.
     */
    public void updataData() {
        mRvHasRecycler.setVisibility(isHasVisiable ? View.VISIBLE : View.GONE);
        mIvHas.setImageResource(isHasVisiable ? R.drawable.ic_btn_click_up : R.drawable.ic_btn_click_down);
        mChkAlAll.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mChkUnAll.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        mIvEditHas.setVisibility(isMutile == 1 ? View.VISIBLE : View.GONE);
        mIvEditNot.setVisibility(isMutile == 2 ? View.VISIBLE : View.GONE);
        // Reads the recycler visibility set a few lines above, so that line must run first or the
        // batch button follows the previous state.
        mTvMutilHasBind.setVisibility(isMutile == 1 && mRvHasRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMutilNotBind.setVisibility(isMutile == 2 && mRvNotRecycler.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mRvHasAdapter.setViewCheck(isMutile == 1);
        mRvNotAdapter.setViewCheck(isMutile == 2);
        if (hasSceneList != null) {
            // Concatenating with an empty string turns the size into text; calling setText with a
            // bare int would be treated as a string resource id.
            mTvHasCount.setText("" + hasSceneList.size());
            mRvHasAdapter.setScene(hasSceneList);
        }
        if (notSceneList != null) {
            mTvNotCount.setText("" + notSceneList.size());
            mRvNotAdapter.setScene(notSceneList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_ai_zhaoyun_li_has_view:
                // Tapping the header toggles whether the bound list is expanded.
                isHasVisiable=!isHasVisiable;
                updataData();
                break;
            case R.id.setting_ai_zhaoyun_has_bind:
                // Batch action on the bound list passes false, like the unbind dialog. An empty
                // selection sends nothing, and multi-select is not left here; the lists refresh
                // through the AreaEvent handler.
                List<String> selects = mRvHasAdapter.getSelects();
                if(selects.size()>0){
                    AreaManager.getManager().bindZY(mParent.areaId,2,selects,false);
                }
                break;
            case R.id.setting_ai_zhaoyun_not_bind:
                List<String> selects1 = mRvNotAdapter.getSelects();
                if(selects1.size()>0){
                    // Batch action on the unbound list passes true, like the bind dialog.
                    AreaManager.getManager().bindZY(mParent.areaId,2,selects1,true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Confirmed bind from the dialog opened with request code 110; the single chosen id is
            // wrapped in a list because bindZY takes a list.
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    if(tempSceneId!=null){
                        List<String> list = new ArrayList<>();
                        list.add(tempSceneId);
                        AreaManager.getManager().bindZY(mParent.areaId,2, list,true);
                    }else{
                        tempSceneId = null;
                    }
                }
                break;
            // Confirmed unbind from the dialog opened with request code 111, sent with false; a
            // cancelled dialog drops the held id.
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = new ArrayList<>();
                    list.add(tempSceneId);
                    AreaManager.getManager().bindZY(mParent.areaId,2, list,false);
                }else{
                    tempSceneId = null;
                }
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Only code 20 carries scene lists; events for any other area are ignored so the lists
        // never mix areas.
        if (event.getCode() == 20) {
            if (!event.getAreaId().equals(mParent.areaId)) {
                return;
            }
            // isYun 1 answers the flag-1 request and fills the bound list from getSceneList; any
            // other value fills the unbound list from getSceneNotList.
            if (event.getIsYun() == 1) {
                hasSceneList = event.getSceneList();
            } else {
                notSceneList = event.getSceneNotList();
            }
            updataData();
            return;
        }
    }
    @Subscribe
    public void AreaEvent(AreaEvent event) {
        // Code 13 with zhaoYunType 2 matches the type this fragment passes to bindZY. It
        // re-requests both lists, because a bind or unbind moves scenes between them.
        if (event.getCode() == 13){
            if(event.getZhaoYunType()!=2){
                return;
            }
            initData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While in multi-select, back leaves that mode and returns true to consume the press;
        // otherwise it returns false so the host handles it.
        if (isMutile != 0) {
            isMutile = 0;
            updataData();
            return true;
        }
        return false;
    }
}
