/*
 * A screen that sends a Wi-Fi name and password to a gateway over a socket. The ssid field holds
 * the Wi-Fi network the phone is on. It is read when permissions are granted, on every resume, and
 * on return from location settings, and it is shown in the tip. Submitting connects the manager to
 * the gateway and shows a waiting dialog. Bus events then drive the rest: code 2 sends the 64-byte
 * credential payload, code 3 reports a time-out, and code 4 reports the result and, on success,
 * leads to the login screen.
 */
package com.normevex.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.manager.LoginManager;
import com.normevex.net.socket.WiFiBridgeManager;
import com.normevex.ottobus.event.WiFiBridgeEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.BridgeDialog;
import com.normevex.util.ToastUtil;
import com.normevex.util.WifiUtil;

import java.nio.ByteBuffer;

public class WifiBridgeActivity extends BaseActivity {

    private String ssid;
    private SweetAlertDialog swtDialog;
    private BridgeDialog mDialog;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity; the
     * manager gets it in initView and getSsid uses it for a delayed post.
     */
    private Handler handler = new Handler();
    private EditText mEditSsid, mEditPass;
    private TextView mTvTip, mTvEmpty;
    private WiFiBridgeManager manager;

    public static void startActivity(BaseActivity aty) {
        Intent intent = new Intent(aty, WifiBridgeActivity.class);
        aty.startActivity(intent);
        // Passing 0 for both animations opens the screen with no transition.
        aty.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.bridge_wifi_title);
        setRight(false, null);
        mTvTip = findViewById(R.id.bridge_tip);
        mEditSsid = findViewById(R.id.bridge_user);
        mEditPass = findViewById(R.id.bridge_pass);
        mTvEmpty = findViewById(R.id.bridge_ssid_empty);
        mEditSsid.addTextChangedListener(textChangeListener);
        mEditPass.addTextChangedListener(textChangeListener);
        // The manager must exist before onClick or the bus handler use it; both call it without a
        // null check.
        manager = WiFiBridgeManager.getManager(handler);
    }

    /**
     * 检测输入
     */
    TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Null here means the input is valid. TextView.setText(null) clears the text, and the
            // submit button only proceeds when that text is empty.
            String input = null;
            if (!TextUtils.isEmpty(mEditSsid.getText().toString()) && !TextUtils.isEmpty(mEditPass.getText().toString())) {
                // Both fields are filled but the password is short, e.g. "1234567" has length 7,
                // so the password message is shown.
                if (mEditPass.getText().toString().length() < 8) {
                    input = getString(R.string.bridge_wifi_pass_empty);
                }
            } else {
                input = getString(R.string.bridge_wifi_user_pass_empty);
            }

            mTvEmpty.setText(input);
            mTvEmpty.setVisibility(input != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initData() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                // Goes through getSsid so a disabled location service is caught before reading the
                // network name.
                ssid = getSsid();
                updataData();
            }
        });
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE});
    }

    @Override
    protected void updataData() {
        mTvTip.setText(getString(R.string.bridge_wifi_tip, ssid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.bridge_submit:
                // A missing Wi-Fi name blocks submit, whether it is empty or the literal text
                // "null".
                if (TextUtils.isEmpty(ssid) || "null".equals(ssid)) {
                    ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_gwssid_warning));
                    return;
                }
                String str = mTvEmpty.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // Any visible validation message blocks the connection; the shake draws
                    // attention to it.
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mTvEmpty.startAnimation(animation);
                    return;
                } else {
                    //连接网关
                    manager.setAddress(System.getProperty("normevex.bridge", "192.168.137.1"), 5677);
                    manager.connect();

                    // Dismisses any earlier waiting dialog so repeated taps don't stack dialogs.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting));
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    // After the BaseConstance.WAITING_TIMEOUT period, the listener turns the
                    // progress dialog into an error dialog with the time-out text that closes
                    // after 1500 ms.
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500L);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                    break;
                }
            case R.id.bridge_select_wifi:
                jumpWifiSetting();
                break;
        }
    }

    public void jumpWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the Wi-Fi name directly, without the location check getSsid makes, so the tip
        // refreshes after returning from Wi-Fi settings.
        ssid = WifiUtil.getSSID(this);
        updataData();
    }

    public String getSsid(){
        //判断位置服务有没有开启
        if (!isLocationEnabled()) {
            ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_permission));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 11011);
                }
            }, 1000L);
            // The caller stores this null in ssid, and submit then rejects it as empty.
            return null;
        }
        return WifiUtil.getSSID(this);
    }

    /**
     * 判断位置服务有没有开启
     */
    public boolean isLocationEnabled(){
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // On API 19 and later, any location mode other than off counts as enabled; a
                // missing setting counts as disabled.
                return Settings.Secure.getInt(getContentResolver(),Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            // Older releases keep a list of allowed providers; an empty or null list means
            // location is off.
            String locationProviders = Settings.Secure.getString(getContentResolver(),Settings.System.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in getSsid and reads the Wi-Fi name again, since the user
        // may have turned location on.
        if(11011 == requestCode){
            ssid = getSsid();
            updataData();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bridge_wifi;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the gateway socket so it does not outlive the screen.
        if(manager != null) manager.disConnect(new Exception("Activity Destory"));
    }

    @Subscribe
    public void BridgeEvent(WiFiBridgeEvent event) {
        switch (event.getCode()){
            case 2:
                //socket已连接，发送配置绑定网络指令
                String ssid = mEditSsid.getText().toString();
                String pass = mEditPass.getText().toString();
                // The two bytes 0x01 and 28 are passed to sendMessage ahead of the 64-byte body
                // from ascii.
                manager.sendMessage(
                        (byte)0x01,
                        (byte)28,
                        ascii(ssid, pass));
                break;
            case 4:
                // Code 4 ends the wait whatever the result, so the progress dialog closes before
                // the outcome is shown.
                if(swtDialog != null) swtDialog.dismiss();
                //判断WiFi配置结果
                if(!event.isBridge()){
                    //如果配置失败，提示用户
                    ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_bridge_fail));
                }else{
                    //配置成功，断开socket,跳转到登录页面
                    if(manager != null) manager.disConnect(new Exception("Activity Destory"));
                    LoginManager.getManager().clearLogin();
                    // Closes any earlier BridgeDialog so only one is open.
                    if(mDialog != null) {
                        mDialog.close();
                        mDialog = null;
                    }
                    mDialog = new BridgeDialog(this, R.style.dialog, 60, new BridgeDialog.OnCloseListener() {
                        @Override
                        public void onDismiss() {
                            // Clears the reference on dismiss so no later code closes a dialog
                            // that is already gone.
                            mDialog = null;
                            new AlertDialog.Builder(WifiBridgeActivity.this)
                                    .setTitle(getString(R.string.bridge_wifi_bridge_success_title))
                                    .setMessage(getString(R.string.bridge_wifi_bridge_success_notice))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Leaving through the OK button is the only way out of
                                            // this alert, because the alert is not cancelable.
                                            LoginActivity.startActivity(WifiBridgeActivity.this);
                                            WifiBridgeActivity.this.finish();
                                        }
                                    }).create().show();
                        }
                    });
                    mDialog.show();
                }
                break;
            case 3:
                // Code 3 is the time-out path: the waiting dialog closes and a time-out toast
                // appears.
                if(swtDialog != null) swtDialog.dismiss();
                ToastUtil.getManager().showShort(getString(R.string.bridge_wifi_bridge_outtime));
                break;
        }
    }

    public byte[] ascii(String ssid, String pass) {
        // Layout: bytes 0–31 hold the Wi-Fi name and bytes 32–63 hold the password, each padded
        // with zero bytes. For example, "Home" fills bytes 0–3, and bytes 4–31 stay 0.
        ByteBuffer buffer = ByteBuffer.allocate(64);//一共64个字节

        //ssid 32个字节
        ByteBuffer allocate = ByteBuffer.allocate(32);
        char[] chars = ssid.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits, so only single-byte
            // characters come through unchanged.
            allocate.put((byte) (chars[i]));
        }
        //pass 32个字节
        ByteBuffer allocate1 = ByteBuffer.allocate(32);
        char[] chars1 = pass.toCharArray();
        // The hasRemaining check cuts the password at 32 bytes instead of overflowing its slot.
        for (int i = 0; i < chars1.length && allocate1.hasRemaining(); i++) {
            allocate1.put((byte) (chars1[i]));
        }

        // array() returns the whole 32-byte backing array, including the zero padding past the
        // written data, so each part always takes its full slot.
        buffer.put(allocate.array());
        buffer.put(allocate1.array());
        return buffer.array();
    }


}
