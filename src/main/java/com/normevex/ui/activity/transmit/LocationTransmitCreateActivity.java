/*
 * Shows a selectable list for handing locations to the user passed in the intent, at the level
 * given by the type extra from 1 to 4. Only type 4 loads data, by asking AreaManager for the list
 * with "0". Bus event -3 then fills the adapter, while types 1 to 3 show an empty list and a
 * no-data toast. Each selection change in the adapter calls updataData to refresh the count, the
 * right toolbar action sends the selection through transmitArea, and event 16 closes the screen.
 * Leaving goes through a confirm dialog that can reopen the type sheet under request 1000, whose
 * answer switches mType in place.
 */
package com.normevex.ui.activity.transmit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.AreaManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.TransmitAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationTransmitCreateActivity extends BaseActivity {

    private TextView mTvCount;
    private RecyclerView mRecyclerView;
    private TransmitAdapter adapter;
    /**
     * Location level from 1 to 4 sent to transmitArea. It is 0 when the extra is missing, and then
     * initData loads nothing and sets no level title.
     */
    private int mType;
    private RefreshLayout refreshLayout;
    /**
     * Current rows. They are replaced by the list from event -3 and cleared when the type changes
     * to 1, 2 or 3.
     */
    private List<AreaTable> areaList = new ArrayList<>();
    /**
     * Target user from the intent. Its userId is read on submit, so it must be non-null by then.
     */
    private UserTable mEntity;

    @Override
    protected void initSupport() {
        mType = getIntent().getIntExtra("type", 0);
        mEntity = (UserTable) getIntent().getSerializableExtra("target");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit_create;
    }

    /**
     * 更新UI ,更新选中数
     */
    @Override
    protected void updataData() {
        // The count is read from the adapter's selection; it is refreshed by each onSelect
        // callback and after each setData here.
        mTvCount.setText(getString(R.string.public_select_count, adapter.getSeleceList().size()));
    }

    @Override
    protected void initData() {
        // The count starts at 0 because nothing can be selected before data arrives.
        mTvCount.setText(getString(R.string.public_select_count, 0));
        switch (mType) {
            case 1:
                setTitle(R.string.location_transmit_create_choose_local);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 2:
                setTitle(R.string.location_transmit_create_choose_building);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 3:
                setTitle(R.string.location_transmit_create_choose_floor);
                ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                break;
            case 4:
                // Only the area level has data: the list is requested with "0" and arrives as
                // event -3.
                AreaManager.getManager().getAreaList("0");
                break;
        }
    }

    /**
     * The type is the sheet position plus one, from 1 to 4. The user goes in as an extra and is
     * read back in initSupport with getSerializableExtra.
     */
    public static void startActivity(BaseActivity activity, int type, UserTable user) {
        Intent intent = new Intent(activity, LocationTransmitCreateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("target", user);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_create_pick);
        setRight(true, R.string.area_add_submit);
        mTvCount = (TextView) findViewById(R.id.transmit_count);
        mRecyclerView = (RecyclerView) findViewById(R.id.transmit_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new TransmitAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Each selection change refreshes the count text.
        adapter.setListener(new TransmitAdapter.TransmitListener() {
            @Override
            public void onSelect() {
                updataData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                showRechoice();
                break;
            case R.id.toolbar_right:
                // Submitting with nothing selected does nothing, not even show a message.
                if (adapter.getSeleceList().size() <= 0) {
                    return;
                }
                AreaManager.getManager().transmitArea(mType, mEntity.userId, adapter.getSeleceList());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same dialog as the toolbar back, so it does not close the screen
        // directly.
        showRechoice();
    }

    private void showRechoice() {
        final CommomDialog dialog = new CommomDialog(this);
        // Positive reopens the type sheet under request 1000 so the level can be changed in place;
        // negative finishes the screen.
        dialog.setTitle(getString(R.string.public_please_sure)).setContent(getString(R.string.location_transmit_create_rechoose_local_type)).setPositiveButton(getString(R.string.public_sure)).setNegativeButton(getString(R.string.public_exit)).setOnCloseListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirmed) {
                if (confirmed) {
                    dialog.dismiss();
                    _Dialog.showSheet(LocationTransmitCreateActivity.this, new String[]{getString(R.string.location_transmit_local), getString(R.string.location_transmit_building), getString(R.string.location_transmit_floor), getString(R.string.location_transmit_area)}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 1000);
                } else {
                    finish();
                }
            }
        }).show();
    }

    @Subscribe
    public void AreaEvent(AreaEvent areaEvent) {
        switch (areaEvent.getCode()) {
            case -3:
                // The old list is emptied before the reference is replaced. The result list must
                // be an ArrayList because of the cast passed to setData.
                if (null != areaList) {
                    areaList.clear();
                }
                areaList = areaEvent.getResultAreaList();
                adapter.setData((ArrayList<AreaTable>) areaList, false);
                updataData();
                break;
            case 16:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so dismissing the sheet keeps the current type and rows.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Positions 0 to 2 switch to types 1 to 3, which have no data: the title and
                    // toast change, the rows are cleared and the count drops to 0. Position 3
                    // switches to type 4 and reloads from AreaManager, and the old rows stay until
                    // event -3 replaces them.
                    switch (data.getIntExtra("VALUE", 0)) {
                        case 0:
                            mType = 1;
                            setTitle(getString(R.string.location_transmit_create_choose_local));
                            ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                            areaList.clear();
                            adapter.setData(areaList, false);
                            updataData();
                            break;
                        case 1:
                            mType = 2;
                            setTitle(getString(R.string.location_transmit_create_choose_building));
                            ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                            areaList.clear();
                            adapter.setData(areaList, false);
                            updataData();
                            break;
                        case 2:
                            mType = 3;
                            setTitle(getString(R.string.location_transmit_create_choose_floor));
                            ToastUtil.getManager().showShort(getString(R.string.location_transmit_create_no_data));
                            areaList.clear();
                            adapter.setData(areaList, false);
                            updataData();
                            break;
                        case 3:
                            mType = 4;
                            setTitle(getString(R.string.location_transmit_create_choose_area));
                            AreaManager.getManager().getAreaList("0");
                            break;
                    }
                    break;
            }
        }
    }

}
