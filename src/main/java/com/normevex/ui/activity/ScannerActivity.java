/*
 * Scans a QR code, either live through a CaptureFragment or from an image the user picks, and
 * routes the decoded text according to the launch mode that the static starters put in the intent.
 * initSupport reads that mode and any parent device or gateway. Both decoders then call decodeQR,
 * which returns a result to the caller, opens a detail, share or filter screen, or shows a toast
 * and restarts the scanner. The split device code is kept in a field so that jumpToDetail, and
 * jumpToFilter (reached later through onActivityResult), can build a DeviceTable from it.
 */
package com.normevex.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.uuzuche.lib_zxing.BeepManager;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.normevex.R;
import com.normevex.db.table.DeviceMapping;
import com.normevex.db.table.DeviceMapping_Table;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.ui.activity.device.DeviceDetailActivity;
import com.normevex.ui.activity.device.DeviceFilterActivity;
import com.normevex.ui.activity.device.DeviceUploadActivity;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends BaseActivity {

    /**
     * Request code for the image picker opened from the toolbar's right button; onActivityResult
     * matches on it to decode the chosen file.
     */
    private static final int REQUEST_IMAGE = 903;
    private static final int MESSAGE_DECODE_FROM_BITMAP = 906;

    private TextView mTvFlash;
    /**
     * Launch mode, one of the TYPE_ constants below; it decides which QR formats decodeQR accepts
     * and whether a result is returned or another screen is opened.
     */
    private int mType;
    /**
     * At most one of mParentDevice and mParentGateway is filled, and only in TYPE_DEVICE mode;
     * mParentIsGateway says which one.
     */
    private DeviceTable mParentDevice;
    private GatewayTable mParentGateway;
    private BeepManager beepManager;
    private CaptureFragment captureFragment;
    private InactivityTimer inactivityTimer;

    /**
     * TYPE_NORMAL is never written into an intent; initSupport falls back to it when the TYPE
     * extra is absent, as with scanNormal.
     */
    private static final int TYPE_NORMAL = 401;
    private static final int TYPE_DEVICE = 402;
    private static final int TYPE_DEVICE_REPLACE = 404;
    private static final int TYPE_USER_CARD = 403;
    private static final int TYPE_STRING = 405;
    /**
     * Intent extra keys shared by the static starters and initSupport.
     */
    private static String TYPE = "TYPE";
    private static String PARENT = "PARENT";
    private static String ISGATEWAY = "ISGATEWAY";
    private boolean mParentIsGateway;
    private Logger logger = Logger.getLogger(ScannerActivity.class);


    /**
     * Each starter disables the transition animation with overridePendingTransition(0, 0) right
     * after launching.
     */
    public static void scanNormal(BaseActivity activity, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        activity.startActivityForResult(intent, rq);
        activity.overridePendingTransition(0, 0);
    }

    public static void deviceReplace(BaseActivity activity, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra(TYPE, TYPE_DEVICE_REPLACE);
        activity.startActivityForResult(intent, rq);
        activity.overridePendingTransition(0, 0);
    }

    public static void scanDevice(BaseActivity activity, DeviceTable parent, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra(TYPE, TYPE_DEVICE);
        intent.putExtra(ISGATEWAY, false);
        intent.putExtra(PARENT, parent);
        activity.startActivityForResult(intent, rq);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the DeviceTable overload, but ISGATEWAY is true so initSupport casts PARENT to
     * GatewayTable; the flag and the object type must match or the cast fails.
     */
    public static void scanDevice(BaseActivity activity, GatewayTable parent, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra(TYPE, TYPE_DEVICE);
        intent.putExtra(ISGATEWAY, true);
        intent.putExtra(PARENT, parent);
        activity.startActivityForResult(intent, rq);
        activity.overridePendingTransition(0, 0);
    }

    public static void scanUserCard(BaseActivity activity, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra(TYPE, TYPE_USER_CARD);
        // An rq of -1 means no result is wanted, so the activity is started plainly and any
        // setResult call here is not delivered.
        if (rq == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, rq);
        }
        activity.overridePendingTransition(0, 0);
    }

    public static void scanString(BaseActivity activity, int rq) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra(TYPE, TYPE_STRING);
        if (rq == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, rq);
        }
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        // Parent extras are read only in TYPE_DEVICE mode, so in every other mode both parent
        // fields stay null and onBackPressed simply finishes.
        mType = getIntent().getIntExtra(TYPE, TYPE_NORMAL);
        if (mType == TYPE_DEVICE) {
            mParentIsGateway = getIntent().getBooleanExtra(ISGATEWAY, false);
            if (mParentIsGateway) {
                mParentGateway = (GatewayTable) getIntent().getSerializableExtra(PARENT);
            } else {
                mParentDevice = (DeviceTable) getIntent().getSerializableExtra(PARENT);
            }
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.scanner_title);
        setRight(true, R.string.scanner_getimage);
        mTvFlash = findViewById(R.id.scanner_flash);
        // Keeps the screen on while the camera preview runs; inactivityTimer is created here and
        // shut down in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        captureFragment = new CaptureFragment();
        // The custom camera layout is attached through the fragment arguments before the callback
        // is set and the fragment is committed into fl_my_container.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 切换手电筒
     */
    public void switchLight() {
        if (!mTvFlash.isSelected()) {
            CodeUtils.isLightEnable(true);
            mTvFlash.setSelected(true);
        } else {
            CodeUtils.isLightEnable(false);
            mTvFlash.setSelected(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanner_flash:
                switchLight();
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // The callback is registered before requestPermission is called, so the image
                // picker opens only after storage permission is granted.
                setPermissionCallback(new BaseActivity.PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        // Opens any openable image; the chosen URI comes back in onActivityResult
                        // under REQUEST_IMAGE.
                        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        innerIntent.setType("image/*");
                        startActivityForResult(innerIntent, REQUEST_IMAGE);
                    }
                });
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scanner;
    }

    /**
     * Camera decoding feeds decodeQR just as the gallery decoder does; a failed frame becomes
     * decodeQR(false, null).
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            decodeQR(true, result);
        }

        @Override
        public void onAnalyzeFailed() {
            decodeQR(false, null);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code given to the sheet in decodeQR; the chosen int comes back as
        // the "VALUE" extra, and a cancelled choice leaves the scan unused.
        if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            int operation = data.getIntExtra("VALUE", 0);
            jumpToFilter(operation);
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            try {
                // The content URI is turned into a file path because CodeUtils.analyzeBitmap
                // decodes from a path; any exception from either step is only printed.
                String path = GetPathFromUri.getPath(getApplicationContext(), data.getData());
                CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        decodeQR(true, result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        decodeQR(false, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fields of the last device code, split on '|'; decodeQR sets it before it shows the 1001
     * sheet or calls jumpToDetail, and both jump methods read indexes 1 and 2 from it.
     */
    private String[] strings;

    /**
     * Checks run in a fixed order: failure, free-text mode, empty text, the verify_xxsmart gate,
     * then user, xpad and location codes, then device codes. Each accepting branch returns or
     * finishes, and each rejecting one shows a toast and calls restartScanner so scanning
     * continues.
     */
    private void decodeQR(boolean success, String result) {
        if (!success) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        // TYPE_STRING returns any non-empty text as is, before the format checks, under the
        // "VALUE" extra.
        if (mType == TYPE_STRING && !TextUtils.isEmpty(result)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("VALUE", result);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        if (TextUtils.isEmpty(result)) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        if (!QrCodeEntity.verify_xxsmart(result)) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
            return;
        }
        // For user and xpad codes the caller gets a "type" extra of 1 or 2 along with the decoded
        // entity; outside TYPE_USER_CARD mode ShareActivity is opened with the same number as
        // well.
        if (QrCodeEntity.verify_user(result)) {
            QrCodeEntity qrCodeEntity = new QrCodeEntity().decodeCard(result);
            if (mType != TYPE_USER_CARD) {
                ShareActivity.startActivity(this, 1, qrCodeEntity);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("type", 1);
            resultIntent.putExtra("result", qrCodeEntity);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        if (QrCodeEntity.verify_xpad(result)) {
            QrCodeEntity qrCodeEntity = new QrCodeEntity().decodeXpad(result);
            if (mType != TYPE_USER_CARD) {
                ShareActivity.startActivity(this, 2, qrCodeEntity);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("type", 2);
            resultIntent.putExtra("result", qrCodeEntity);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        // Location codes set only the "result" extra, with no "type".
        if (QrCodeEntity.verify_locations(result)) {
            QrCodeEntity qrCodeEntity = new QrCodeEntity().decodeLocations(result);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", qrCodeEntity);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }

        // Only user and xpad codes are valid in TYPE_USER_CARD mode, so anything that reaches here
        // is rejected.
        if (mType == TYPE_USER_CARD) {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_user));
            restartScanner();
            return;
        }
        /* 设备二维码 */
        strings = result.split("\\|");
        if (strings.length >= 3) {
            if (mType == TYPE_DEVICE_REPLACE) {
                returnReplace(strings);
            } else {
                // Two-character type prefixes that are refused in this mode; it holds "AA" only in
                // TYPE_DEVICE mode, so a gateway code cannot be added under a parent, and it is
                // empty in the other modes.
                List<String> hele = new ArrayList<>();
                if (mType == TYPE_DEVICE) {
                    hele.add("AA");
                }
                // A code of at least five characters keeps both substring(0, 2) and substring(0,
                // 5) below in range; shorter codes are refused.
                if (strings[1].length() >= 5) {
                    for (String h : hele) {
                        if (h.equals(strings[1].substring(0, 2))) {
                            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
                            restartScanner();
                            return;
                        }
                    }
                    // A code counts as a gateway by its "AA" prefix or its first five characters
                    // "BD002" or "BD003"; for example "BD00321" is a gateway while "BD004" goes on
                    // to the device check.
                    boolean isGW = "AA".equals(strings[1].substring(0, 2))
                            || "BD002".equals(strings[1].substring(0, 5))
                            || "BD003".equals(strings[1].substring(0, 5));
                    if (isGW) {
                        GatewayTable gatewayTable = new GatewayTable();
                        gatewayTable.gateWayCategory = strings[1].substring(0, 2);
                        gatewayTable.gateWayType = strings[1];
                        gatewayTable.mac = strings[2];
                        if (strings.length > 3) {
                            gatewayTable.gateWaySsid = strings[3];
                        }
                        DeviceDetailActivity.startActivity(this, gatewayTable);
                        finish();
                    } else {
                        // Non-gateway codes must match a DeviceMapping row. With no parent, as in
                        // a normal scan, the user first chooses from the two-option sheet, and the
                        // scan resumes in jumpToFilter; with a parent, jumpToDetail is called
                        // directly.
                        boolean isDevice = checkDeviceType(strings[1]);
                        if (isDevice) {
                            if (mParentDevice == null && mParentGateway == null) {
                                _Dialog.showSheet(this, new String[]{getString(R.string.device_filter_select_gateway), getString(R.string.device_filter_select_gateway2)}, null, R.color.toolbarBackColorDar2, 1001);
                            } else {
                                jumpToDetail();
                            }
                        } else {
                            ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
                            restartScanner();
                        }
                    }
                } else {
                    ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, strings[1]));
                    restartScanner();
                }
            }
        } else {
            ToastUtil.getManager().showShort(getString(R.string.scanner_no_qrcode));
            restartScanner();
        }
    }

    /**
     * type must have at least two characters; callers pass only codes of five or more. A row must
     * match both the two-character category and the full code, and querySingle gives null when
     * none does.
     */
    private boolean checkDeviceType(String type) {
        String tc = type.substring(0, 2);
        DeviceMapping deviceMapping = new Select().from(DeviceMapping.class).where(DeviceMapping_Table.category.is(tc), DeviceMapping_Table.code.is(type)).querySingle();
        return deviceMapping != null;
    }

    /**
     * Pauses the capture fragment and resumes it 2200 ms later through the handler, so no new code
     * is decoded while the rejection toast shows.
     */
    private void restartScanner() {
        captureFragment.onPause();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureFragment.onResume();
            }
        }, 2200);
    }

    /**
     * When launched by scanDevice with a parent, back reopens DeviceUploadActivity for that parent
     * before this screen closes.
     */
    @Override
    public void onBackPressed() {
        if (mParentDevice != null) {
            DeviceUploadActivity.startActivity(this, mParentDevice);
            finish();
        } else if (mParentGateway != null) {
            DeviceUploadActivity.startActivity(this, mParentGateway);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Used in TYPE_DEVICE_REPLACE mode and returns the scanned unit to the caller instead of
     * opening a screen. Unlike decodeQR, the type stored here drops the two-character category:
     * "AB123" gives category "AB" and type "123". A "type" extra of 1 marks a GatewayTable result
     * and 0 a DeviceTable.
     */
    private void returnReplace(String[] str) {
        if (str[1].length() >= 5) {
            boolean isDevice = checkDeviceType(str[1]);
            if (isDevice) {
                // Only the "AA" prefix makes a gateway here, and it still needs a DeviceMapping
                // row from checkDeviceType first.
                boolean isGW = "AA".equals(str[1].substring(0, 2));
                if (isGW) {
                    GatewayTable gatewayTable = new GatewayTable();
                    gatewayTable.gateWayCategory = str[1].substring(0, 2);
                    gatewayTable.gateWayType = str[1].substring(2);
                    gatewayTable.mac = str[2];
                    if (str.length > 3) {
                        gatewayTable.gateWaySsid = str[3];
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("type", 1);
                    resultIntent.putExtra("result", gatewayTable);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    DeviceTable deviceTable = new DeviceTable();
                    deviceTable.deviceCategory = str[1].substring(0, 2);
                    deviceTable.deviceType = str[1].substring(2);
                    deviceTable.mac = str[2];
                    if (str.length > 3) {
                        deviceTable.gateWaySsid = str[3];
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("type", 0);
                    resultIntent.putExtra("result", deviceTable);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            } else {
                ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, str[1]));
                restartScanner();
            }
        } else {
            ToastUtil.getManager().showShort(getString(R.string.scanner_forbidden, str[1]));
            restartScanner();
        }
    }

    /**
     * Relies on strings set by decodeQR. A gateway parent gives the new device its gatWayId; a
     * device parent passes on its gatewayId and becomes the coordinator. The activity finishes
     * even if the expected parent is null.
     */
    private void jumpToDetail() {
        DeviceTable deviceTable = new DeviceTable();
        deviceTable.deviceCategory = strings[1].substring(0, 2);
        deviceTable.deviceType = strings[1];
        deviceTable.mac = strings[2];
        if (mParentIsGateway) {
            if (mParentGateway != null) {
                deviceTable.gatewayId = mParentGateway.gatWayId;
                DeviceDetailActivity.startActivity(this, mParentGateway, deviceTable);
            }
        } else {
            if (mParentDevice != null) {
                deviceTable.gatewayId = mParentDevice.gatewayId;
                deviceTable.coordinatorId = mParentDevice.deviceId;
                DeviceDetailActivity.startActivity(this, mParentDevice, deviceTable);
            }
        }
        finish();
    }

    /**
     * Called from onActivityResult after the 1001 sheet, and builds the device from strings saved
     * by decodeQR. The last argument is true only when the chosen operation is 0.
     */
    private void jumpToFilter(int operation) {
        DeviceTable deviceTable = new DeviceTable();
        deviceTable.deviceCategory = strings[1].substring(0, 2);
        deviceTable.deviceType = strings[1];
        deviceTable.mac = strings[2];
        if (mType == TYPE_DEVICE) {
            if (mParentDevice != null) {
                // A parent with category "AA" supplies its gatewayId; any other parent becomes the
                // coordinator through its deviceId.
                if ("AA".equals(mParentDevice.deviceCategory)) {
                    deviceTable.gatewayId = mParentDevice.gatewayId;
                } else {
                    deviceTable.coordinatorId = mParentDevice.deviceId;
                }
            }
        }
        DeviceFilterActivity.startActivity(this, deviceTable, operation == 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }
}
