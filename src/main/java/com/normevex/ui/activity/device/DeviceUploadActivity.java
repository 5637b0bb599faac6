/*
 * Shows the pending device additions read through DeviceManager in a two-column grid, lets the
 * user rename or delete each one, and submits the whole list when the finish control is tapped.
 * The parent is either a gateway or a device, chosen by a boolean extra that the static launchers
 * set and initSupport reads before initData uses it. initData reloads the list, marks entries that
 * match add errors delivered over the Otto bus, and offers to move entries under the current
 * parent device. A success event clears the pending table and closes the screen, while renames
 * come back through onActivityResult with request code 10000.
 */
package com.normevex.ui.activity.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.library.flowlayout.SpaceItemDecoration;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.DeviceAddErrorBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.DeviceUploadAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.MyToast;
import com.normevex.util.PxUtil;

import java.util.List;

public class DeviceUploadActivity extends BaseActivity {

    private static String ISGATEWAY = "ISGATEWAY";
    private static String PARENT = "PARENT";
    private List<DeviceAddTable> list;
    private TextView mTvFinish;
    private DeviceUploadAdapter adapter;
    private boolean isGateway;
    private GatewayTable mParentGate;
    private DeviceTable mParentDevice;
    private List<DeviceAddErrorBean> errors;

    private DeviceAddTable tempDevice;

    /**
     * Starts with a device as parent; because ISGATEWAY is false, initSupport casts the PARENT
     * extra back to DeviceTable.
     */
    public static void startActivity(BaseActivity mActivity, DeviceTable parent) {
        Intent intent = new Intent(mActivity, DeviceUploadActivity.class);
        intent.putExtra(ISGATEWAY, false);
        intent.putExtra(PARENT, parent);
        mActivity.startActivity(intent);
    }

    /**
     * Starts with a gateway as parent; ISGATEWAY true makes initSupport cast PARENT to
     * GatewayTable instead.
     */
    public static void startActivity(BaseActivity mActivity, GatewayTable parent) {
        Intent intent = new Intent(mActivity, DeviceUploadActivity.class);
        intent.putExtra(ISGATEWAY, true);
        intent.putExtra(PARENT, parent);
        mActivity.startActivity(intent);
    }

