/*
 * Shows the groups of one area and lets the user open, add or delete them. The area id arrives
 * under the AREAID extra and is used for every GroupManager request. initData asks for the group
 * list, and the list comes back on the Otto bus as a GroupEvent with code 0. That event stores the
 * list, requests the area info and refreshes the adapter. Deletions and the PushEvent and
 * UpdateEvent handlers do not change the list directly. They trigger a new getGroupList call, so
 * the displayed rows change only when the next code-0 GroupEvent arrives.
 */
package com.normevex.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.UpdateEvent;
import com.normevex.ui.adapter.GroupManagerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(GroupManagerActivity.class);
    /**
     * Extra key shared by startActivity, which writes the area id, and initSupport, which reads it
     * back.
     */
    private static String AREAID = "AREAID";
    private String mAreaId;
    private List<GroupTable> groupList;

    private RecyclerView recyclerView;
    private GroupManagerAdapter adapter;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mAreaId = getIntent().getStringExtra(AREAID);
    }

    /**
     * Started without a request code, so this screen returns no result to its caller.
     */
    public static void startActivity(BaseActivity activity, String areaId){
        Intent intent = new Intent(activity,GroupManagerActivity.class);
        intent.putExtra(AREAID,areaId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));


        setTitle(R.string.group_manager_title);
        setRight(true,getString(R.string.group_manager_add));

        recyclerView = findViewById(R.id.group_manager_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new GroupManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GroupManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,GroupTable groupTable) {
                // A tap opens the info screen for that group.
                GroupInfoActivity.startActivity(GroupManagerActivity.this,groupTable);
            }

            @Override
            public void onItemLongClick(int position,GroupTable groupTable) {
                // A long press asks for confirmation first. Only a confirmed click dismisses the
                // dialog and sends the delete.
                new CommomDialog(GroupManagerActivity.this, R.style.dialog, getString(R.string.group_manager_delete,groupTable.name), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // deleteGroup takes a list of ids, so the single group id is wrapped
                            // in a one-element list, and the group's own areaId goes with it.
                            List<String> idList = new ArrayList<>();
                            idList.add(groupTable.groupId);
                            GroupManager.getManager().deleteGroup(groupTable.areaId,idList);
                        }
                    }
                }).setTitle(GroupManagerActivity.this.getString(R.string.public_please_sure)).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        GroupManager.getManager().getGroupList(mAreaId);
    }

    @Override
    protected void updataData() {
        adapter.setData(groupList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Passes the current area id on to the add screen.
                GroupAddActivity.startActivity(GroupManagerActivity.this,mAreaId);
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event){
        if(event.getCode() == 0){
            groupList = event.getGroupList();
            // Area info is requested alongside each new group list. Its reply is not handled in
            // this class.
            AreaManager.getManager().getAreaInfo(mAreaId);
            updataData();
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event){
        // Only push codes 2 and 3 reload the list, and other codes are ignored here.
        if(event.getCode() == 2 || event.getCode() == 3){
            GroupManager.getManager().getGroupList(mAreaId);
        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event){
        // Update code 6 likewise reloads the list for the same area.
        if(event.getCode() == 6){
            GroupManager.getManager().getGroupList(mAreaId);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_manager;
    }
}
