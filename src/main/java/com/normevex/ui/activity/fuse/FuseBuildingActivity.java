/*
 * Shows a paged list of buildings for the place passed as "ENTITY", with pull-to-refresh and
 * load-more. Requests go to FuseManager by place id and page number. Results arrive as FuseEvent
 * code 16, whose page object replaces `page`, resets buildingList on page 1 and appends records on
 * later pages. updataData then stops both refresh indicators and hands only the names to the
 * adapter. Several other event codes trigger a full reload. When roleType is 0, a toolbar action
 * opens a sheet whose choice returns through onActivityResult to either create or share.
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
import com.normevex.db.table.PlaceTable;
import com.normevex.manager.FuseManager;
import com.normevex.net.http.bean.result.fuse_buildings_get_res;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.adapter.FuseAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseBuildingActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseBuildingActivity.class);

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private FuseAdapter adapter;

    private PlaceTable mParent;
    private List<BuildingTable> buildingList = new ArrayList<>();
    /**
     * Metadata of the last page received. It stays null until the first code-16 event arrives, and
     * until then loadMore does nothing.
     */
    private fuse_buildings_get_res.BuildingBean page;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mParent= (PlaceTable) getIntent().getSerializableExtra("ENTITY");
    }

    public static void startActivity(BaseActivity activity, PlaceTable mParent) {
        Intent intent = new Intent(activity, FuseBuildingActivity.class);
        intent.putExtra("ENTITY", mParent);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.fuse_building_title);
        // roleType decides whether the toolbar action appears. It is also handed to the adapter.
        if(mParent.roleType==0) {
            setRight(true, getString(R.string.public_more));
        } else {
            setRight(false,null);
        }
        recyclerView = findViewById(R.id.fuse_building_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FuseAdapter(this);
        adapter.setRoleType(mParent.roleType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FuseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Click positions index buildingList directly. This works only because updataData
                // builds the adapter's names in the same order.
                FuseFloorActivity.startActivity(FuseBuildingActivity.this,buildingList.get(position));
            }

            @Override
            public void onItemEdit(int position) {
                if(position<buildingList.size())
                    FuseBuildingAddActivity.startActivity(FuseBuildingActivity.this,mParent,buildingList.get(position));
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh asks for page 0. The old rows are cleared only when the returned page
                // reports current == 1.
                FuseManager.getManager().getBuildingList(mParent.placeId,0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });
    }

    private void loadMore(){
        // Each early return still calls finishLoadMore so the loading indicator stops. For
        // example, with current 2 of 2 pages nothing is requested, while current 1 of 3 requests
        // page 2.
        if(page==null){
            refreshLayout.finishLoadMore();
            return;
        }
        if(page.current>=page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }

        FuseManager.getManager().getBuildingList(mParent.placeId,page.current+1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Requests page 0, then re-renders at once with the rows already held. This also ends any
        // running refresh or load-more indicator before the new page arrives.
        FuseManager.getManager().getBuildingList(mParent.placeId,0);
        updataData();
    }

    @Override
    protected void updataData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only names reach the adapter. The BuildingTable objects stay in buildingList for the
        // click handlers.
        List<String> listName = new ArrayList<>();
        for (int i = 0; i < buildingList.size(); i++) {
            listName.add(buildingList.get(i).buildingName);
        }
        adapter.setData(listName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
            case R.id.toolbar_img_right:
                // Request code 1101 brings the chosen option back through onActivityResult.
                _Dialog.showSheet(this,new String[]{getString(R.string.public_create),getString(R.string.public_share)},"",R.color.toolbarBackColorDar2,1101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode){
            case 1101:
                // A VALUE of 0 opens the add screen with no building, that is, a new one. Any
                // other value shares the place.
                int code = data.getIntExtra("VALUE",0);
                if(code==0)
                    FuseBuildingAddActivity.startActivity(this,mParent,null);
                else
                    ShareActivity.startShareFuse(this,mParent);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            case 22:
            case 25:
            case 28:
            case 46:
                // Each of these codes restarts from page 0 instead of patching the list.
                initData();
                break;
            case 16:
                page = event.getBuildingPage();
                // Page 1 starts the list over, and any later page is appended. A null records list
                // adds nothing but still re-renders.
                if(page.current==1)
                    buildingList.clear();

                if(page.records!=null) {
                    for (int i = 0; i < page.records.size(); i++) {
                        buildingList.add(page.records.get(i));
                    }
                }
                updataData();
                break;
        }
    }

    @Override
    public int getLayout(){
        return R.layout.activity_fuse_building;
    }
}
