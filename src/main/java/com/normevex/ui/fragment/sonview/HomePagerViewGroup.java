/*
 * Shows the current area's groups in a two-column pull-to-refresh grid and keeps it in step with
 * Otto bus events. Group lists are requested from GroupManager with the stored user's inAreaId on
 * pull, when the page becomes visible, and on certain push, area, user and update codes. A
 * GroupEvent with code 0 delivers the list, which is cached in the list field, passed to the
 * adapter and ends the refresh. Later group events patch that cached list, while certain login and
 * socket codes empty it.
 */
package com.normevex.ui.fragment.sonview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UpdateEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.adapter.HomeGroupAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePagerViewGroup extends BaseFragment  {

    private HomeGroupAdapter mHomeAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayout() {
        return R.layout.layout_home_pager;
    }

    @Override
    protected void initView(View view) {

        // With no stored user no request is made, so the refresh is ended at once; otherwise the
        // spinner runs until GroupEvent code 0 calls finishRefresh.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                UserTable table = LoginManager.getManager().readUserInfo();
                if(table != null)
                    GroupManager.getManager().getGroupList(table.inAreaId);
                else
                    refreshlayout.finishRefresh();
            }
        });

        RecycleScrollView recycleView = view.findViewById(R.id.homeRecycleView);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setHasFixedSize(true);
        recycleView.setFocusable(false);
        // Keeps up to 18 off-screen item views bound; the 6 dp spacing is converted to pixels for
        // the current screen density.
        recycleView.setItemViewCacheSize(18);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recycleView.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(getActivity(), 6)));

        // The host activity is cast to BaseActivity, so this fragment only works inside one.
        mHomeAdapter = new HomeGroupAdapter((BaseActivity)getActivity());
        mHomeAdapter.initGridTocher(recycleView,true,false);
        recycleView.setAdapter(mHomeAdapter);
    }

    @Override
    protected void initData() {

    }

    public HomeGroupAdapter getmHomeAdapter() {
        return mHomeAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible reloads the list; refreshLayout is null-checked because this
        // hint can arrive before initView has run.
        if(isVisibleToUser == true){
            UserTable table = LoginManager.getManager().readUserInfo();
            if(table != null)
                GroupManager.getManager().getGroupList(table.inAreaId);
            else if(refreshLayout != null)
                refreshLayout.finishRefresh();
        }
    }

    /**
     * Last list delivered by code 0, kept so code 34 can replace single groups in place; null
     * until the first list or a clearing event.
     */
    private List<GroupTable> list ;
    @Subscribe
    public void GroupEvent(GroupEvent event){
        switch (event.getCode()){
            case 0:{
                // group list received
                list = event.getGroupList();
                mHomeAdapter.setData(list);
                if(refreshLayout != null)
                    refreshLayout.finishRefresh(true);
                break;
            }
            case 34:
            {
                // replace the matching group with the updated info
                GroupTable table = event.getGroupInfo() ;
                // Every entry whose groupId equals the updated group's is replaced: an update for
                // groupId "g2" in [g1, g2] replaces index 1. The adapter then receives the same
                // list object again.
                for (int i = 0 ; i < list.size() ; i++){
                    GroupTable t = list.get(i);
                    if(table.groupId.equals(t.groupId)){
                        list.set(i,table);
                    }
                }
                mHomeAdapter.setData(list);
                break;
            }
            case 11:
            {
                // Code 11 starts autoRefresh after 1000 ms on the main handler, which runs the
                // refresh listener and so reloads the list.
                X2Application.getApp().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                },1000);
                break;
            }
            case 8:{
                // Code 8 asks GroupManager for the details of the group whose id the event
                // carries.
                GroupManager.getManager().getGroupInfo(event.getGroupId());
                break;
            }
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event){
        switch (event.getCode()){
            case -3:
            case -4:{
                // Clearing, or creating an empty list, leaves list non-null so a later code 34
                // loops over an empty list; the adapter gets a separate new empty list.
                if(list != null){
                    list.clear();
                }else{
                    list = new ArrayList<>();
                }
                mHomeAdapter.setData(new ArrayList<>());
                break;
            }
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event){
        switch (event.getCode()){
            case 3:
            case 12:
            {
                if(list != null){
                    list.clear();
                }else{
                    list = new ArrayList<>();
                }
                mHomeAdapter.setData(new ArrayList<>());
                break;
            }
        }
    }
    
    @Subscribe
    public void PushEvent(PushEvent pushEvent){
        // Acts when isHasFont is false, or when this page is visible and its parent fragment is
        // not hidden; only code 1 with a stored user then reloads the groups.
        if(pushEvent.isHasFont() == false || (getUserVisibleHint() == true && getParentFragment().isHidden() == false)){
            if(pushEvent.getCode() == 1 && LoginManager.getManager().readUserInfo() != null)
                GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event){
        // Only area code 0 triggers a reload, using the inAreaId read from the stored user at that
        // moment.
        if(event.getCode() != 0 )return ;
        if(LoginManager.getManager().readUserInfo() != null)
            GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
    }

    @Subscribe
    public void UserEvent(UserEvent event){
        // User events are dropped while this page is not visible or its parent is hidden; code 16
        // then reloads the groups.
        if(getUserVisibleHint() == false || getParentFragment().isHidden() == true)
            return ;
        switch (event.getCode()){
            case 16:{
                if(LoginManager.getManager().readUserInfo() != null)
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                break;
            }
        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event){
        // Code 2 redraws the current items, codes 3 and 4 call the adapter's selectAll and
        // selectUn, and code 6 reloads the list from GroupManager.
        switch (event.getCode()){
            case 2:
            {
                mHomeAdapter.notifyDataSetChanged();
                break;
            }
            case 3:
            {
                mHomeAdapter.selectAll();
                break;
            }
            case 4:
            {
                mHomeAdapter.selectUn();
                break;
            }
            case 6:
            {
                if(LoginManager.getManager().readUserInfo() != null)
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
                break;
            }
        }
    }

}
