/*
 * Shows scenes of scene type 1 as a horizontal, card-scaled list and keeps it in step with
 * SceneManager over the Otto bus. A fetch starts when the page becomes user-visible, on
 * pull-to-refresh, or on several scene event codes. The reply arrives later as a SceneEvent with
 * code 1, which replaces the list and hands it to the adapter. Card callbacks delete, edit or run
 * a scene. One shared snack bar is opened when a run begins (code 11) and closed by codes 12 and
 * 17 or push code 8002. Login and socket events empty the list.
 */
package com.normevex.ui.fragment;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.view.jameson.library.CardScaleHelper;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.SceneTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.activity.scene.SceneActivity;
import com.normevex.ui.adapter.SceneAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class ManualSceneFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;

    private SceneAdapter adapter;
    private RecyclerView mRecyclerView;

    private CardScaleHelper mCardScaleHelper = null;

    /**
     * Replaced by a new list on every update rather than changed in place; updataData hands
     * whichever list is current to the adapter.
     */
    private List<SceneTable> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.viewPager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SceneAdapter();
        mRecyclerView.setAdapter(adapter);

        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(3);
        // The helper is told its current item before it is attached to the RecyclerView.
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);

        adapter.setListener(new SceneAdapter.SceneCardListener() {
            public void onBack(int position, SceneTable scene) {
                // A true result from verify ends the call, so the confirmation dialog and the
                // delete are never reached.
                if(SettingManager.getManager().verify((BaseActivity) getActivity(), 5, null))
                    return;

                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.scene_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Only sends the delete; the list on screen changes only when a later
                            // SceneEvent brings a new list.
                            SceneManager.getManager().deleteScene(scene.sceneId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            public void onSetting(int position, SceneTable scene) {
                SceneActivity.startActivity((BaseActivity) getActivity(), scene);
            }

            public void onRun(int position, SceneTable scene) {
                SceneManager.getManager().runScene(scene, true);
            }

            public void onMove(int index1, int index2) {

            }

            public void onMoveFinish() {

            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // When logged out no request is sent and no SceneEvent will arrive to stop the
                // spinner, so it is ended here.
                if (LoginManager.getManager().isLogin()) {
                    SceneManager.getManager().getSceneList(1);
                } else {
                    refresh.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * The null check covers events that reach this fragment before initView has created the
     * adapter.
     */
    public void updataData() {
        if (adapter != null) {
            adapter.setData(list);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Starts only the request; the scenes appear when the matching SceneEvent with code 1
        // reaches SceneEvent below.
        if (isVisibleToUser) {
            SceneManager.getManager().getSceneList(1);
        }
    }

    /**
     * Shared by run-related events: code 11 creates it, and codes 12 and 17 and push code 8002
     * change its state and text and then dismiss it.
     */
    X2SnackBar snack = null;

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Other fragments also ask for scene lists, so replies for any type but 1 are left
                // to them.
                if (event.getSceneType() != 1)
                    return;
                list = event.getSceneList();
                // Ends the pull-to-refresh spinner whether the fetch came from a pull or from the
                // page becoming visible.
                refreshLayout.finishRefresh();
                updataData();
                break;
            case 7:
            case 10:
            case 16:
            case 21:
                // Only the page the user can see re-fetches. Its own hint must be true and its
                // parent must not be hidden.
                if (getUserVisibleHint() == false || getParentFragment().isHidden() == true)
                    return;
                SceneManager.getManager().getSceneList(1);
                break;
            case 12:
                if (getUserVisibleHint() == false || getParentFragment().isHidden() == true)
                    return;
                if (snack != null)
                    snack.setState(2).setText(event.getRunScene().name + getString(R.string.scene_not_active)).dismiss();
                break;
            case 11:
                if (getUserVisibleHint() == false || getParentFragment().isHidden() == true)
                    return;
                // An earlier snack is dismissed before a new one is made, so at most one is
                // tracked.
                if (snack != null)
                    snack.dismiss();
                snack = X2SnackBar.make(this)
                        .setState(-2)
                        .setDuration(2)
                        .setBackColor(getResources().getColor(R.color.colorPrimary))
                        .setTextColor(getResources().getColor(R.color.colorHomeBg))
                        .setText(getString(R.string.scene_activiting))
                        .setTimeOut(BaseConstance.WAITING_TIMEOUT)
                        .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                            @Override
                            public void onTimeOut() {
                                // Reads the field when the timeout fires, so it acts on whichever
                                // snack is current at that moment.
                                snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                            }
                        })
                        .show();
                break;
            case 17:
                if (getUserVisibleHint() == false || getParentFragment().isHidden() == true)
                    return;
                if (snack != null)
                    snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Only push code 8002 matters here. It closes the snack the same way as scene code 17.
        if (event.getCode() != 8002)
            return;

        if (getUserVisibleHint() == false || getParentFragment().isHidden() == true)
            return;

        if (snack != null)
            snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Login codes -3 and -4 empty the list, stop the spinner and redraw, the same steps as
        // socket codes 3 and 12 below.
        if (event.getCode() == -3 || event.getCode() == -4) {
            list = new ArrayList<>();
            refreshLayout.finishRefresh();
            updataData();
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            case 3:
            case 12:
                list = new ArrayList<>();
                refreshLayout.finishRefresh();
                updataData();
                break;
        }
    }
}
