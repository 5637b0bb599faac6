/*
 * Shows the modes of one group and returns the tapped mode as "entity" with RESULT_OK. The group
 * arrives under GROUPENTITY. updataData asks GroupManager for that group's modes in the user's
 * area. The list comes back in a GroupEvent with code 20 and is stored in groupEntities as well as
 * the adapter, so a tapped card's position indexes the same list. Event codes 16, 17 and 18 show
 * and dismiss one shared progress dialog.
 */
package com.normevex.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.adapter.SceneGroupModeAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class SceneActionGroupModeActivity extends BaseActivity {


    private Logger logger = Logger.getLogger(SceneActionGroupModeActivity.class);
    private SceneGroupModeAdapter adapter;
    private RecyclerView recyclerView;
    private List<GroupModeTable> groupEntities;

    private static final String GROUPENTITY = "GROUPENTITY";
    private SweetAlertDialog swtDialog;
    /**
     * Must be supplied by the launcher: initView reads its name for the title and updataData reads
     * its groupId.
     */
    private GroupTable mEntity;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        setResult(RESULT_CANCELED);
        mEntity = (GroupTable) this.getIntent().getSerializableExtra(GROUPENTITY);
    }

    public  static void startActivity(BaseActivity activity,GroupTable entity,int reqCode){
        Intent intent = new Intent(activity, SceneActionGroupModeActivity.class);
        intent.putExtra(GROUPENTITY,entity);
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
        setTitle(mEntity.name);
        setRight(false,null);
        View share_item_li=findViewById(R.id.share_item_tab);
        share_item_li.setVisibility(View.GONE);
        findViewById(R.id.share_item_tv_li).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.scene_group_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new SceneGroupModeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SceneGroupModeAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position, String name) {
                // The position is looked up in groupEntities, which is set together with the
                // adapter data under event 20.
                returnEntity(groupEntities.get(position));
            }

            @Override
            public void onCardLongClick(int position, String name) {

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

    public void returnEntity(GroupModeTable Entity){
        Intent intent = new Intent();
        intent.putExtra("entity", Entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void updataData() {
        GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId,mEntity.groupId);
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
         switch (event.getCode()) {
             case 16:
                 // Any dialog already showing is dismissed before being replaced, so only one
                 // progress dialog is ever visible.
                 if (swtDialog != null && swtDialog.isShowing()) {
                     swtDialog.dismiss();
                 }
                 // Stored so that a later event with code 17 or 18 can dismiss it.
                 swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                         .setTitleText(getString(R.string.public_waiting));
                 swtDialog.show();
                 break;
             case 20:
                 this.groupEntities = event.getGroupModeList();
                 adapter.setData(groupEntities);
                 break;
             case 17:
             case 18:
                   // Codes 17 and 18 both end the wait; the check skips the case where no dialog
                   // was created.
                   if (swtDialog != null) {
                       swtDialog.dismiss();
                   }
                 break;
         }
     }

    @Override
    public int getLayout() {
        // Reuses the group list layout, whose share views are hidden in initView.
        return R.layout.activity_scene_group;
    }

}
