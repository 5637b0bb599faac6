/*
 * Shows a paged list of places with pull-to-refresh and load-more. Pages are requested through
 * FuseManager.getPlaceList and arrive later as FuseEvent code 1 on the bus. Each arriving page is
 * appended to placeList and the list is redrawn; a page reporting current 1 clears the list first.
 * Tapping an item opens FuseBuildingActivity, while the edit action and the toolbar add button
 * open FusePlaceAddActivity. Events 7, 10, 13 and 46 reload the list from the first request.
 */
package com.normevex.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.PlaceTable;
import com.normevex.manager.FuseManager;
import com.normevex.net.http.bean.result.fuse_places_get_res;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.adapter.FuseAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 地点列表
 */
public class FusePlaceActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FusePlaceActivity.class);
    private RecyclerView recyclerView;
    private FuseAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Paging state from the last response. It stays null until the first reply, and while it is
     * null load-more ends at once.
     */
    private fuse_places_get_res.PlaceBean page;
    /**
     * This list is handed to the adapter through setRoleType, and both click callbacks use its
     * indices.
     */
    private List<PlaceTable> placeList = new ArrayList<>();

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent mIntent = new Intent(activity, FusePlaceActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        // 设置沉浸式
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        //设置默认
        setTitle(R.string.fuse_place_title);
        setRight(false, null);

        toolbar_img_right.setVisibility(View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_public_add);

        //初始化视图
        recyclerView = findViewById(R.id.fuse_place_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new FuseAdapter(this);
        adapter.setRoleType(placeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FuseBuildingActivity.startActivity(FusePlaceActivity.this, placeList.get(position));
            }

            @Override
            public void onItemEdit(int position) {
                // Edit positions are bounds-checked against placeList, but positions from plain
                // item clicks are not.
                if (position < placeList.size()) {
                    FusePlaceAddActivity.startActivity(FusePlaceActivity.this, placeList.get(position));
                }
            }
        });
        //刷新
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //加载首页
                FuseManager.getManager().getPlaceList(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    //加载下一页
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // If current is 3 and pages is 3, the spinner stops and nothing is requested. If current
        // is 2 and pages is 3, page 3 is requested.
        if (page.current >= page.pages) {//已加载到最后一页
            refreshLayout.finishLoadMore();
            return;
        }
        FuseManager.getManager().getPlaceList(page.current + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The first request is asynchronous, so the redraw here shows whatever placeList already
        // holds and ends any pending spinners.
        FuseManager.getManager().getPlaceList(0);
        updataData();
    }

    @Override
    protected void updataData() {
        // Both spinners stop on every redraw, whichever one was running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The adapter receives only the place names, in placeList order.
        List<String> titList = new ArrayList<>();
        for (int i = 0; i < placeList.size(); i++) {
            titList.add(placeList.get(i).placeName);
        }
        adapter.setData(titList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_place;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_img_right:
                FusePlaceAddActivity.startActivity(this, null);
                break;
        }
    }


    @Subscribe
    public void FuseEvent(final FuseEvent event) {
        switch (event.getCode()) {
            // These codes re-request from page 0. The existing items remain until the reply
            // arrives.
            case 7:
            case 10:
            case 13:
            case 46:
                initData();
                break;
            case 1: //下载地点列表
                page = event.getPlacePage();
                // page is used without a null check. Later pages append to the list, so loading
                // the same page twice would duplicate its records.
                if (page.current == 1) placeList.clear();
                if (page.records != null) {
                    for (int i = 0; i < page.records.size(); i++) {
                        placeList.add(page.records.get(i));
                    }
                }
                updataData();
                break;
            default:
                break;
        }
    }
}
