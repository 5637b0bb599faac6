/*
 * Shows the user's area groups and, when one is tapped, opens SwitchBindPickerActivity in
 * mode-list mode (req 4) for that group. The group list is requested in initData and arrives as a
 * GroupEvent with code 0. When the mode picker confirms, its result Intent is passed unchanged to
 * this screen's own caller and this screen closes. If the picker is cancelled, the user stays on
 * the group list to pick again.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.adapter.GroupManagerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class SwitchPickerGroupActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SwitchPickerGroupActivity.class);
    private RecyclerView recyclerView;
    private GroupManagerAdapter adapter;
    /**
     * Stays null until the first GroupEvent with code 0; updataData is called only from that
     * handler.
     */
    private List<GroupTable>  groupList;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Default result, so leaving without picking a mode reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
    }

    public static void startActivity(BaseActivity baseActivity, int req) {
        baseActivity.startActivityForResult(new Intent(baseActivity, SwitchPickerGroupActivity.class), req);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.group_manager_tip);
        // No confirm button here; selection is confirmed in the mode picker.
        setRight(false, null);

        recyclerView = (RecyclerView) findViewById(R.id.group_manager_recycle);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        adapter = new GroupManagerAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GroupManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GroupTable table) {
                // Passes 4 as both req and request code, which makes the picker load the modes of
                // this group's groupId.
                SwitchBindPickerActivity.startActivity(SwitchPickerGroupActivity.this, table.groupId, 4);
            }

            @Override
            public void onItemLongClick(int position, GroupTable table) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child is forwarded with its data, including the selection under
        // "list"; a cancelled child leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Asynchronous request; the result comes back through GroupEvent.
        GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
    }

    @Override
    protected void updataData() {
        adapter.setData(groupList);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        int code = event.getCode();
        // Other group codes, such as the code 20 mode list, are ignored here.
        if (code == 0) {
            groupList = event.getGroupList();
            updataData();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_manager;
    }

}
