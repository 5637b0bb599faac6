/*
 * Shows scenes in a two-column pull-to-refresh grid and keeps it in step with Otto bus events. The
 * page asks SceneManager for scene list type 1 on pull, when it becomes visible, and on area code
 * 0, user code 16 and scene code 21. A SceneEvent with code 1 and scene type 1 delivers the list,
 * which is filtered by frequency before reaching the adapter; code 0 ends the refresh as failed.
 * Certain login and socket codes empty the grid.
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
import com.normevex.db.table.SceneTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.adapter.HomeSceneAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePagerViewScene extends BaseFragment {

    private HomeSceneAdapter mHomeAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayout() {
        return R.layout.layout_home_pager;
    }
    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(LoginManager.getManager().isLogin())
                    SceneManager.getManager().getSceneList(1);
                else
                    refreshlayout.finishRefresh();
            }
        });

        RecycleScrollView recycleView = view.findViewById(R.id.homeRecycleView);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setHasFixedSize(true);
        recycleView.setFocusable(false);
        recycleView.setItemViewCacheSize(18);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recycleView.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(getActivity(), 6)));
        // The adapter is created inline and needs the host activity to be a BaseActivity.
        recycleView.setAdapter(mHomeAdapter = new HomeSceneAdapter((BaseActivity)getActivity()));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible; refreshLayout can still be null here if the
        // view has not been created.
        if(isVisibleToUser == true){
            if(LoginManager.getManager().isLogin())
                SceneManager.getManager().getSceneList(1);
            else if(refreshLayout != null)
                refreshLayout.finishRefresh();
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event){
        // Built fresh for each delivered list, so the adapter never shares a list with an earlier
        // event.
        List<SceneTable> mList ;
        switch (event.getCode()){
            case 1 :
                // Only type 1 lists, the type this page requests, are shown; other types return
                // before touching the adapter or the spinner.
                if(event.getSceneType() != 1)return ;
                // only scenes with a non-negative frequency are shown
                mList = new ArrayList<>();
                for (SceneTable sceneTable : event.getSceneList()){
                    // A scene with frequency 0 is kept, while one with frequency -1 is dropped.
                    if(sceneTable.frequency > -1)
                        mList.add(sceneTable);
                }
                mHomeAdapter.setData(mList);
                if(refreshLayout != null)
                    refreshLayout.finishRefresh(true);
                break;
            case 0 :
                // Code 0 ends the refresh with false, so the header shows a failed refresh and the
                // grid keeps its items.
                if(refreshLayout != null)
                    refreshLayout.finishRefresh(false);
                break;
            case 21:
            {
                // Code 21 only reloads while this page is visible and its parent fragment is not
                // hidden.
                if(getUserVisibleHint() == false || getParentFragment().isHidden() == true)
                    break;
                SceneManager.getManager().getSceneList(1);
                break;
            }
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event){
        switch (event.getCode()){
            case -3:
            case -4:{
                // Unlike the group page there is no cached list here, so clearing the adapter is
                // enough.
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
                mHomeAdapter.setData(new ArrayList<>());
                break;
            }
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event){
        // Area code 0 reloads without checking visibility or login.
        if(event.getCode() != 0 )return ;
        SceneManager.getManager().getSceneList(1);
    }

    @Subscribe
    public void UserEvent(UserEvent event){
        // User events are ignored while hidden; code 16 then reloads scene list type 1.
        if(getUserVisibleHint() == false || getParentFragment().isHidden() == true)
            return ;
        switch (event.getCode()){
            case 16:{
                SceneManager.getManager().getSceneList(1);
                break;
            }
        }
    }

}
