/*
 * Offers the ways one switch button can be bound: group, scene, device or group mode through
 * picker screens, plus an extra option for one device kind. The device and button key arrive as
 * intent extras. When a picker returns RESULT_OK, its list is wrapped in a SwitchModeTable and
 * sent to DeviceManager, and the screen closes on the DeviceEvent that reports success.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;

/**
 * 开关绑定
 */
public class SwitchBindActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(SwitchBindActivity.class);
    private static final String DEVICE = "DEVICE";
    private static final String KEY = "type";

    private Button mBindNz;

    private DeviceTable mEntity;
    /**
     * Button key of the switch, 0 when the extra is missing. It is copied into the saved binding
     * and passed on to NZBindActivity.
     */
    private int key;

    public static void startActivity(BaseActivity baseActivity, DeviceTable entity, int key) {
        Intent intent = new Intent(baseActivity, SwitchBindActivity.class);
        intent.putExtra(DEVICE, entity);
        intent.putExtra(KEY, key);
        baseActivity.startActivity(intent);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // mEntity must be non-null because initData and onActivityResult read its fields.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
        key = getIntent().getIntExtra(KEY, 0);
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

        mBindNz = (Button) findViewById(R.id.switch_bind_nz);
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        // The NZ button shows only when category and type joined equal exactly "BA002", for
        // example category "BA" with type "002". Any other pair hides it.
        mBindNz.setVisibility(("BA002".equals(mEntity.deviceCategory + mEntity.deviceType)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.switch_bind_group://绑定组
                // The last argument is the member kind: 1 group, 2 scene, 3 device, 4 group mode.
                // SwitchBindListActivity turns the same numbers into labels.
                SwitchBindPickerActivity.startActivity(this, null, 1);
                break;
            case R.id.switch_bind_scene://绑定场景
                SwitchBindPickerActivity.startActivity(this, null, 2);
                break;
            case R.id.switch_bind_device://绑定设备
                SwitchBindPickerActivity.startActivity(this, null, 3);
                break;
            case R.id.switch_bind_group_mode://绑定组模式
                SwitchPickerGroupActivity.startActivity(this, 4);
                break;
            case R.id.switch_bind_nz:
                NZBindActivity.startActivity(this, mEntity, key);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            SwitchModeTable modeEntity = new SwitchModeTable();
            modeEntity.deviceId = mEntity.deviceId;
            modeEntity.buttonKey = key;
            // memberType is taken straight from requestCode, so the code a picker's result comes
            // back under decides how the list is stored. A result under any other request code
            // would be saved with that number.
            modeEntity.memberType = requestCode;
            modeEntity.objectList = (ArrayList<SwitchButtonTable>) data.getSerializableExtra("list");
            DeviceManager.getManager().bindSwitchDevices(modeEntity);
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 46 marks success; other codes are ignored, so a failed bind leaves the screen open
        // for another try.
        if (event.getCode() == 46) {
            Toast.makeText(getApplicationContext(), R.string.switch_bind_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_bind;
    }


}
