/*
 * Lists the groups of one area passed in the intent. initData asks GroupManager for the list. The
 * result arrives asynchronously as GroupEvent code 0, which replaces groupList and pushes it into
 * the adapter. GroupEvent code 8 and FuseEvent code 46 both trigger a fresh request. The adapter
 * receives the area's roleType, and its edit callback opens FuseGroupAddActivity for the tapped
 * group.
 */
package com.normevex.ui.activity.fuse;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.adapter.FuseGrouprAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuseGroupActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseGroupActivity.class);

    private RecyclerView recyclerView;
    private FuseGrouprAdapter adapter;

    private AreaTable mArea;
    private List<GroupTable> groupList = new ArrayList<>();

    private int selestIndex = 0;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The AREA extra must be present, because initView and initData read its name, roleType
        // and areaId.
        mArea = (AreaTable) getIntent().getSerializableExtra("AREA");
    }

    public static void startActivity(BaseActivity context, AreaTable Area) {
        Intent intent = new Intent(context, FuseGroupActivity.class);
        intent.putExtra("AREA", Area);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(mArea.name);
        setRight(false, null);

        recyclerView = (RecyclerView) findViewById(R.id.fuse_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FuseGrouprAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter is given the area's roleType.
        adapter.setRoleType(mArea.roleType);
        adapter.setCallback(new FuseGrouprAdapter.OnGroupClickListener() {
            @Override
            public void onEnter(GroupTable grouprTable) {

            }

            @Override
            public void onEdit(GroupTable grouprTable) {
                FuseGroupAddActivity.startActivity(FuseGroupActivity.this, grouprTable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Only sends the request. The list reaches the screen later through GroupEvent code 0.
        GroupManager.getManager().getGroupList(mArea.areaId);
    }

    @Override
    protected void updataData() {
        // Hands the adapter the current list reference, which is replaced wholesale each time a
        // code 0 event arrives.
        adapter.setData(groupList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            default:
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            // Code 46, which the floor screen treats as an upload ending, reloads the group list
            // here.
            case 46:
                initData();
                break;
            default:
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0:
                // The list from the event replaces the previous one rather than being merged into
                // it.
                groupList = event.getGroupList();
                updataData();
                break;
            // Code 8 triggers a reload through initData, and its result arrives again as code 0.
            case 8:
                initData();
                break;
        }
    }

}
