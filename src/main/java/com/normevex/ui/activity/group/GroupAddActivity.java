/*
 * Lets the user pick devices and save them as a new group in the area passed to startActivity.
 * Device pages are requested from DeviceManager and arrive later as Otto DeviceEvent code 19,
 * which fills deviceList and redraws the GroupEditAdapter. Scrolling to the bottom asks for the
 * next page until current reaches pages. Save checks the name and the mix of selected device
 * categories, then hands the group to GroupManager. A GroupEvent 5 or 8 closes the screen. A
 * result from the filter screen narrows the query to one field and restarts loading.
 */
package com.normevex.ui.activity.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.GroupEditAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(GroupAddActivity.class);

    /**
     * Extra key shared by startActivity and initSupport; the area id only arrives if both use it.
     */
    private static final String AREAID = "AREAID";

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private SweetAlertDialog swtDialog;

    private TextView mTvSelectCount, mTvName;
    private GroupEditAdapter adapter;
    /**
     * Last page received from the bus. It stays null until the first result, and while it is null
     * loadMore sends no request.
     */
    private DeviceBean page;
    /**
     * Every record loaded so far, across pages; the save check only sees devices held here.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();
    private String mAreaId, mKeyword;
    /**
     * Filter mode from the filter screen, where -1 means no filter; it is passed back to that
     * screen together with mKeyword.
     */
    private int mMode = -1;
    /**
     * At most one of these is non-null at a time. onActivityResult sets it from mKeyword according
     * to mMode, and every device query uses them.
     */
    private String gatewayId, coordain, keyword;//用于查询的条件

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        Intent intent = getIntent();
        mAreaId = intent.getStringExtra(AREAID);
    }

    public static void startActivity(BaseActivity activity, String areaId) {
        Intent intent = new Intent(activity, GroupAddActivity.class);
        intent.putExtra(AREAID, areaId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_add;
    }

    @Override
    protected void initView() {
        //初始化沉浸
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        //初始化toolbar
        setTitle(R.string.group_add_title);
        setRight(true, R.string.group_add_save);


        mTvSelectCount = findViewById(R.id.group_add_tip);
        mTvName = findViewById(R.id.group_add_edit);
        recyclerView = findViewById(R.id.group_add_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new GroupEditAdapter(this, 0);
        // Each selection change rewrites the count label from the adapter's selection, showing 0
        // when the selection is null.
        adapter.setListener(new GroupEditAdapter.GroupEditListener() {
            @Override
            public void onSelectChange() {
                if (adapter.getSeleceList() != null) {
                    mTvSelectCount.setText(getString(R.string.group_add_select_count, adapter.getSeleceList().size()));
                } else {
                    mTvSelectCount.setText(getString(R.string.group_add_select_count, 0));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more is used. Each load-more must end with
        // finishLoadMore, either at once in loadMore or in updataData when the next page arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvSelectCount.setText(getString(R.string.group_add_select_count, 0));
        // Asks for page 0 with up to 100 devices and the current filter. The reply is not returned
        // here; it comes later as DeviceEvent 19.
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain,
                keyword, 0, 100);
    }

    private void loadMore() {
        // With no page yet, or with the last page already loaded, the spinner stops and no request
        // is sent; for example, current 3 of 3 pages.
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Requests page current + 1 with the same filters and size 100, and DeviceEvent 19 appends
        // it.
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain,
                keyword, page.current + 1, 100);
    }

    @Override
    protected void updataData() {
        refreshLayout.finishLoadMore();
        // Passes "0" where the info screen passes the group's id.
        adapter.setData(deviceList, "0");
        mTvSelectCount.setText(getString(R.string.group_add_select_count, adapter.getSeleceList().size()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.toolbar_right://保存
                GroupTable newEntity = new GroupTable();
                newEntity.name = mTvName.getText().toString();
                newEntity.deviceIds = adapter.getSeleceList();
                // An empty name stops here with a toast, before any category check or request is
                // made.
                if (TextUtils.isEmpty(newEntity.name)) {
                    ToastUtil.getManager().showShort(getString(R.string.group_add_sub));
                    return;
                }
                boolean isSafe = false;
                boolean hasBox = false, hasSwitch = false, hasOther = false;
                String safe = "";
                // Only selected ids that match a device in deviceList are sorted: BC and BD count
                // as box, BB as switch, and any other category as other.
                if (newEntity.deviceIds != null) {
                    for (DeviceTable dtb : deviceList) {
                        if (newEntity.deviceIds.contains(dtb.deviceId)) {
                            //判断是否包含安全设备
                            if ("BC".equals(dtb.deviceCategory)
                                    || "BD".equals(dtb.deviceCategory)) {
                                hasBox = true;
                            } else if ("BB".equals(dtb.deviceCategory)) {
                                hasSwitch = true;
                            } else {
                                hasOther = true;
                            }
                        }
                    }

                    //安全设备与其他设备混合
                    if ((hasBox || hasSwitch) && hasOther) {
                        isSafe = true;
                    }

                    // safe holds the dialog text, built from the kinds present and joined with 、;
                    // box plus other gives box、other.
                    if (hasBox) {
                        safe += getString(R.string.public_device_ele_box);
                    }

                    if (hasSwitch) {
                        String group = safe.length() > 0 ? "、" + getString(R.string.public_device_ele_switch) : getString(R.string.public_device_ele_switch);
                        safe += group;
                    }
                    if (hasOther) {
                        String group = safe.length() > 0 ? "、" + getString(R.string.public_device_else) : getString(R.string.public_device_else);
                        safe += group;
                    }
                }

                if (isSafe) {
                    // A dialog that is still showing is dismissed before the reference is
                    // replaced.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.public_safe_error))
                            .setContentText(safe);
                    swtDialog.show();
                } else {
                    // No result comes back here; the screen closes only when a GroupEvent with
                    // code 5 or 8 arrives.
                    GroupManager.getManager().addGroup(mAreaId, newEntity);
                }
                break;
            case R.id.group_add_rl_name:
                // The editor is prefilled with the current name, and its result returns to
                // onActivityResult under request code 1101.
                _Dialog.showEditorDialog(this, getString(R.string.public_setname),
                        getString(R.string.group_add_sub), mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2, 1101);
                break;
            case R.id.group_add_filter:
                // The current mode and keyword are sent along, and the choice returns under
                // request code 1111.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 1111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so data is only read on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1101:
                    mTvName.setText(data.getStringExtra("VALUE"));
                    break;
                case 1111:
                    // A missing TYPE defaults to 0, which fills gatewayId. For example, mode 1
                    // with "X" sets coordain to "X" and clears the other two fields. A mode
                    // outside -1..2 leaves the old fields as they were.
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    switch (mMode) {
                        case -1:
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;
                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;
                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;
                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    // Reloads from page 0 with the new filter, and page 1 of the reply clears the
                    // old list.
                    initData();
                    break;
            }
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Ignored unless isFont() is true. Codes 5 and 8 request the area's group list and close
        // this screen; other codes do nothing.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 5:
            case 8:
                //刷新数据
                GroupManager.getManager().getGroupList(mAreaId);
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        if (!isFont()) return;
        switch (event.getCode()) {
            //设备列表
            case 19:
                // Lists that carry a category are skipped. A page with current 1 replaces
                // deviceList and later pages are appended, so load-more results add up.
                if (event.getCategory() != null) return;
                page = event.getResultDevice();
                if (page == null) return;
                if (page.current == 1) {
                    deviceList.clear();
                }
                for (int i = 0; i < page.records.size(); i++) {
                    deviceList.add(page.records.get(i));
                }
                updataData();
                break;
        }
    }

}
