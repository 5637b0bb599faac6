/*
 * Lets the user pick one or more targets to bind to a switch button, from one of four lists chosen
 * by the request code: area groups (1), scenes (2), devices (3) or the modes of one group (4).
 * initData asks the matching manager for its list, and the reply comes back asynchronously as an
 * Otto event. Each handler drops events whose kind does not match req, turns the records into
 * SwitchButtonTable rows in the shared buttons list, and hands them to the adapter. Only the
 * device list is paged, filtered and refreshed through load-more and the filter screen. Confirming
 * returns the adapter's selection as the "list" extra with RESULT_OK.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.SwitchPickerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SwitchBindPickerActivity extends BaseActivity {

    /**
     * Intent extra keys; TYPE is read in initSupport but startActivity never writes it, so type
     * falls back to 0 unless another caller sets it.
     */
    private static final String REQ = "REQ";
    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private Logger logger = Logger.getLogger(SwitchBindPickerActivity.class);
    private RecyclerView mRecycle;
    private SwitchPickerAdapter adapter;
    /**
     * Picks the list to show and is written into every row's type, so the adapter and the caller
     * can tell which kind of object each id is.
     */
    private int req;

    private TextView mTvFilter;
    private TextView mTvAll;

    private int type;
    private String gatewayId;
    private String coordain;
    private String keyword;
    private RefreshLayout refreshLayout;
    /**
     * Last device page received; it stays null for the group, scene and mode lists, which turns
     * off paging and makes the count label use the adapter's own total.
     */
    private DeviceBean page;
    /**
     * Rows given to the adapter; each reply clears and rebuilds it completely.
     */
    private List<SwitchButtonTable> buttons = new ArrayList<>();
    /**
     * Devices kept across pages after the usefulDevice filter; it is cleared only when a reply
     * reports page 1.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();

    /**
     * The same req value is both the extra read in initSupport and the request code, so the
     * caller's onActivityResult receives the number it passed in.
     */
    public static void startActivity(BaseActivity activity, String id, int req) {
        Intent intent = new Intent(activity, SwitchBindPickerActivity.class);
        intent.putExtra(REQ, req);
        intent.putExtra(ID, id);
        activity.startActivityForResult(intent, req);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Makes back and any finish() without confirming report RESULT_CANCELED; only the confirm
        // button overrides it.
        setResult(RESULT_CANCELED);
        type = getIntent().getIntExtra(TYPE, 0);
        req = getIntent().getIntExtra(REQ, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.switch_bind_title);
        setRight(true, getString(R.string.public_sure));

        mTvFilter = findViewById(R.id.device_filter);
        mTvAll = findViewById(R.id.device_all);

        mRecycle = findViewById(R.id.switch_picker_recycle);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(llm);

        adapter = new SwitchPickerAdapter(this);
        mRecycle.setAdapter(adapter);
        // Updates the confirm label with the selected count. For devices the total comes from
        // page.total, which the last page replaces with the filtered count, so 3 picked out of 40
        // kept devices reads 3/40 rather than the server's raw total.
        adapter.setListener(new SwitchPickerAdapter.SwitchPickerListener() {
            @Override
            public void onSelect(int curr, int total) {
                if (page == null) {
                    setRight(true, getString(R.string.public_sure_whit_count, curr, total));
                } else {
                    setRight(true, getString(R.string.public_sure_whit_count, curr, page.total));
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is enabled; loadMore ends at once unless a device page exists.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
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
        switch (req) {
            case 1: {
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.VISIBLE);

                // The select-all toggle is shown only for the group list.
                GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
            }
            break;
            case 2: {
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.GONE);

                // Asks for scenes of type 1; SceneEvent keeps only replies whose scene type is 1.
                SceneManager.getManager().getSceneList(1);
            }
            break;
            case 3: {
                mTvFilter.setVisibility(View.VISIBLE);
                mTvAll.setVisibility(View.GONE);

                // First device request uses page index 0 with a size of 100 and the current
                // gatewayId, coordain and keyword filter values.
                DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,0,100);
            }
            break;
            case 4: {
                //根据区域ID获取模式列表
                String groupId = getIntent().getStringExtra(ID);
                mTvFilter.setVisibility(View.GONE);
                mTvAll.setVisibility(View.GONE);
                GroupManager.getManager().getModeList(LoginManager.getManager().readUserInfo().inAreaId, groupId);
            }
            break;
        }
        // Applies the current select-all state right away, before the asynchronous list arrives;
        // the device handler applies it again after every page.
        updateSelect();
    }

    /**
     * Requests the next page only while page.current is below page.pages. With current 2 of 3 it
     * asks for page 3, and once current is 3 it stops. Every early exit calls finishLoadMore so
     * the footer spinner does not keep running.
     */
    private void loadMore() {
        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromFilter(null,null,gatewayId,coordain,keyword,page.current + 1,100);
    }

    @Override
    protected void updataData() {
        // Ends any running load-more first, then passes req and the rebuilt rows to the adapter.
        refreshLayout.finishLoadMore();

        adapter.setData(req, buttons);
    }

    /**
     * Toggled by the device_all button; updateSelect applies it to the adapter and swaps the
     * button text.
     */
    private boolean isSelectAll = false;

    private void updateSelect() {
        adapter.selectAll(isSelectAll);
        mTvAll.setText(getString(isSelectAll ? R.string.public_select_noall : R.string.public_select_all));
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Only code 1, a scene list, is handled; other scene codes are ignored.
        switch (event.getCode()) {
            case 1:
                if (req != 2) {
                    return;
                }
                if (event.getSceneType() != 1) {
                    return;
                }
                List<SceneTable> list = event.getSceneList();
                buttons.clear();
                for (int i = 0; i < list.size(); i++) {
                    SwitchButtonTable button = new SwitchButtonTable();
                    SceneTable table = list.get(i);

                    button.type = req;
                    button.objectName = table.name;
                    button.objectDesc = table.sceneDesc;
                    button.objectId = table.sceneId;

                    buttons.add(button);
                }
                updataData();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Code 19 carries a device page. It is used only on the device screen, and only when
            // the reply has no category, which matches the null category this screen sends.
            case 19:
                if(req != 3){
                    return;
                 }
                 if (event.getCategory() != null){
                      return;
                 }
                DeviceBean result = event.getResultDevice();
                // An empty reply still has to stop the load-more spinner.
                if (result == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                page = result;

                // A reply for page 1 starts a new list, so re-running the query after a filter
                // change does not append to the old results.
                if (page.current == 1){
                    deviceList.clear();
                }

                for (int i = 0; i < page.records.size(); i++) {
                    DeviceTable table = page.records.get(i);

                    if (usefulDevice(table)) {
                        deviceList.add(table);
                    }
                }

                // On the last page, the server total is replaced by the number of devices kept.
                // For example, 3 pages with 40 devices passing usefulDevice leave page.total at
                // 40.
                if (page.current == page.pages) {
                    page.total = deviceList.size();
                }

                // Rows are rebuilt from every page collected so far, not only the new page,
                // because setData receives the whole list.
                buttons.clear();
                for (int i = 0; i < deviceList.size(); i++) {
                    SwitchButtonTable button = new SwitchButtonTable();
                    DeviceTable table = deviceList.get(i);

                    button.type = req;
                    button.objectName = table.name;
                    button.objectDesc = table.descrip;
                    button.objectId = table.deviceId;
                    button.deviceCategory = table.deviceCategory;
                    button.deviceType = table.deviceType;

                    buttons.add(button);
                }
                updataData();
                // Re-applies select-all so rows from newly loaded pages follow the toggle.
                updateSelect();
                break;
            case 18://获取失败
                // On a failed load, stop the spinner and keep the rows already shown.
                refreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * Keeps a device only if its category is one of the listed codes. A null table, a null
     * category or any other code is rejected, because equals on a literal returns false for null.
     */
    private boolean usefulDevice(DeviceTable table){
        if (table == null){
            return  false;
        }
        if ("AD".equals(table.deviceCategory)){
            return true;
        }
        if ("AE".equals(table.deviceCategory)){
            return true;
        }
        if ("AF".equals(table.deviceCategory)){
            return true;
        }
        if ("AG".equals(table.deviceCategory)){
            return true;
        }
        if ("AH".equals(table.deviceCategory)){
            return true;
        }
        if ("AV".equals(table.deviceCategory)){
            return true;
        }
        if ("AW".equals(table.deviceCategory)){
            return true;
        }
        if ("AX".equals(table.deviceCategory)){
            return true;
        }
        if ("AY".equals(table.deviceCategory)){
            return true;
        }
        if ("AB".equals(table.deviceCategory)){
            return true;
        }
        return false;
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            // Code 0 carries area groups; the description combines each group's device count and
            // mode count through a formatted string.
            case 0:
                if (req != 1) {
                    return;
                }
                List<GroupTable> list = event.getGroupList();
                buttons.clear();
                for (int i = 0; i < list.size(); i++) {
                    SwitchButtonTable button = new SwitchButtonTable();
                    GroupTable table = list.get(i);

                    button.type = req;
                    button.objectName = table.name;
                    button.objectDesc = getString(R.string.area_manager_count_des, table.deviceCount, table.groupModeCount);
                    button.objectId = table.groupId;

                    buttons.add(button);
                }
                updataData();
                break;
            // Code 20 carries the mode list requested for req 4.
            case 20:
                if (req != 4) {
                    return;
                }
                List<GroupModeTable> groupModeList = event.getGroupModeList();
                buttons.clear();
                for (int i = 0; i < groupModeList.size(); i++) {
                    SwitchButtonTable button = new SwitchButtonTable();
                    GroupModeTable table = groupModeList.get(i);

                    button.type = req;
                    button.objectName = table.modeName;
                    button.objectDesc = table.modeDesc;
                    button.objectId = table.groupModeId;

                    buttons.add(button);
                }
                updataData();
                break;
        }
    }

    /**
     * Last choice returned by the filter screen, passed back to it so it reopens with the same
     * mode and text.
     */
    private int mMode;
    private String mKeyword;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.toolbar_right:
                Intent intent = new Intent();
                // Returns the adapter's current selection; the caller reads it under the "list"
                // key.
                intent.putExtra("list", adapter.getSelectItem());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.device_all:
                isSelectAll = !isSelectAll;
                updateSelect();
                break;
            case R.id.device_filter:
                // Request code 1111 is matched in onActivityResult to apply the chosen filter.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 1111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1111) {
            mMode = data.getIntExtra("TYPE", 0);
            mKeyword = data.getStringExtra("DATA");
            // Maps the filter mode onto exactly one query field: 0 sets gatewayId, 1 sets
            // coordain, 2 sets keyword, and -1 clears all three. Any other mode leaves the
            // previous fields unchanged.
            switch (mMode) {
                case -1://忽略数据
                    gatewayId = null;
                    coordain = null;
                    keyword = null;
                    break;
                case 2:
                    gatewayId = null;
                    coordain = null;
                    keyword = mKeyword;
                    break;
                case 1:
                    gatewayId = null;
                    coordain = mKeyword;
                    keyword = null;
                    break;
                case 0:
                    gatewayId = mKeyword;
                    coordain = null;
                    keyword = null;
            }

            // Re-runs the current list's query with the new filter; the device reply for page 1
            // then replaces the collected list.
            initData();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_picker_list;
    }
}
