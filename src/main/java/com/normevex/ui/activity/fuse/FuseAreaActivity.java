/*
 * Lists the areas of one floor and opens the edit screen or group screen for a tapped area.
 * Loading is asynchronous: initData asks FuseManager for the areas under a parent id and returns
 * at once. The list is filled only in the FuseEvent handler, which then pushes it into the adapter
 * through updataData. When the floor's roleType is 0, two tabs switch between this floor's areas
 * and areas filed under "0". selestIndex is shared between the tab listener, initData and the
 * event handler, so all three must agree on its meaning.
 */
package com.normevex.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.FloorTable;
import com.normevex.manager.FuseManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.adapter.AreaPickerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseAreaActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseAreaActivity.class);

    private RecyclerView recyclerView;
    private TabLayout mTabLayout;

    private AreaPickerAdapter adapterPicker;

    private FloorTable mFloor;
    private List<AreaTable> areaList = new ArrayList<>();
    /**
     * Tab position: 0 shows this floor's areas and 1 shows the unbound ones. It stays 0 when the
     * tabs are hidden.
     */
    private int selestIndex = 0;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // initView, initData and the event handler all dereference mFloor without a null check.
        // The screen must therefore be opened through startActivity below, which writes the same
        // "FLOOR" key.
        mFloor = (FloorTable) getIntent().getSerializableExtra("FLOOR");
    }

    public static void startActivity(BaseActivity activity, FloorTable mFloor){
        Intent intent = new Intent(activity, FuseAreaActivity.class);
        intent.putExtra("FLOOR",mFloor);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.fuse_area_title);
        setRight(false, null);
        recyclerView = findViewById(R.id.fuse_area_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapterPicker = new AreaPickerAdapter(this);
        recyclerView.setAdapter(adapterPicker);
        adapterPicker.setCallback(new AreaPickerAdapter.OnAreaClickListener() {
            @Override
            public void onEdit(AreaTable entity) {
                FuseAreaAddActivity.startActivity(FuseAreaActivity.this,entity);
            }

            @Override
            public void onEnter(AreaTable entity) {
                FuseGroupActivity.startActivity(FuseAreaActivity.this, entity);
            }
        });

        mTabLayout = findViewById(R.id.fuse_area_recycle_tag);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is read from the layout rather than from the tab argument. A fresh
                // load is then requested for it, so the list refreshes each time the user switches
                // tabs.
                selestIndex = mTabLayout.getSelectedTabPosition();
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only a roleType of 0 gets the tabs. With any other roleType, selestIndex never leaves 0,
        // and only this floor's own areas are ever requested.
        if (mFloor.roleType != 0) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            // Clearing the tabs first guarantees exactly two tabs if initView runs again.
            mTabLayout.removeAllTabs();
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.fuse_area_bind_has));
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.fuse_area_unbind_not));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // the second tab queries areas under floor "0", i.e. areas without a floor
        String pid = selestIndex == 0 ? mFloor.floorId : "0";
        // Nothing comes back from this call. areaList changes only when the FuseEvent handler
        // receives code 51.
        FuseManager.getManager().getAreaListFromFloor(pid);
    }

    @Override
    protected void updataData() {
        // Called only after areaList has been replaced or filtered. The floor goes along with the
        // list.
        adapterPicker.setData(areaList,mFloor);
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
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            case 46:
                // Event code 46 reloads using the current tab, the same way AreaEvent code 10 does
                // below.
                initData();
                break;
            case 51:
                // On the first tab the event's list is used as delivered. On the second tab, any
                // area already on this floor is dropped. For example, if the floor is "F1" and the
                // event returns areas with floorIds "0" and "F1", only the "0" area is shown. The
                // equals call needs mFloor.floorId to be non-null.
                if (selestIndex == 0) {
                    areaList = event.getAreaList();
                } else {
                    areaList.clear();
                    for (AreaTable areaTable : event.getAreaList()) {
                        if (!mFloor.floorId.equals(areaTable.floorId)) {
                            areaList.add(areaTable);
                        }
                    }
                }
                updataData();
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 10:
                initData();
                break;
        }
    }

    @Override
    public int getLayout(){
        return R.layout.activity_fuse_area;
    }
}
