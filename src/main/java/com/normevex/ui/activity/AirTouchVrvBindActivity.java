/*
 * Lets the user choose VRV child nodes under "AM"/"007" devices and bind them to the device passed
 * in by the launcher. initSupport reads that device, initView wires an accordion-style expandable
 * list to the adapter, and initData asks DeviceManager for the parent devices. Results come back
 * asynchronously through the DeviceEvent subscriber: one code fills the parents, another fills a
 * group's children when it is first opened, and a third closes the screen once binding is done.
 * The save button sends the adapter's selected children along with this device's id.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.request.bind_controller_member_req;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.MyExtendableListViewAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class AirTouchVrvBindActivity extends BaseActivity {

    Logger logger = Logger.getLogger(AirTouchVrvBindActivity.class);

    /**
     * The device goes in as a serializable extra under DATA, and initSupport casts it back.
     * Passing 0, 0 to overridePendingTransition turns off the transition animation.
     */
    public static void startActivity(BaseActivity activity, DeviceTable mDeviceEntity) {
        activity.startActivity(new Intent(activity, AirTouchVrvBindActivity.class).putExtra(DATA, mDeviceEntity));
        activity.overridePendingTransition(0, 0);
    }

    private static final String DATA = "DAT ";
    private ExpandableListView mExpandListView;
    private DeviceTable mEntity;
    private MyExtendableListViewAdapter adapter;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The screen must be opened through startActivity above, because the save handler reads
        // mEntity.deviceId.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.touch_machine_setting);
        setRight(true, getString(R.string.public_save));

        // 状态扩展列表
        mExpandListView = ((ExpandableListView) findViewById(R.id.touch_bind_expend_list));
        adapter = new MyExtendableListViewAdapter();
        mExpandListView.setAdapter(adapter);

        // Keeps at most one group open. For example, with 4 groups, expanding group 2 collapses
        // groups 0, 1 and 3.
        mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 关闭其余的父级
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        mExpandListView.collapseGroup(i);
                    }
                }
            }
        });
        // Returning false keeps the default expand behaviour. The node request is sent only while
        // the parent's vrvNodes is null or empty, so clicking such a group again sends another
        // request until the children arrive.
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                DeviceTable parentDevice = adapter.getParent(groupPosition);
                if (parentDevice.vrvNodes != null && parentDevice.vrvNodes.size() > 0) {
                    return false;
                }

                // 如果子布局为空，去获取
                DeviceManager.getManager().getDeviceVrvNodeList(parentDevice.deviceId);
                return false;
            }
        });
        // Returning true consumes the child click, so the list runs no default handling for it.
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                adapter.getSon(groupPosition, childPosition);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // 获取 AM / 007 类设备
        DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId, "AM",
                "007", null, null, 1, 20);
        updataData();
    }

    @Override
    protected void updataData() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_touch_vrv_bind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // 保存所有已经选择子节点
                List<bind_controller_member_req.Nodes> bindSon = adapter.getSelectSons();
                DeviceManager.getManager().bindTouchAirLink(5, mEntity.deviceId, bindSon);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // 非当前页，不进行处理
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 49:
                // 只保留特定的VRV（007）
                String categoryPid = event.getCategory();
                String categoryId = event.getType();
                if ("AM".equals(categoryPid) && "007".equals(categoryId)) {
                    // setParent replaces the adapter's parents with this page of records. A null
                    // page leaves the current list unchanged.
                    List<DeviceTable> parentDevice = event.getResultDevice().records;
                    if (parentDevice == null) {
                        return;
                    }
                    adapter.setParent(parentDevice);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 58:
                // The whole list is attached under the hostDeviceId of its first node, which
                // assumes one response holds the nodes of a single host. A null or empty list
                // changes nothing.
                List<VrvNodeTable> vrvNodeList = event.getVrvNodeList().records;
                if (vrvNodeList == null) {
                    return;
                }
                if (vrvNodeList.size() <= 0) {
                    return;
                }
                adapter.setSon(vrvNodeList.get(0).hostDeviceId, vrvNodeList);
                adapter.notifyDataSetChanged();
                break;

            // 绑定完成
            case 91:
                // Closing here, rather than in the save click, lets the bind request finish first.
                finish();
                break;
        }
    }
}
