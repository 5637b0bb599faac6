/*
 * Lists what one switch button is currently bound to and lets the user delete or reorder entries.
 * On start it asks DeviceManager for the binding of the device's button. The answer comes back as
 * a DeviceEvent, which stores the SwitchModeTable in switchMode and redraws the header and list. A
 * delete builds a copy of the list without that entry and, after the user confirms, sends it back
 * through bindSwitchDevices; a success event then fetches the binding again after a short delay.
 * The toolbar's right button hands over to SwitchBindActivity for a fresh binding.
 */
package com.normevex.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.SwitchBindAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 开关列表
 */
public class SwitchBindListActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SwitchBindListActivity.class);
    private static final String ENTITY = "entity";
    private static final String POSITION = "position";

    private TextView mTvBind;
    private RecyclerView mRecycle;

    private SwitchBindAdapter adapter;
    /**
     * Last binding received, null until the first code 43 event. The delete, move and updataData
     * paths all read it.
     */
    private SwitchModeTable switchMode;


    private DeviceTable mEntity;
    /**
     * Button position of the switch, used both to fetch the binding and as the key given to
     * SwitchBindActivity.
     */
    private int position;

    public static void startActivity(BaseActivity baseActivity, DeviceTable entity, int position) {
        Intent intent = new Intent(baseActivity, SwitchBindListActivity.class);
        intent.putExtra(ENTITY, entity);
        intent.putExtra(POSITION, position);
        baseActivity.startActivity(intent);
    }

    /**
     * Text variant of the launcher: "3" is sent as 3, while text that does not parse leaves the
     * extra out, so initSupport falls back to 0.
     */
    public static void startActivity(BaseActivity baseActivity, DeviceTable entity, String position) {
        Intent intent = new Intent(baseActivity, SwitchBindListActivity.class);
        intent.putExtra(ENTITY, entity);
        try {
            intent.putExtra(POSITION, Integer.parseInt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseActivity.startActivity(intent);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(ENTITY);
        position = getIntent().getIntExtra(POSITION, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.switch_bind_title);
        setRight(true, getString(R.string.switch_bind_list_right));

        mTvBind = (TextView) findViewById(R.id.switch_bind_list_tv_bind);
        mRecycle = (RecyclerView) findViewById(R.id.switch_bind_list_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(layoutManager);
        adapter = new SwitchBindAdapter(this);
        mRecycle.setAdapter(adapter);
        adapter.initTocher(mRecycle, true, true);
        adapter.setOnBindItemEditListener(new SwitchBindAdapter.OnBindItemEditListener() {
            @Override
            public void onDelete(int position) {
                // When verify returns true, the deletion stops before anything is built or sent.
                if (SettingManager.getManager().verify(SwitchBindListActivity.this, 5, null))
                    return;
                ArrayList<SwitchButtonTable> arr = new ArrayList<>();
                arr.addAll(switchMode.objectList);
                // Works on a copy so switchMode stays as it is until the server confirms.
                // remove(Object) drops the first entry equal to the one at that position.
                arr.remove(arr.get(position));
                final SwitchModeTable modeEntity = new SwitchModeTable();
                modeEntity.deviceId = switchMode.deviceId;
                modeEntity.buttonKey = switchMode.buttonKey;
                modeEntity.memberType = switchMode.memberType;
                modeEntity.objectList = arr;

                new CommomDialog(SwitchBindListActivity.this, R.style.dialog, getString(R.string.scene_action_delete_sure),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    DeviceManager.getManager().bindSwitchDevices(modeEntity);
                                }
                                // Runs whether or not the user confirmed, redrawing from the
                                // unchanged switchMode so the list shows the stored entries again.
                                updataData();
                            }
                        }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Reordering only swaps entries in the local list and moves the row; no request is
                // sent here.
                Collections.swap(switchMode.objectList, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    protected void updataData() {
        String typeTip = null;
        // memberType 0 means nothing is bound and shows the plain tip, while 1 to 4 and 7 each
        // pick a label. For a positive type the tip gets the label joined with the entry count;
        // for example, type 2 with three entries passes the scene label followed by 3.
        if (switchMode.memberType == 0)
            mTvBind.setText(getString(R.string.switch_bind_list_tip1));
        else if (switchMode.memberType == 1)
            typeTip = getString(R.string.public_group);
        else if (switchMode.memberType == 2)
            typeTip = getString(R.string.public_scene);
        else if (switchMode.memberType == 3)
            typeTip = getString(R.string.public_device);
        else if (switchMode.memberType == 4)
            typeTip = getString(R.string.public_group_mode);
        else if (switchMode.memberType == 7)
            typeTip = getString(R.string.bind_nz);
        if (switchMode.memberType > 0)
            mTvBind.setText(getString(R.string.switch_bind_list_tip, typeTip + (switchMode.objectList != null ? switchMode.objectList.size() : 0)));
        adapter.setData(switchMode.objectList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // The reply arrives later as a DeviceEvent, not as a return value.
        DeviceManager.getManager().getSwitchDevices(mEntity.deviceId, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.toolbar_right:
                SwitchBindActivity.startActivity(this, mEntity, position);
                // This screen finishes as well, so backing out of the bind screen skips the old
                // list.
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 43://获取成功
                switchMode = event.getSwitchMode();
                updataData();
                break;
            case 42://没有绑定
                mTvBind.setText(getString(R.string.switch_bind_list_tip1));
                // switchMode is still null if no binding was received before. When it exists, its
                // list is emptied so later deletes and moves act on the empty list.
                if (switchMode != null)
                    switchMode.objectList = new ArrayList<>();
                adapter.setData(new ArrayList<SwitchButtonTable>());
                break;
            case 45://失败
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                updataData();
                break;
            case 46://成功
                Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
                // The second fetch is posted 300 ms later rather than run at once, and its result
                // is shown through the code 43 branch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //重新获取绑定列表
                        DeviceManager.getManager().getSwitchDevices(mEntity.deviceId, position);
                    }
                }, 300);
                break;

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind_list;
    }


}
