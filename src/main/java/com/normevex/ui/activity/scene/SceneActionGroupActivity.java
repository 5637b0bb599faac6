/*
 * Lists the groups in the current user's area and returns the one the user chooses. When hasMode
 * is true (the default), tapping a group opens SceneActionGroupModeActivity under request 100, and
 * the mode it returns is passed straight back. When hasMode is false, tapping a group shows an
 * on/off sheet under request 101, and the group is returned with a boolean "code". The group list
 * arrives asynchronously: updataData asks GroupManager to load it, and a GroupEvent with code 0
 * received through the Otto @Subscribe handler fills the adapter.
 */
package com.normevex.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.SceneGroupAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class SceneActionGroupActivity extends BaseActivity {


    private Logger logger = Logger.getLogger(SceneActionGroupActivity.class);
    private SceneGroupAdapter adapter;
    private RecyclerView recyclerView;
    private List<GroupTable> groupEntities;

    /**
     * Chooses what a tap does; it is false only when the activity is started through
     * startActivityNoMode.
     */
    private boolean hasMode;
    
    private static final String HASMODE = "hasMode";

    /**
     * Group tapped before the on/off sheet opened, kept because the sheet result carries only an
     * index.
     */
    private GroupTable tempTable;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        setResult(RESULT_CANCELED);
        // A missing extra defaults to true, so plain startActivity leads to mode selection.
        hasMode= getIntent().getBooleanExtra(HASMODE,true);
    }


    public  static void startActivityNoMode(BaseActivity activity,int reqCode){
        Intent intent = new Intent(activity, SceneActionGroupActivity.class);
        intent.putExtra(HASMODE, false);
        activity.startActivityForResult(intent, reqCode);
    }

    public  static void startActivity(BaseActivity activity,int reqCode){
        Intent intent = new Intent(activity, SceneActionGroupActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor
                (this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(getString(R.string.group_manager_tip));
        setRight(false,null);
        // The shared group layout includes share tab views that this screen hides.
        findViewById(R.id.share_item_tv_li).setVisibility(View.GONE);
        View share_item_li=findViewById(R.id.share_item_tab);
        share_item_li.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.scene_group_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new SceneGroupAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnclick(new SceneGroupAdapter.Callback() {
            @Override
            public void onItemClick(int position, GroupTable entity) {
                if(hasMode){
                    SceneActionGroupModeActivity.startActivity(SceneActionGroupActivity.this,entity,100);
                }else{
                    tempTable=entity;
                    // The sheet lists on first and off second, and its choice comes back in
                    // onActivityResult as request 101.
                    _Dialog.showSheet(SceneActionGroupActivity.this,new String[]{getString(R.string.public_on),getString(R.string.public_off)},
                            null, R.color.toolbarBackColorDar2,101);
                }

            }
        });
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK clears tempTable so a later sheet answer cannot pair with a
        // stale group.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The chosen mode is forwarded unchanged and this screen finishes as well, so
                    // the original caller receives the mode directly.
                    returnEntity((GroupModeTable) data.getSerializableExtra("entity"));
                    break;
                case 101:
                    int value=data.getIntExtra("VALUE",0);
                    // Index 0 (on, the first sheet item) gives code true and index 1 gives false;
                    // a missing VALUE defaults to 0, which also counts as on.
                    returnEntityNoMode(value==0,tempTable);
                    break;
                default:
                    break;
            }
        }else{
            tempTable=null;
        }
    }

    public void returnEntity(GroupModeTable Entity){
        Intent intent = new Intent();
        intent.putExtra("entity", Entity);
        setResult(RESULT_OK, intent);
        finish();
    }


    public void returnEntityNoMode(boolean code,GroupTable entity){
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("entity", entity);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void updataData() {
        // Only starts the load for the logged-in user's area; the list itself arrives later in
        // GroupEvent.
        GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: {
                finish();
            }
            break;
        }
    }
    
     @Subscribe
     public void GroupEvent(GroupEvent event) {
         // Only code 0 carries the group list here; other event codes are ignored.
         switch (event.getCode()) {
             case 0:
                 this.groupEntities = event.getGroupList();
                 adapter.setData(groupEntities);
                 break;
         }
         }

    @Override
    public int getLayout() {
        return R.layout.activity_scene_group;
    }

}
