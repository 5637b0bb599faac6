/*
 * Shows and edits the function settings for one device. The device arrives either as a
 * DeviceMotionTable or as a DeviceTable under the same extra key, and ISMOTION tells which.
 * initData asks DeviceManager for the functions of the device's category and type, and event 67
 * later delivers that list together with a multi-function flag. updataData adjusts the list for
 * two models and hands it to the adapter with mType and the device. The toolbar's right button
 * returns the adapter's status as the "result" extra.
 */
package com.normevex.ui.activity.device;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.DeviceMotionConfigAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceMotionConfigActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(DeviceMotionConfigActivity.class);

    private RecyclerView recyclerView;
    private DeviceMotionConfigAdapter adapter;

    private DeviceMotionTable mDeviceMotion;// 装置
    private DeviceTable mDevice;

    private static String MOTION = "MOTION";
    private static String TYPE = "TYPE";
    private static String ISMOTION = "ISMOTION";

    private int mType;
    private boolean isMutilFunc;
    /**
     * Chooses whether mDeviceMotion or mDevice supplies the category and type; it is read from
     * ISMOTION and defaults to true.
     */
    private boolean isDeviceMotaion = true;
    private List<FunctionTable> mFunctionList = new ArrayList<>();

    /**
     * True only for category "BE" with a type listed in lightTypesFor1_7, e.g. category "BE" with
     * type "006". The adapter receives it at construction.
     */
    private boolean is1_7Module = false;
    private ArrayList<String> lightTypesFor1_7 = new ArrayList<String>() {{
        add("005");
        add("006");
        add("007");
        add("008");
    }};

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Both start methods store the device under MOTION, so the ISMOTION flag has to be read
        // first to know which class to cast to.
        isDeviceMotaion = getIntent().getBooleanExtra(ISMOTION, true);
        if (isDeviceMotaion) {
            mDeviceMotion = (DeviceMotionTable) getIntent().getSerializableExtra(MOTION);
            is1_7Module = mDeviceMotion.deviceCategory.equals("BE")
                         && lightTypesFor1_7.contains(mDeviceMotion.deviceType);
        } else {
            mDevice = (DeviceTable) getIntent().getSerializableExtra(MOTION);
            is1_7Module = mDevice.deviceCategory.equals("BE")
                    && lightTypesFor1_7.contains(mDevice.deviceType);
        }

        mType = getIntent().getIntExtra(TYPE, 0);
        // In DeviceTable mode mDeviceMotion is still null here and gets an empty instance. mDevice
        // stays null in motion mode, and that is what updataData tests to pick its source.
        if (mDeviceMotion == null) {
            mDeviceMotion = new DeviceMotionTable();
        }
    }

    public static void startActivity(BaseActivity activity, DeviceMotionTable table, int type, int requestCode) {
        Intent intent = new Intent(activity, DeviceMotionConfigActivity.class);
        intent.putExtra(ISMOTION, true);
        intent.putExtra(MOTION, table);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(BaseActivity activity, DeviceTable table, int type, int requestCode) {
        Intent intent = new Intent(activity, DeviceMotionConfigActivity.class);
        intent.putExtra(ISMOTION, false);
        intent.putExtra(MOTION, table);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.device_motion_config);
        setRight(true, R.string.public_change);

        recyclerView = findViewById(R.id.area_manager_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceMotionConfigAdapter(this, is1_7Module);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The request is asynchronous; updataData runs at once so the adapter is set up with the
        // current mFunctionList before event 67 replaces it.
        DeviceManager.getManager().getDeviceFunctions(isDeviceMotaion ? mDeviceMotion.deviceCategory : mDevice.deviceCategory, isDeviceMotaion ? mDeviceMotion.deviceType : mDevice.deviceType, mType);
        updataData();
    }

    @Override
    protected void updataData() {
        //AM002、AM005：去掉功能类型6和20，加入28、29、30
        String key = mDevice == null ? mDeviceMotion.deviceCategory + mDeviceMotion.deviceType : mDevice.deviceCategory + mDevice.deviceType;
        // The key is the category followed by the type, e.g. "AM" and "002" give "AM002". It comes
        // from mDevice when that is set and from mDeviceMotion otherwise. The edits change
        // mFunctionList in place, and that list is the object delivered by event 67.
        if ("AM002".equals(key) || "AM005".equals(key)) {
            // Removal goes through the iterator because removing from a list while looping over it
            // with for-each throws ConcurrentModificationException.
            Iterator<FunctionTable> it = mFunctionList.iterator();
            while (it.hasNext()) {
                FunctionTable table = it.next();
                if ("6".equals(table.functionType) ||"20".equals(table.functionType)) {
                    it.remove();
                }
            }
            // Added entries take their category and type from the same source as the key; the
            // remaining constructor arguments are fixed strings.
            mFunctionList.add(new FunctionTable(mDevice == null ? mDeviceMotion.deviceCategory : mDevice.deviceCategory, mDevice == null ? mDeviceMotion.deviceType : mDevice.deviceType, "28", "", "16", "32"));
            mFunctionList.add(new FunctionTable(mDevice == null ? mDeviceMotion.deviceCategory : mDevice.deviceCategory, mDevice == null ? mDeviceMotion.deviceType : mDevice.deviceType, "29", "", "16", "32"));
            mFunctionList.add(new FunctionTable(mDevice == null ? mDeviceMotion.deviceCategory : mDevice.deviceCategory, mDevice == null ? mDeviceMotion.deviceType : mDevice.deviceType, "30", "", "16", "32"));
        }
        // The adapter gets whichever object was passed in, as the device these functions belong
        // to.
        adapter.setData(mFunctionList, mType, isMutilFunc, isDeviceMotaion ? mDeviceMotion : mDevice);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 908 returns a string under "VALUE", which the adapter stores as its
                // machine number; other request codes are ignored.
                case 908:
                    adapter.setMachineNo(data.getStringExtra("VALUE"));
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
            case R.id.toolbar_right:
                // The reply carries adapter.getStatus() as "result" with RESULT_OK; the back
                // button finishes without setting any result here.
                adapter.getStatus();
                Intent intent = new Intent();
                intent.putExtra("result", adapter.getStatus());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            // Event 67 replaces the whole function list and the multi-function flag, then redraws
            // through updataData.
            case 67:
                mFunctionList = event.getFunctions();
                isMutilFunc = event.getMultisFunc();
                updataData();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_motion_config;
    }
}
