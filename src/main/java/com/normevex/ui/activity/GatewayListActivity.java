/*
 * Shows the gateways of the AreaTable passed in the intent. initSupport reads the area, initView
 * puts its name in the title and sets up the list, and initData asks for the gateways of its
 * areaId. The DeviceEvent 25 reply is stored in gatewayList and handed to the adapter by
 * updataData. A tap looks up the gateway by position in that same list, so the list and the
 * adapter must stay in step.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.GatewayTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.adapter.GatewayListAdapter;
import com.normevex.ui.base.BaseActivity;

import java.util.List;

/**
 * The gateways of one area; a tap opens the gateway's detail screen.
 */
public class GatewayListActivity extends BaseActivity {

    /**
     * Intent key under which the AreaTable travels.
     */
    private static final String AREA = "AREA";

    private AreaTable mArea;
    private GatewayListAdapter adapter;
    private List<GatewayTable> gatewayList;

    public static void startActivity(BaseActivity activity, AreaTable area) {
        Intent intent = new Intent(activity, GatewayListActivity.class);
        intent.putExtra(AREA, area);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        // mArea must be set before initView, which reads mArea.name, and before initData, which
        // reads mArea.areaId.
        mArea = (AreaTable) getIntent().getSerializableExtra(AREA);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_gateway_list;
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

        RecyclerView recyclerView = findViewById(R.id.gateway_list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GatewayListAdapter(this);
        adapter.setCbk(new GatewayListAdapter.Listener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes gatewayList, the list last handed to the adapter.
                DeviceInfoActivity.startActivity(GatewayListActivity.this, gatewayList.get(pos));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The list arrives as DeviceEvent 25.
        DeviceManager.getManager().getFilterGatewayList(mArea.areaId);
    }

    /**
     * Reloads when coming back from a gateway's detail screen, where it may have been renamed or
     * deleted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    protected void updataData() {
        // gatewayList stays null until the first reply arrives.
        adapter.setData(gatewayList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Other screens load gateway lists of the current area too; only the one asked for while
        // this screen is in front is taken.
        if (!isFont()) {
            return;
        }
        // Other codes are ignored.
        switch (event.getCode()) {
            case 25:
                gatewayList = event.getGatewayList();
                updataData();
                break;
        }
    }
}
