/*
 * Lets the user pick a time zone and returns the adapter's selection to the caller under "VALUE"
 * when Save is pressed. The result is cancelled by default, and the incoming raw offset decides
 * which entry is marked and scrolled to. The activity also closes with a success toast when an
 * AreaEvent with code 10 arrives while it is subscribed.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ui.adapter.TimeZoneAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.TimeZone;

public class SelectTimeZoneActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SelectTimeZoneActivity.class);
    private RecyclerView recyclerView;
    private TimeZoneAdapter adapter;

    /**
     * Intent extra key for the starting raw offset, written by startActivity and read in
     * initSupport.
     */
    private static final String RAW_TIMEZONE = "RAW";
    private int rawTimezone;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Set first, so leaving by back or any other finish without Save returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        // Without the extra, the device's default zone offset is used; getRawOffset gives
        // milliseconds, ignoring daylight saving.
        rawTimezone = getIntent().getIntExtra(RAW_TIMEZONE, TimeZone.getDefault().getRawOffset());
    }


    public static void startActivity(BaseActivity activity, int rawTimezone, int rq) {
        Intent intent = new Intent(activity, SelectTimeZoneActivity.class);
        intent.putExtra(RAW_TIMEZONE, rawTimezone);
        activity.startActivityForResult(intent, rq);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.area_add_count_time_zone_tip);
        setRight(true, getString(R.string.public_save));
        recyclerView = findViewById(R.id.time_zone_recycleview);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutManager);
        adapter = new TimeZoneAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setSelection(SettingManager.getManager().getCountryCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // setData receives the zone list and rawTimezone and returns a position, which the list
        // then scrolls to so that entry is in view.
        int i = adapter.setData(SettingManager.getManager().getTimeZones(), rawTimezone);
        recyclerView.scrollToPosition(i);
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                Intent intent = new Intent();
                // Save returns whatever the adapter holds as selected under "VALUE", with
                // RESULT_OK.
                intent.putExtra("VALUE", adapter.getSelection());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * An Otto subscriber, called only while this activity is registered on the bus; codes other
     * than 10 are ignored.
     */
    @Subscribe
    public void AreaEvent(AreaEvent evt) {
        switch (evt.getCode()) {
            case 10:
                ToastUtil.getManager().showShort(getString(R.string.public_change_success));
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_time_zone;
    }
}
