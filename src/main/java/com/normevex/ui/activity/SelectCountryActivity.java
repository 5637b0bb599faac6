/*
 * Lists the countries from SettingManager in a RecyclerView, marks the stored country code as
 * selected, and saves each tap at once through setCountry with the tapped list position. It has no
 * save button and returns no result; the back button just finishes.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.adapter.CountryAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class SelectCountryActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SelectCountryActivity.class);
    private RecyclerView recyclerView;
    private CountryAdapter adapter;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.select_country_title);
        // The right toolbar action is hidden because selection is saved on tap.
        setRight(false, null);

        recyclerView = findViewById(R.id.country_recycleview);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutManager);
        adapter = new CountryAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter is given the stored country code as its selection, while onSelect below
        // stores the tapped position, so the adapter has to relate the two.
        adapter.setSelection(SettingManager.getManager().getCountryCode());
        adapter.setListener(new CountryAdapter.CountrySelectListener() {
            @Override
            public void onSelect(int position) {
                // Each tap is written to SettingManager right away, so leaving by back keeps the
                // last country tapped.
                SettingManager.getManager().setCountry(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The list comes from SettingManager after initView has built the adapter and attached the
        // listener.
        adapter.setData(SettingManager.getManager().getCountrys());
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
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_country;
    }
}
