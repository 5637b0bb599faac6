/*
 * Shows the paged list of floors of the building passed as "ENTITY". Pages come from
 * FuseManager.getFloorList and return through FuseEvent code 31, which adds their records to
 * floorList and rebuilds the adapter's names from it. Tapping a floor opens FuseAreaActivity,
 * editing opens FuseFloorAddActivity, and the add icon is shown only for roleType 0. Events 37,
 * 40, 43 and 46 reload the list from the start.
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
import com.normevex.db.table.BuildingTable;
import com.normevex.db.table.FloorTable;
import com.normevex.manager.FuseManager;
import com.normevex.net.http.bean.result.fuse_floors_get_res;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.adapter.FuseAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseFloorActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseFloorActivity.class);

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FuseAdapter adapter;

    /**
     * Paging state of the last page received; null until the first page arrives, which stops
     * load-more.
     */
    private fuse_floors_get_res.FloorBean page;
    private BuildingTable mEntity;
    private List<FloorTable> floorList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_floor;
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        mEntity = (BuildingTable) getIntent().getSerializableExtra("ENTITY");
    }

    public static void startActivity(BaseActivity act, BuildingTable mPlaceEntity) {
        Intent intent = new Intent(act, FuseFloorActivity.class);
        intent.putExtra("ENTITY", mPlaceEntity);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),
                ContextCompat.getColor(this,R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(this.getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(this.getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.fuse_floor_title);
        setRight(false, getString(R.string.public_create));
        // The add icon is visible only when the building's roleType is 0.
        toolbar_img_right.setVisibility(mEntity.roleType != 0 ?  View.GONE: View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_public_add);

        recyclerView = findViewById(R.id.fuse_floor_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new  FuseAdapter(this);
        adapter.setRoleType(mEntity.roleType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FuseAreaActivity.startActivity(FuseFloorActivity.this, floorList.get(position));
            }
            @Override
            public void onItemEdit(int position) {
                // The position is checked against floorList before it is used.
                if (position < floorList.size())
                    FuseFloorAddActivity.startActivity(FuseFloorActivity.this, mEntity, floorList.get(position));
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh requests page 0; the list is replaced only when the returned
                // page reports current == 1.
                FuseManager.getManager().getFloorList(mEntity.buildingId, 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Requests the page after the last one received; with current 2 of 3 pages it asks for 3, and
     * with current 3 of 3 it just ends the load-more indicator.
     */
    private void loadMore() {
        if(page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if(page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        FuseManager.getManager().getFloorList(mEntity.buildingId, page.current+1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        FuseManager.getManager().getFloorList(mEntity.buildingId, 0);
        // Runs at once with the current list, ending any indicators; the floors appear when event
        // 31 delivers the first page.
        updataData();
    }

    @Override
    protected void updataData() {
        // Both indicators are ended here so whichever one started the request stops when a page
        // arrives.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        List<String> list = new ArrayList<>();
        for(int i=0; i<floorList.size(); i++) {
            FloorTable building = floorList.get(i);
            list.add(building.floorName);
        }
        adapter.setData(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_img_right:
                FuseFloorAddActivity.startActivity(this, mEntity, null);
                break;

        }
    }



    @Subscribe
    public void FuseEvent(FuseEvent result) {
        switch (result.getCode()) {
            case 31:
                // a page of floors arrived; page 1 replaces the list
                page = result.getFloorPage();
                if(page.current == 1) floorList.clear();
                // A page without records still updates page and redraws the list.
                if(page.records != null) {
                    for(int i=0; i< page.records.size(); i++) {
                        floorList.add(page.records.get(i));
                    }
                }
                updataData();
                break;
            case 37:
            case 40:
            case 43:
            case 46:
                // These events reload from page 0, which rebuilds the list through event 31.
                initData();
                break;
        }
    }
}
