/*
 * Lists the modes of one group within an area and lets the user add, edit or delete them.
 * startActivity stores the area id under AREAID and the group id under GROUPENTITY, and
 * initSupport reads both back. Every GroupManager call here uses that pair. initData requests the
 * mode list, and the GroupEvent handler fills the adapter when code 20 arrives. GroupEvent codes
 * 23, 26 and 32, and push codes 1 to 3, only trigger another getModeList call, so the rows refresh
 * through a later code-20 event.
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
import com.normevex.db.table.GroupModeTable;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.adapter.GroupModeAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupModeActivity extends BaseActivity {
    private final static String AREAID = "AREAID";
    /**
     * This key carries the group id string. startActivity and initSupport must both use it for
     * that same value.
     */
    private final static String GROUPENTITY = "GROUPENTITY";

    private List<GroupModeTable> modeList;
    private String mAreaId,mGroupId;
    private RecyclerView recyclerView;
    private GroupModeAdapter adapter;

    public static void startActivity(BaseActivity activity, String areaId,String groupId){
        Intent intent = new Intent(activity,GroupModeActivity.class);
        intent.putExtra(AREAID,areaId);
        intent.putExtra(GROUPENTITY,groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        mAreaId = getIntent().getStringExtra(AREAID);
        mGroupId = getIntent().getStringExtra(GROUPENTITY);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.group_mode_title);
        setRight(true,R.string.group_mode_add);
        recyclerView = (RecyclerView) findViewById(R.id.group_mode_recycle);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new GroupModeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GroupModeAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position,GroupModeTable mode) {
                // Editing passes the existing mode object to the same screen that is used for
                // adding.
                GroupModeAddActivity.startActivity(GroupModeActivity.this,mAreaId,mode);
            }

            @Override
            public void onCardLongClick(int position,GroupModeTable groupMode) {
                // Deletion asks for confirmation first. The confirmed mode id goes into a
                // one-element list, because deleteMode takes a list together with the area and
                // group ids.
                new CommomDialog(GroupModeActivity.this, R.style.dialog, getString(R.string.group_mode_add_delete,groupMode.modeName), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            List<String> list = new ArrayList<>();
                            list.add(groupMode.groupModeId);
                            GroupManager.getManager().deleteMode(mAreaId,mGroupId,list);
                        }
                    }
                }).setTitle(GroupModeActivity.this.getString(R.string.public_please_sure)).show();

            }
        });
    }
    @Override
    protected void initData() {
        GroupManager.getManager().getModeList(mAreaId,mGroupId);
    }

    @Override
    protected void updataData() {
        adapter.setData(modeList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Adding opens the add screen with a fresh mode whose groupId is set to this
                // screen's group id, so the add screen receives the group from the mode object.
                GroupModeTable mode = new GroupModeTable();
                mode.groupId = mGroupId;
                GroupModeAddActivity.startActivity(GroupModeActivity.this,mAreaId,mode);
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event){
        switch (event.getCode()){
            // Code 20 is the only case that reads a list. It replaces modeList and redraws the
            // adapter.
            case 20:
                modeList = event.getGroupModeList();
                updataData();
                break;
            // These codes are not read for a list. They only re-request it, and new rows appear
            // when a code-20 event follows.
            case 23:
            case 26:
            case 32:
                GroupManager.getManager().getModeList(mAreaId,mGroupId);
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event){
        // A push flagged by isHasFont is skipped when isFont returns false. Unflagged pushes
        // always pass this check.
        if(event.isHasFont() && !isFont()) return;
        switch (event.getCode()){
            case 1:
            case 2:
            case 3:
                // Push codes 1, 2 and 3 all reload the same group's modes, and any other code
                // falls through with no action.
                GroupManager.getManager().getModeList(mAreaId,mGroupId);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_mode;
    }
}