    /**
     * No PARENT extra is put, so mParentDevice stays null: initData then skips the parent check,
     * and "scan again" hands a null parent to ScannerActivity.
     */
    public static void startActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, DeviceUploadActivity.class);
        intent.putExtra(ISGATEWAY, false);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        // The flag decides which of the two parent fields is filled; the other one stays null for
        // the life of the screen.
        isGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
        if(isGateway){
            mParentGate = (GatewayTable) getIntent().getSerializableExtra(PARENT);
        }else{
            mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_upload;
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_upload_title);
        setRight(false,null);

        mTvFinish = findViewById(R.id.device_upload_finish);

        RecycleScrollView mRecycle = findViewById(R.id.device_upload_recycle);
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setHasFixedSize(true);
        mRecycle.setFocusable(false);
        mRecycle.setItemViewCacheSize(18);
        // Two columns, with 6 dp of spacing converted to pixels for the item decoration.
        GridLayoutManager myManager = new GridLayoutManager(this, 2);
        mRecycle.setLayoutManager(myManager);
        mRecycle.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 6)));

        adapter = new DeviceUploadAdapter(this);
        adapter.setListener(new DeviceUploadAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, DeviceAddTable scanDevice) {
                // Remembered so onActivityResult knows which entry to rename; the request code
                // 10000 passed here must match the check there.
                tempDevice = scanDevice;
                _Dialog.showEditorDialog(DeviceUploadActivity.this, getString(R.string.device_upload_device_name_input), "", scanDevice.name, R.color.toolbarBackColorDar2, 10000);

            }

            @Override
            public void onItemLongClick(int pos, DeviceAddTable scanDevice) {
                new CommomDialog(DeviceUploadActivity.this, R.style.dialog, getString(R.string.device_info_delete_sure, scanDevice.name), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The row is removed from the table and initData re-reads, so both the
                            // grid and the finish count reflect the deletion.
                            scanDevice.delete();
                            initData();
                        }
                        dialog.dismiss();
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }
        });
        mRecycle.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        list = DeviceManager.getManager().readAddDeviceList();
        adapter.setData(formatList(errors)); // 显示错误信息
        // The label uses the adapter's item count, so three pending entries give the finish text
        // with 3 in it.
        mTvFinish.setText(getString(R.string.device_upload_finish, adapter.getItemCount()));

        if (!isGateway && mParentDevice!=null) { // 存在其他父设备下的数据时提示统一父设备
            // flag ends true if any single entry's parentMac differs from the parent's mac; with
            // three entries where one differs, the dialog is shown once.
            boolean flag=false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).parentMac.equals(mParentDevice.mac)) {
                    flag = true;
                }
            }
            if(flag){
                new CommomDialog(this, R.style.dialog, getString(R.string.device_upload_fill_other), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Only the in-memory entries are rewritten here, with no update()
                            // call, so the new parent reaches DeviceManager through the list later
                            // passed to addDevice.
                            for (int i = 0; i < list.size(); i++) {
                                DeviceAddTable add= list.get(i);
                                add.parentMac = mParentDevice.mac;
                                add.coordinatorId=mParentDevice.deviceId;
                                list.set(i,add);
                            }
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                // The editor dialog returns the typed name in the "VALUE" extra.
                String newVauel = data.getStringExtra("VALUE");
                tempDevice.name = newVauel;
                // The grid is refreshed and tempDevice cleared only when update reports success;
                // otherwise tempDevice keeps the renamed entry.
                if (tempDevice.update()) {
                    initData();
                    tempDevice = null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // Reopens the scanner with the same parent and closes this screen; nothing here
            // deletes the pending rows, so they remain in the table.
            case R.id.device_upload_again:
                if (isGateway) {
                    ScannerActivity.scanDevice(this, mParentGate, 0);
                } else {
                    ScannerActivity.scanDevice(this, mParentDevice, 0);
                }
                finish();
                break;
            case R.id.device_upload_finish:
                // Sends the current list; the outcome arrives later as DeviceEvent code 3 (errors)
                // or 4 (success).
                DeviceManager.getManager().addDevice(list);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation only while entries are pending; an empty list goes back
        // directly.
        if (list.size() > 0) {
            new CommomDialog(this, R.style.dialog, getString(R.string.device_upload_yon_finish), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }

                    dialog.dismiss();
                }
            }).setTitle(getString(R.string.public_please_sure)).show();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Events are dropped whenever isFont() returns false.
        if (!isFont()) return;
        switch (event.getCode()) {
            case 3: // 添加错误码
                errors = event.getDeviceAddError();
                adapter.setData(formatList(errors));
                break;
            case 4: // 添加成功
                MyToast.show(this, getString(R.string.device_detail_add_success));
                // Every pending row is deleted after success, so the next visit starts from an
                // empty table.
                Delete.table(DeviceAddTable.class);
                finish();
                break;
        }
    }

    /**
     * Marks, in place, each entry whose mac equals an error's data and copies that error's code
     * onto it, then returns the same list; with errors [{data "A", code 5}] and macs A and B, only
     * A gets isFocus true and focusCode 5. A null error list returns the list untouched, and no
     * flag set here is ever cleared here.
     */
    private List<DeviceAddTable> formatList(List<DeviceAddErrorBean> error) {
        if (error != null) {
            for (int i = 0; i < error.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (error.get(i).data.equals(list.get(j).mac)) {
                        list.get(j).isFocus = true;
                        list.get(j).focusCode = error.get(i).code;
                    }
                }
            }
        }
        return list;
    }

}
