/*
 * Lets the user enter a Wi-Fi SSID and password and pushes them to a gateway or device by sending
 * UDP packets whose lengths come from an encoder, while a second worker waits for a reply on a
 * local UDP port. The launching screen passes either a GatewayTable or a DeviceTable, and its mac
 * (mMac) is then used to match bus events. Submitting the form calls brage(), which runs the
 * sender on an IO thread and the listener on a new thread, both reporting back on the main thread.
 * Both workers and the Otto event handlers share one progress dialog, swtDialog. The final success
 * or failure is set by the DeviceEvent and PushEvent callbacks, and a retry goes through a
 * device-info request and the needRetry flag.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.brage.model.smartconfigEncoder;
import com.normevex.manager.brage.utils.Str_Hex;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import com.normevex.util.WifiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BridgeActivity extends BaseActivity {

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * Intent extra keys; IS_GATEWAY decides which of the other two extras initSupport reads.
     */
    private static final String GATEWAY = "GATEWAY";
    private static final String DEVICE = "DEVICE";
    private static final String IS_GATEWAY = "IS_GATEWAY";

    private Logger logger = Logger.getLogger(BridgeActivity.class);
    /**
     * Sixty seconds in milliseconds, used as the progress dialog's auto-error delay while
     * bridging; it roughly matches the time the sender spends sleeping (10 pauses of 6 s).
     */
    private static final long TIMEOUT = 1000 * 60;

    @Override
    protected void initSupport() {
        // At start only the device path seeds mBridgedSsid; in gateway mode it stays null until a
        // matching device-info event sets it.
        isGateway = getIntent().getBooleanExtra(IS_GATEWAY, false);
        if (isGateway) {
            // The extra for the chosen mode must be present, since its mac is read straight away.
            mGateway = (GatewayTable) getIntent().getSerializableExtra(GATEWAY);
            mMac = mGateway.mac;
        } else {
            mDevice = (DeviceTable) getIntent().getSerializableExtra(DEVICE);
            mMac = mDevice.mac;
            if (mDevice.mStatus.isHasBrageness())
                mBridgedSsid = mDevice.mStatus.getBragness();
        }
        // Private store mapping each SSID to its remembered password; onClick writes it and
        // updataData reads it.
        sp = getSharedPreferences("bridgeInfo", MODE_PRIVATE);
    }

    //--------------------------------------跳转逻辑------------------------------------------------
    public static void startActivity(BaseActivity activity, GatewayTable gatewayTable) {
        // Both overloads finish the calling activity after starting this one.
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra(IS_GATEWAY, true);
        intent.putExtra(GATEWAY, gatewayTable);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void startActivity(BaseActivity activity, DeviceTable deviceTable) {
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra(IS_GATEWAY, false);
        intent.putExtra(DEVICE, deviceTable);
        activity.startActivity(intent);
        activity.finish();
    }


    //---------------------------------------初始化布局---------------------------------------------
    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.brage_title);
        setRight(false, null);
        mTvUser = (EditText) findViewById(R.id.brage_user);
        mTvPass = (EditText) findViewById(R.id.brage_pass);
        mChkSign = (CheckBox) findViewById(R.id.brage_sign);
    }

    public void jumpWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_brage;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void updataData() {
        // When no SSID is available, the tip text itself is put in the SSID field; onClick later
        // recognizes that exact text and refuses to submit.
        String ssid = WifiUtil.getSSID(BridgeActivity.this);
        if (TextUtils.isEmpty(ssid)) {
            ssid = getString(R.string.brage_5g_tip);
            ToastUtil.getManager().showShort(ssid);
        }
        mTvUser.setText(ssid);
        // The saved password is looked up by the SSID now in the field, e.g. SSID "HomeNet" with a
        // stored entry fills the password and checks the box, while no entry leaves the field
        // empty and the box cleared.
        String pass = sp.getString(mTvUser.getText().toString(), "");
        mTvPass.setText(pass);
        // Places the cursor after the last character of the filled password.
        mTvPass.setSelection(mTvPass.getText().length());
        mChkSign.setChecked(!TextUtils.isEmpty(pass));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set before each request, so once permissions are granted the fields are
        // refreshed on every resume, picking up a network chosen through jumpWifiSetting.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                updataData();
            }
        });

        requestPermission(new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.brage_select_wifi:
                jumpWifiSetting();
                break;
            case R.id.brage_comit:
                // Checks run in this order: the no-SSID tip text, an empty SSID, then an empty
                // password; the first one that fails shows a toast and stops the submit.
                if (getString(R.string.brage_5g_tip).equals(mTvUser.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_5g_tip));
                    return;
                }
                if (TextUtils.isEmpty(mTvUser.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_no_ssid));
                    return;
                }
                if (TextUtils.isEmpty(mTvPass.getText().toString())) {
                    ToastUtil.getManager().showShort(getString(R.string.brage_no_pass));
                    return;
                }
                // commit() writes synchronously; an unchecked box leaves any password saved
                // earlier for this SSID in place.
                if (mChkSign.isChecked())
                    sp.edit().putString(mTvUser.getText().toString(), mTvPass.getText().toString()).commit();
                brage(mTvUser.getText().toString(), mTvPass.getText().toString());
                break;
        }
    }


    @Subscribe
    public void SocketEvent(SocketEvent event) {
        event.getCode();
    }

    //------------------------------------------配网---------------------------------------------
    private String mBridgedSsid;
    private String mMac;
    private boolean isGateway;
    private EditText mTvUser;
    private EditText mTvPass;
    private CheckBox mChkSign;
    private Subscription sendSubscribe;
    private Subscription receiveSubscribe;
    private SweetAlertDialog swtDialog;
    private SharedPreferences sp;
    private DeviceTable mDevice;
    private GatewayTable mGateway;

    public void brage(final String ssid, final String password) {
        //如果网关是已经配过网


        if (!TextUtils.isEmpty(mBridgedSsid) && !mBridgedSsid.equals("0")) {
            new SweetAlertDialog(BridgeActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .showCancelButton(false)
                    .setConfirmText(getString(R.string.public_cancel))
                    .setContentText(getString(R.string.bridge_warnning, mBridgedSsid))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
            return;
        }

        //开始根据连接情况，配网
        if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
            sendSubscribe.unsubscribe();
        }
        if (receiveSubscribe != null && !receiveSubscribe.isUnsubscribed()) {
            receiveSubscribe.unsubscribe();
        }

        // Created here but shown in the listener's onStart; dialogError and the event handlers
        // later change this same instance.
        swtDialog = new SweetAlertDialog(BridgeActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        //发送信号线程
        sendSubscribe = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                byte recvBuf[] = new byte[1500];
                smartconfigEncoder encoder = new smartconfigEncoder(20, 50, 4, 20, ssid, password);
                DatagramSocket clientSocket = null;
                try {
                    clientSocket = new DatagramSocket();
                    clientSocket.setBroadcast(true);
                    int[] encoded_data = encoder.getEncodedData();
                    System.out.println("1-time index  ");
                    // Twenty rounds; each round sends every encoded value once to the broadcast
                    // address and once to the multicast address, both on port 10000. The data lies
                    // in the packet length, not its content: encoded_data[i] is the number of
                    // bytes taken from recvBuf, so each value must be between 0 and 1500.
                    for (int j = 0; j < 20; j++) {
                        for (int i = 0; i < encoded_data.length; i++) {
                            System.out.println("encoded_data[i]" + encoded_data[i]);
                            DatagramPacket datagramPacket = new DatagramPacket(recvBuf, encoded_data[i],
                                    InetAddress.getByName(System.getProperty("normevex.smartconfig", "255.255.255.255")), 10000);
                            clientSocket.send(datagramPacket);
                        }
                        for (int i = 0; i < encoded_data.length; i++) {
                            DatagramPacket datagramPacket = new DatagramPacket(recvBuf, encoded_data[i],
                                    InetAddress.getByName(System.getProperty("normevex.smartconfig", "224.0.0.76")), 10000);
                            clientSocket.send(datagramPacket);
                        }
                        // Pauses 6 s after rounds 0, 2, …, 18, which is 10 pauses, or about 60 s
                        // in all plus send time.
                        if (j % 2 == 0) {
                            Thread.sleep(6000);
                        }
                    }
                    System.out.println("3-time index  ");
                    // Nothing is emitted; completion alone ends this stream.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    clientSocket.close();
                    clientSocket.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                // The sender unsubscribes itself on completion; on error it also turns the dialog
                // into the retry/cancel form.
                sendSubscribe.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                sendSubscribe.unsubscribe();
                dialogError();
            }

            @Override
            public void onNext(String s) {
            }
        });
        //接收验证码线程
        receiveSubscribe = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DatagramSocket dp = null;
                try {
                    // Replies are read into a 7-byte buffer, so a longer datagram is cut to its
                    // first 7 bytes.
                    byte recBuf[] = new byte[7];
                    // Created unbound so that address reuse can be enabled before binding to port
                    // 33333.
                    dp = new DatagramSocket(null);
                    dp.setReuseAddress(true);
                    dp.bind(new InetSocketAddress(33333));
                    // After 120 s without a datagram, receive throws a SocketTimeoutException,
                    // which is an IOException and so reaches onError below.
                    dp.setSoTimeout(1000 * 120);
                    DatagramPacket datagramPacket = new DatagramPacket(recBuf, recBuf.length);
                    String r = "";
                    do {
                        Log.d("status", "running");
                        dp.receive(datagramPacket);
                        // The hex string is built from the whole 7-byte buffer, not only the
                        // received length; the loop repeats only while that string is empty.
                        r = Str_Hex.byte2hex(datagramPacket.getData());
                    } while (TextUtils.isEmpty(r));
                    Log.d("received:", r);

                    subscriber.onNext(r);
                    subscriber.onCompleted();
                } catch (SocketException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                } finally {
                    dp.close();
                    dp.disconnect();
                }
            }
        }).subscribeOn(Schedulers.newThread()).

                observeOn(AndroidSchedulers.mainThread()).

                subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        swtDialog.setTitleText(getString(R.string.device_info_brage_ing));
                        swtDialog.setAutoError(TIMEOUT);
                        swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                dialogError();
                            }
                        });
                        swtDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                        sendSubscribe.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendSubscribe.unsubscribe();
                        dialogError();
                    }

                    @Override
                    public void onNext(String s) {
                        sendSubscribe.unsubscribe();
                    }
                });
    }

    /**
     * Turns the progress dialog into an error dialog with retry and cancel buttons; it does
     * nothing until brage() has created swtDialog.
     */
    private void dialogError() {
        if (swtDialog == null) return;
        swtDialog.setAutoDissmiss(-1)
                .showCancelButton(true)
                .setConfirmText(getString(R.string.public_retry))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Both buttons request fresh device info for mMac, but only retry sets
                        // needRetry, so the code-16 reply in DeviceEvent restarts brage() with the
                        // current field values.
                        swtDialog.cancel();
                        needRetry = true;
                        DeviceManager.getManager().getDeviceInfo("0", mMac);
                    }
                })
                .setCancelText(getString(R.string.public_cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        needRetry = false;
                        swtDialog.cancel();
                        DeviceManager.getManager().getDeviceInfo("0", mMac);
                    }
                });
        swtDialog.setTitleText(getString(R.string.device_info_brage_fail))
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);

    }

    @Override
    protected void onDestroy() {
        // Stops both workers when the screen is destroyed.
        if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
            sendSubscribe.unsubscribe();
        }
        if (receiveSubscribe != null && !receiveSubscribe.isUnsubscribed()) {
            receiveSubscribe.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Set by the retry button; cleared by cancel, or after the code-16 event restarts bridging.
     */
    private boolean needRetry = false;

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        int code = event.getCode();
        DeviceTable deviceInfo;
        switch (code) {
            case 404:
                // Code 404 counts only for this mac. It stops sending and switches the dialog to
                // success, and its 2 s auto-error listener closes the dialog and finishes the
                // activity.
                if(!event.getGatewayMac().equals(mMac)) return;
                if (sendSubscribe != null && !sendSubscribe.isUnsubscribed()) {
                    sendSubscribe.unsubscribe();
                }
                swtDialog.setAutoError(2 * 1000);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.dismiss();
                        swtDialog.cancel();
                        finish();
                    }
                });
                swtDialog.setTitleText(getString(R.string.device_info_brage_success))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                break;
            case 16:
                deviceInfo = event.getDeviceInfo();
                if (deviceInfo != null) {
                    if (mMac.equals(deviceInfo.mac)) {
                        // mBridgedSsid is refreshed before the retry, so if the device now reports
                        // a bridged SSID, the retried brage() shows the warning instead of
                        // sending.
                        if (deviceInfo.mStatus.isHasBrageness())
                            mBridgedSsid = deviceInfo.mStatus.getBragness();
                        if (isFont()) {
                            if (swtDialog != null) swtDialog.dismiss();
                        }
                        if (needRetry) {
                            brage(mTvUser.getText().toString(), mTvPass.getText().toString());
                            needRetry = false;
                        }
                    }
                }
                break;
            case 14:
                String deviceMac = event.getDeviceMac();
                if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(mMac)) {
                    if (isFont()) {
                        if (swtDialog != null && swtDialog.isShowing()) swtDialog.dismiss();
                        // Replaces the current dialog with a fresh progress dialog; if
                        // BaseConstance.WAITING_TIMEOUT passes, it turns into a timeout error that
                        // closes itself after 1.5 s.
                        swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("设备初始化...").setCancancelable(true);
                        swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                        swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                swtDialog.setAutoDissmiss(1500);
                                swtDialog.setTitleText(getString(R.string.socket_time_out));
                                swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        });
                        swtDialog.show();
                    }
                }
                break;

            case 15:
                deviceMac = event.getDeviceMac();
                if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(mMac)) {
                    // Reuses the existing dialog as an error that closes after 1.5 s; nothing is
                    // shown when there is no dialog.
                    if (isFont()) {
                        if (swtDialog != null) {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText("初始化失败");
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        int code = event.getCode();
        switch (code) {
            case 12:
                // Push events matter only in device mode, where mDevice is set, and only for the
                // same deviceId; code 12 shows a toast and finishes after 1.5 s, and only when
                // isFont() is true.
                if(mDevice != null && mDevice.deviceId.equals(event.getDeviceId())){
                    if (isFont()){
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1500);
                    }
                }
            break;
            case 7:
                // Code 7 requests fresh info for that device when isFont() is true.
                if (mDevice != null && mDevice.deviceId.equals(event.getDeviceId())) {
                    if (isFont())
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
        }
    }
}
