/*
 * Shows the type-0 scene list in a pull-to-refresh RecyclerView and keeps it in step with
 * SceneManager. Any reload calls getSceneList(0), and the answer comes back later as a SceneEvent
 * with code 1, which fills the adapter and ends the refresh. Card callbacks open SceneActivity,
 * delete a scene after a confirmation dialog, toggle its status, and send the new order after a
 * drag. Login and socket events empty the list. The event handlers use the adapter and
 * refreshLayout that initView creates.
 */
package com.normevex.ui.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.SceneTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.scene.SceneActivity;
import com.normevex.ui.adapter.AutoSceneAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class AutoSceneFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AutoSceneAdapter adapter;

    @Override
    protected int getLayout() {
        // The layout must contain the groupRecycle and refreshLayout ids looked up in initRecycle.
        return R.layout.fragment_group;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View v) {
        initRecycle(v);
    }

    private void initRecycle(View v) {
        recyclerView = v.findViewById(R.id.groupRecycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The cast needs the host activity to be a BaseActivity, or a ClassCastException is
        // thrown.
        adapter = new AutoSceneAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(adapter);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animationController);
        adapter.initTocher(recyclerView, true, true);
        adapter.setListener(new AutoSceneAdapter.Listener() {
            @Override
            public void onCardClick(int position, SceneTable sceneTable) {
                SceneActivity.startActivity((BaseActivity) getActivity(), sceneTable);
            }

            @Override
            public void onCardLongClick(int position, SceneTable sceneTable) {

            }

            @Override
            public void onCardSetting(int position, SceneTable sceneTable) {

            }

            @Override
            public void onCardDelete(int position, SceneTable sceneTable) {
                CommomDialog deleteDialog = new CommomDialog(getActivity(), R.style.dialog, getString(R.string.scene_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The deletion goes to SceneManager by sceneId. notifyDataSetChanged below
                        // runs on both answers, so the list is redrawn even when the user
                        // declines.
                        if (confirm) {
                            dialog.dismiss();
                            SceneManager.getManager().deleteScene(sceneTable.sceneId);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }).setTitle(getString(R.string.public_please_sure));
                deleteDialog.show();
            }

            @Override
            public void onSwitchClick(int position, SceneTable sceneTable, boolean isOpen) {
                // Opening writes 3 and closing writes 2 into the table before it is passed to
                // changeSceneStatus.
                sceneTable.executeStatus = isOpen ? 3 : 2;
                SceneManager.getManager().changeSceneStatus(sceneTable);
            }

            @Override
            public void onCardMove(int oldPosition, int newPosition, SceneTable sceneTable) {

            }

            @Override
            public void onMoveFinish() {
                // The adapter's order is read 200 ms later on a Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<SceneTable> items = adapter.getItems();
                        // With an empty list, no sort request is sent.
                        if (items.size() > 0) {
                            List<sort_req.Sort> sorts = new ArrayList<>();
                            // Each seqNo is the item's index, so a list [A, B, C] sends A=0, B=1,
                            // C=2.
                            for (int i = 0; i < items.size(); i++) {
                                sort_req.Sort sort = new sort_req.Sort();
                                sort.objectId = items.get(i).sceneId;
                                sort.seqNo = i;
                                sorts.add(sort);
                            }
                            // The list of sorts is sent with type code 3 and the userId of the
                            // stored user info.
                            DeviceManager.getManager().sortItems(3, LoginManager.getManager().readUserInfo().userId, sorts);
                        }
                    }
                }, 200);
            }
        });

        refreshLayout = v.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When logged out, no request is made, so the spinner is stopped here. Otherwise
                // it stops when a SceneEvent with code 1 or 0 arrives.
                if (LoginManager.getManager().isLogin()) {
                    SceneManager.getManager().getSceneList(0);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        updataData();
    }


    private void updataData() {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible it asks for the type-0 list, and the reply comes
        // back through SceneEvent code 1.
        if (isVisibleToUser) {
            SceneManager.getManager().getSceneList(0);
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Scene lists of other types come through the same event and are dropped, so they
                // never replace this page's data.
                if (event.getSceneType() != 0) {
                    return;
                }
                adapter.setData(event.getSceneList());
                refreshLayout.finishRefresh(true);
                break;
            case 7:
            case 10:
            case 21:
            case 16:
            case 17:
                // A reload is requested only when this page is the visible tab and its parent
                // fragment is not hidden, so an off-screen page makes no request.
                if (getUserVisibleHint() && !(getParentFragment().isHidden())) {
                    SceneManager.getManager().getSceneList(0);
                }
                break;
            case 0:
                // Code 0 ends the spinner as failed and leaves the current list as it is.
                refreshLayout.finishRefresh(false);
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -3 and -4 empty the list and end any refresh as successful.
        if (event.getCode() == -3 || event.getCode() == -4) {
            adapter.setData(new ArrayList<>());
            refreshLayout.finishRefresh(true);
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            case 3:
            case 12:
                // Socket codes 3 and 12 empty the list the same way the login codes do.
                adapter.setData(new ArrayList<>());
                refreshLayout.finishRefresh(true);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 602:
                // User code 602 reloads the list under the same visibility check as the scene
                // codes.
                if (getUserVisibleHint() && !(getParentFragment().isHidden())) {
                    SceneManager.getManager().getSceneList(0);
                }
                break;
        }
    }
}
