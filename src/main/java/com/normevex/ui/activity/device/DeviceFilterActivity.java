/*
 * Lets the user pick a parent for the device passed in the intent: in gateway mode it lists
 * gateways, otherwise it lists devices of category "AT", optionally narrowed to one gateway chosen
 * in a bottom picker. initData only asks DeviceManager for the list. The answer comes back later
 * as an Otto DeviceEvent, which fills parentList and pushes it to the adapter. On "next" the
 * chosen row's ids are written into mEntity, which is handed with the chosen parent to
 * DeviceDetailActivity before this screen closes.
 */
package com.normevex.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.bottom.BottomGatewayTool;
import com.normevex.ui.adapter.DeviceFilterAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.List;

public class DeviceFilterActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(DeviceFilterActivity.class);
    
    private TextView mTvTip, mTvFilter;//顶部，右边
    private RecyclerView recyclerView;
    private DeviceFilterAdapter adapter;

    /**
     * Device being configured; it is changed in place when a parent is picked and then passed on
     * to the detail screen.
     */
    private DeviceTable mEntity;
    private boolean isGateway;
    private static final String DEVICE = "DEVICE";
    private static final String ISGATEWAY = "ISGATEWAY";
    private DeviceBean page;
    /**
     * Raw list whose element type follows the mode: GatewayTable items from event 25 in gateway
     * mode, DeviceTable records from event 19 otherwise. The casts in onClick rely on isGateway
     * matching the list that last arrived.
     */
    private List parentList;
    /**
     * Gateway id passed to the device query; it stays null until a gateway is picked through the
     * filter, so the first load passes null.
     */
    private String root = null;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        isGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
    }

    public static void startActivity(BaseActivity activity, DeviceTable table, boolean isGateway) {
        Intent intent = new Intent(activity, DeviceFilterActivity.class);
        intent.putExtra(DEVICE, table);
        intent.putExtra(ISGATEWAY, isGateway);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.device_filter_title);
        setRight(false, null);

        mTvTip = (TextView) findViewById(R.id.device_filter_tip);
        mTvFilter = (TextView) findViewById(R.id.device_filter_filter);


        // initView reads isGateway, so it depends on initSupport having filled it first. In
        // gateway mode the filter button is hidden, since the list shown already consists of
        // gateways.
        if (isGateway) {
            mTvTip.setText(getString(R.string.device_filter_select_gateway));
            mTvFilter.setVisibility(View.GONE);
        } else {
            mTvTip.setText(getString(R.string.device_filter_select_gateway2));
        }
        recyclerView = findViewById(R.id.device_filter_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceFilterAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Only starts the request; the list arrives later through DeviceEvent, which calls
        // updataData.
        if (isGateway) {
            DeviceManager.getManager().getFilterGatewayList();
        } else {
            DeviceManager.getManager().getDeviceListFromArea("AT", root, 0);
        }
    }

    @Override
    protected void updataData() {
        adapter.setData(isGateway, parentList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            GatewayTable table = null;
            switch (requestCode) {
                // Result of BottomGatewayTool, which the filter button starts with request 1111:
                // the picked gateway's id becomes root, and the device list is requested again for
                // it.
                case 1111:
                    table = (GatewayTable) data.getSerializableExtra("value");
                    root = table.gatWayId;
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.device_filter_next:
                //数据验证
                if (adapter.getSeleceIndex() == -1) {
                    return;
                }
                if (parentList.size() <= 0) {
                    return;
                }
                // The selected index is looked up in parentList, so it must come from the adapter
                // that was last given this same list.
                if (isGateway) {
                    mEntity.gatewayId = ((GatewayTable) parentList.get(adapter.getSeleceIndex())).gatWayId;//网关的id，直接修改
                    DeviceDetailActivity.startActivity(this, ((GatewayTable) parentList.get(adapter.getSeleceIndex())), mEntity);//修改，直接打开修改的
                } else {
                    // A device can't be its own parent: picking the row whose mac equals mEntity's
                    // mac shows a toast and keeps the screen open.
                    if (((DeviceTable) parentList.get(adapter.getSeleceIndex())).mac.equals(mEntity.mac)) {
                        ToastUtil.getManager().showShort(getString(R.string.device_detail_mac_match_parent));
                        return;
                    }
                    // The chosen parent supplies both ids: its gatewayId carries over unchanged,
                    // and its deviceId becomes mEntity's coordinatorId.
                    mEntity.gatewayId = ((DeviceTable) parentList.get(adapter.getSeleceIndex())).gatewayId;
                    mEntity.coordinatorId = ((DeviceTable) parentList.get(adapter.getSeleceIndex())).deviceId;//协调器的id
                    DeviceDetailActivity.startActivity(this, ((DeviceTable) parentList.get(adapter.getSeleceIndex())), mEntity);
                }
                finish();
                break;
            case R.id.device_filter_filter:
                BottomGatewayTool.startActivity(this, 1111);
                break;
        }
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are dropped unless isFont() returns true, so a list that arrives while this check
        // fails is never shown.
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 19:
                String category = event.getCategory();
                // Code 19 may carry lists for other categories; only "AT" results replace
                // parentList, matching the request made in initData.
                if((!"AT".equals(category))){
                    return;
                }
                page = event.getResultDevice();
                parentList = page.records;
                updataData();
                break;
            case 25:
                parentList = event.getGatewayList();
                updataData();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_filter;
    }

}
