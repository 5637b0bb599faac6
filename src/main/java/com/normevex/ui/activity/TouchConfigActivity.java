/*
 * Shows a list of controller members linked to one device, which is passed in through the
 * launching Intent. initSupport reads the DeviceTable from the Intent, and initView builds the
 * toolbar and the RecyclerView. initData asks DeviceManager for the links by deviceId. The answer
 * arrives later as an Otto DeviceEvent, which stores it in memberBean and passes it to the adapter
 * through updataData. The toolbar's right button opens AirTouchVrvBindActivity for the same
 * device.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.AirTouchVrvBindAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class TouchConfigActivity extends BaseActivity {

    Logger logger = Logger.getLogger(TouchConfigActivity.class);

    private RecyclerView mRecycler;
    private AirTouchVrvBindAdapter adapter;

    /**
     * Null until the first code 88 DeviceEvent arrives, so updataData leaves the adapter untouched
     * before then.
     */
    private menber_data_res.MemberBean memberBean;

    /**
     * Intent extra key shared by startActivity and initSupport; the DeviceTable travels as a
     * Serializable extra and is cast back on read.
     */
    private static final String DATA = "DAT ";
    private DeviceTable mEntity;

    public static void startActivity(BaseActivity activity, DeviceTable entity){
        Intent intent = new Intent(activity,TouchConfigActivity.class);
        intent.putExtra(DATA,entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),ContextCompat.getColor(this,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.touch_machine_setting_has);
        setRight(true,getString(R.string.switch_bind_list_right));
        mRecycler = findViewById(R.id.touch_config_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new AirTouchVrvBindAdapter(this);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Relies on mEntity having been set by initSupport. This call only starts the request; the
        // updataData call below shows data only if memberBean already holds links, for example
        // when a code 91 event re-runs initData.
        DeviceManager.getManager().getTouchAirLinks(mEntity.deviceId);
        updataData();
    }

    @Override
    protected void updataData() {
        if(memberBean!=null) {
            adapter.setData(memberBean.controllerMembers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                AirTouchVrvBindActivity.startActivity(this,mEntity);
                break;
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Otto delivers DeviceEvent posts here. Code 88 carries the member links to show, and code 91
     * starts a fresh fetch by re-running initData.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event){
        switch (event.getCode()){
            case 88:
                memberBean = event.getMemberLink();
                updataData();
                break;
            case 91:
                initData();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_touch_config;
    }
}
