/*
 * Runs the app's main screen: four tab fragments stacked in one FrameLayout and switched through a
 * bottom bar, plus handlers for Otto bus events about push, devices, users, login and the socket
 * link. initView binds the bottom bar and then builds the fragments. showFragment is the one path
 * for changing tabs, used by clicks, HomeEvent and onResume. The shared bottomSelectPosition picks
 * which fragment receives forwarded results, resume and back presses. initData either offers a
 * stored APK or asks LoginManager for the latest version; the reply arrives as LoginEvent -5 and
 * opens versionAlert, whose download progress returns through downloadListener. Socket events
 * start or stop PushService through doNotify and drive a shared snackbar and a reconnect dialog.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.hubert.guide.core.Controller;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.UserTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.download.DownloadListener;
import com.normevex.net.push.PushService;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.fragment.AutomationFragment;
import com.normevex.ui.fragment.DeviceFragment;
import com.normevex.ui.fragment.HomeFragment;
import com.normevex.ui.fragment.MeFragment;
import com.normevex.ui.view.NotifyCreater;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.ui.view.dialog.SocketDialog;
import com.normevex.ui.view.versionDialog.VersionDialog;
import com.normevex.ui.view.versionDialog.VersionEntity;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;
import com.normevex.util.MyToast;
import com.normevex.util.SPUtils;
import com.normevex.util.ToastUtil;
import com.normevex.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity {
    /**
     * Preference key holding the newest server version code seen. initData compares it with the
     * installed version code to decide whether a stored APK is still worth installing.
     */
    private static final String APK_VERSION = "APK_VERSION";
    Logger logger = Logger.getLogger(HomeActivity.class);
    // 控制显示器
    private Controller controler;
    private FragmentManager fm;//Fragmengt 控制器

    /**
     * Each tab has a LinearLayout container and a TextView label. updateBottomState always sets
     * the selected state of both together.
     */
    private LinearLayout bIvMain, bIvScene, bIvDevice, bIvMe;

    private FrameLayout mFrameLayout;
    private LinearLayout mBottomLayout, mBottomEdit;
    private TextView bTvMain, bTvScene, bTvDevice, bTvMe;
    private ImageView bIvCenter;

    /**
     * Progress dialog opened by user event 601 and closed by 602 or 603. The reference is kept so
     * a new 601 can dismiss the one still showing before replacing it.
     */
    private SweetAlertDialog swtDialog;

    /**
     * The list index is the tab position: 0 home, 1 automation, 2 device, 3 me, fixed by the add
     * order in initFragment. showFragment, onActivityResult, onResume and onBackPressed all index
     * it with bottomSelectPosition.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * Index of the visible tab. It starts at 0, matching the showFragment(0) call that ends
     * initFragment.
     */
    private int bottomSelectPosition = 0;
    /**
     * True only while the center-button rotation runs. showAnimation then refuses to start another
     * rotation, so taps during the 300 ms animation are dropped.
     */
    private boolean isCenterShowLock = false;
    /**
     * Whether the center button sits in its rotated "menu open" state. It flips only when an
     * animation ends.
     */
    private boolean isCenterMenuShow = false;

    /**
     * One snackbar is reused for all socket events. Codes 0 and -1 create it lazily, and later
     * codes restyle and dismiss it.
     */
    private X2SnackBar snack = null;

    /**
     * Reconnect dialog created on socket code 11 and dismissed when code 2 reports a successful
     * connection.
     */
    private SocketDialog socketDialog;

    /**
     * Set by login events -3 and -2 and cleared by every showFragment call. While it is set,
     * onResume returns the user to tab 0.
     */
    private boolean signFreshLogout = false;//标志更新时退出登录
    /**
     * At most one version dialog is referenced at a time, because versionAlert dismisses the
     * previous one first. downloadListener updates whichever dialog is current.
     */
    private VersionDialog versionDialog;
    // 下载版本
    private Call<ResponseBody> verDown;
    /**
     * Stays non-null while the account-cancelled dialog is up. checkAccount tests it for null, so
     * repeated onResume calls do not stack copies.
     */
    private CommomDialog mCancelDialog;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // Translucent status and navigation flags let the layout draw behind both system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initSupport() {
        // initFragment later builds its transactions on this manager, so it must be set before
        // initView runs.
        fm = getSupportFragmentManager();
        setHasToolbar(false);
    }

    @Override
    protected void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.home_frame);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layour);
        mBottomEdit = (LinearLayout) findViewById(R.id.bottom_edit);

        // The bottom bar must be bound before initFragment, because initFragment ends in
        // showFragment(0). That call reaches updateBottomState, which dereferences every tab view.
        initBottom(mBottomLayout);
        initFragment();

    }

    @Override
    protected void updataData() {

    }

    /**
     * 当有事件发生
     */
    @Subscribe
    public void PushEvent(PushEvent event) {
        // Code 8001 shows the event's own message as a short toast. Code 10 announces a server
        // switch, waits 3000 ms on the inherited handler, then asks LoginManager.getHost to start
        // the switch. Other codes are ignored.
        int code = event.getCode();
        switch (code) {
            case 8001:
                ToastUtil.getManager().showShort(event.getNotifyMessage());
                break;
            case 10:
                MyToast.showLong(this, "3秒后开始切换服务器...");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.showLong(HomeActivity.this, "正在切换...");
                        LoginManager.getManager().getHost();
                    }
                }, 3000);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        int code = event.getCode();
        switch (code) {
            case 401://硬件有可用更新
                // The intent opens the detail page of the gateway named in the event, so tapping
                // the notification leads straight to that gateway.
                Intent intent = DeviceInfoActivity.makeGatewayIntent(this, event.getGatewayId());
                NotifyCreater.showNotification(this, getString(R.string.hard_update_title), getString(R.string.hard_update_has_update), intent);
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        int code = event.getCode();
        switch (code) {
            case 4:
                // Mirrors a successful "shield status off" change into the locally stored user
                // row. checkAccount shows its dialog only while that field is 1, so writing 0
                // keeps the dialog from coming back.
                if (event.getNowAction() == UserEvent.Action.CHG_PUSH_SHIELD_STATUS_OFF) {
                    UserTable table = LoginManager.getManager().readUserInfo();
                    if (table != null) {
                        table.pushShieldStatus = 0;
                        table.update();
                    }
                }
                break;
            case 601:
                // The old dialog must be closed before the field is overwritten; otherwise it
                // would stay on screen with nothing left to dismiss it.
                if (swtDialog != null && swtDialog.isShowing())
                    swtDialog.dismiss();

                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_posting))
                        .setCancancelable(true);

                // If neither 602 nor 603 arrives within WAITING_TIMEOUT, onError turns the dialog
                // into a timeout error that closes itself after 1500 ms.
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
                break;
            case 602:
            case 603:
                // The null check covers a 602 or 603 arriving before any 601 has created the
                // dialog.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    @Subscribe
    public void showFrag(HomeEvent event) {
        // Position 9800 is reserved for a server-error toast instead of a tab. Any other value
        // goes to showFragment, which ignores indexes past the last tab.
        if (event.getPosition() == 9800) {//服务器错误
            ToastUtil.getManager().showShort(getString(R.string.public_server_error));
        } else {
            showFragment(event.getPosition());
        }
    }


    private void initFragment() {
        // First transaction: removes any fragments the manager still holds, such as ones Android
        // restored after recreating the activity. Only the four fresh instances created below then
        // live in the frame.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        //移除fragment
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
                fragmentTransaction.remove(fragment);
            }
        }
        fragmentTransaction.commit();
        //添加fragment
        HomeFragment scene = new HomeFragment();
        AutomationFragment alarm = new AutomationFragment();
        DeviceFragment smartHome = new DeviceFragment();
        MeFragment me = new MeFragment();

        // The instances were just constructed, so isAdded is false for each and all four enter the
        // list in tab order.
        if (!scene.isAdded()) fragments.add(scene);
        if (!alarm.isAdded()) fragments.add(alarm);
        if (!smartHome.isAdded()) fragments.add(smartHome);
        if (!me.isAdded()) fragments.add(me);

        FragmentTransaction fragmentTransaction1 = fm.beginTransaction();
        // All four fragments are added to the same container in one transaction. From then on only
        // hide and show decide which one is visible.
        for (BaseFragment fragment : fragments) {
            if (fragment != null) fragmentTransaction1.add(R.id.home_frame, fragment);
        }
        fragmentTransaction1.commit();

        showFragment(0);
    }

    public void showFragment(int position) {
        // Positions beyond the last index are ignored. For example, 4 with four tabs returns
        // without changing anything.
        if (position > (fragments.size() - 1)) {
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Hiding every tab and showing the target in the same transaction ensures exactly one
        // fragment is visible after commit.
        hideFragment(fragmentTransaction);
        fragmentTransaction.show(fragments.get(position));
        fragmentTransaction.commit();
        bottomSelectPosition = position;
        updateBottomState();
        signFreshLogout = false;
    }

    public void hideFragment(FragmentTransaction ft) {
        for (BaseFragment fragment : fragments) {
            if (fragment != null)
                ft.hide(fragment);
        }
    }

    @Override
    protected void initData() {
        // Looks for a previously downloaded APK with the fixed name in the private "apk"
        // directory.
        File dir = new File(getDir("apk", Context.MODE_PRIVATE), "YuOS.apk");
        if (dir.exists() && dir.isFile()) {
            // If the key is absent, the default is the installed version code, so the stored file
            // is treated as not newer. For example, stored 12 vs installed 10 offers the install
            // prompt, while stored 10 vs installed 10 deletes the file and queries the server.
            int preVersion = SPUtils.getInstance(this).getInt(APK_VERSION, VersionUtils.getVersionCode(this));
            int nowVersion = VersionUtils.getVersionCode(this);
            if (preVersion > nowVersion) {
                versionAlert(true, new VersionEntity(), dir.getPath());
            } else {
                dir.delete();
                LoginManager.getManager().getVersion();
            }
        } else {
            LoginManager.getManager().getVersion();
        }
    }

    private void initBottom(LinearLayout mBottomLayout) {
        bIvMain = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_main);
        bTvMain = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_main);

        bIvScene = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_scene);
        bTvScene = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_scene);

        bIvCenter = (ImageView) mBottomLayout.findViewById(R.id.bottom_img_center);

        bIvDevice = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_device);
        bTvDevice = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_device);

        bIvMe = (LinearLayout) mBottomLayout.findViewById(R.id.bottom_tab_me);
        bTvMe = (TextView) mBottomLayout.findViewById(R.id.bottom_txt_me);
        updateBottomState();
    }

    /**
     * Clears all eight selected flags, then selects the pair for bottomSelectPosition. A position
     * outside 0 to 3 leaves every tab unselected.
     */
    public void updateBottomState() {
        bTvMain.setSelected(false);
        bTvScene.setSelected(false);
        bTvDevice.setSelected(false);
        bTvMe.setSelected(false);

        bIvMain.setSelected(false);
        bIvScene.setSelected(false);
        bIvDevice.setSelected(false);
        bIvMe.setSelected(false);

        switch (bottomSelectPosition) {
            case 0:
                bIvMain.setSelected(true);
                bTvMain.setSelected(true);
                break;
            case 1:
                bIvScene.setSelected(true);
                bTvScene.setSelected(true);
                break;
            case 2:
                bIvDevice.setSelected(true);
                bTvDevice.setSelected(true);
                break;
            case 3:
                bIvMe.setSelected(true);
                bTvMe.setSelected(true);
                break;
        }
    }

    public void setBottonLayoutShow(boolean isShow) {
        // Exactly one of the two bars is visible: the normal tab bar, or the edit bar with save
        // and delete.
        mBottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBottomEdit.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_tab_main:
                showFragment(0);
                break;
            case R.id.bottom_tab_scene:
                // When SettingManager.verify returns true, the click is consumed and the tab does
                // not change; the device tab and center button use the same gate.
                if (SettingManager.getManager().verify(this, 4, new Integer[]{2}))
                    return;
                showFragment(1);
                break;
            case R.id.bottom_img_center:
                if(SettingManager.getManager().verify(this, 4, null))
                    return;
                // The animation does not open the menu itself; MenuActivity starts from the
                // animation's end callback.
                showAnimation();

                break;
            case R.id.bottom_tab_device:
                if (SettingManager.getManager().verify(this, 4, new Integer[]{2}))
                    return;
                showFragment(2);
                break;
            case R.id.bottom_tab_me:
                showFragment(3);
                break;
            //编辑模式保存
            case R.id.bottom_edit_save:
                // Only the home tab supports saving in edit mode. The cast is valid because index
                // 0 always holds the HomeFragment added in initFragment.
                switch (bottomSelectPosition) {
                    case 0://主页保存排序
                        ((HomeFragment) fragments.get(0)).saveSort();
                        break;
                }
                break;
            //编辑模式删除
            case R.id.bottom_edit_delete:
                // Confirmation is asked only when something is selected. On confirm, the selected
                // groups are deleted in the user's current area, or nothing happens if no user is
                // stored.
                if(SettingManager.getManager().getHomeSelect().size()>0){
                    new CommomDialog(this, R.style.dialog, getString(R.string.group_manager_delete_mutile), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                if(LoginManager.getManager().readUserInfo()==null) return;
                                GroupManager.getManager().deleteGroup(LoginManager.getManager().readUserInfo().inAreaId, SettingManager.getManager().getHomeSelect());
                            }
                        }
                    }).setTitle(getString(R.string.public_please_sure)).show();
                }else{
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_not_selectt));
                }

                break;
        }
    }

    public void showAnimation() {
        // Pivots at the icon's center. 405 degrees is one full turn plus 45, leaving the icon
        // tilted; the reverse animation runs from 405 back to 0.
        float pivotX = bIvCenter.getWidth() / 2F;
        float pivotY = bIvCenter.getHeight() / 2F;
        RotateAnimation ra;
        if (!isCenterMenuShow) {
            ra = new RotateAnimation(0F, 405F, pivotX, pivotY);
        } else {
            ra = new RotateAnimation(405F, 0F, pivotX, pivotY);
        }

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The lock is set here and cleared in onAnimationEnd. The check before
                // startAnimation therefore blocks any restart while a rotation is running.
                isCenterShowLock = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The state flips only after the rotation finishes. The menu opens only on the
                // transition into the shown state; the return rotation opens nothing.
                isCenterMenuShow = !isCenterMenuShow;
                isCenterShowLock = false;
                if (isCenterMenuShow) {
                    MenuActivity.startActivity(HomeActivity.this, bottomSelectPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        ra.setDuration(300);
        // fillAfter keeps the final angle, so the icon stays tilted after the forward rotation
        // instead of snapping back.
        ra.setFillAfter(true);
        ra.setAnimationListener(animationListener);
        if (!isCenterShowLock) {
            bIvCenter.startAnimation(ra);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 406 runs showAnimation again; from the shown state this
        // rotates back to 0 and clears isCenterMenuShow. Every result is then forwarded to the
        // current tab's fragment.
        if (requestCode == 406 && resultCode == Activity.RESULT_OK) {
            showAnimation();
        }
        fragments.get(bottomSelectPosition).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录事件.
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        int code = event.getCode();
        switch (code) {
            case -5:
                VersionEntity m = event.getVersionInfo();
                // The offer is accepted only when the app name contains the fixed package name and
                // the version code is above the installed one. The saved code later lets initData
                // recognise a downloaded APK as newer. The third argument is 60*60*24 = 86400.
                if (m != null && m.appName.contains("YuOS") && m.versionCode > VersionUtils.getVersionCode(this)) {
                    SPUtils.getInstance(this).setInt(APK_VERSION, m.versionCode, 60 * 60 * 24);
                    versionAlert(false, m, null);
                }
                break;
            case -4:
            case 100101:
                // Codes -4 and 100101 both clear the login and finish every tracked activity
                // except this one; only -4 adds the kicked-out toast.
                if (snack != null) snack.dismiss();
                if (event.getCode() == -4)
                    Toast.makeText(getApplicationContext(), R.string.public_kitout, Toast.LENGTH_SHORT).show();
                LoginManager.getManager().clearLogin();
                for (Activity activity : getApp().activitys) {
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                }
                break;
            case -3://退出登录
                // On logout, the next onResume reloads tab 0, and the push service is stopped.
                signFreshLogout = true;
                doNotify(false);
                break;
            case -2:
                signFreshLogout = true;
                // The user-info refresh is requested only while isFont() is true; the reload flag
                // is set either way.
                if (!isFont()) return;
                LoginManager.getManager().getUserInfo();
                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        int code = event.getCode();
        switch (code) {
            // Code 0 builds and shows a validating snackbar only when none exists yet. Code -1
            // creates one if needed, then always restyles it as "connecting" with twice the
            // timeout. Both skip everything while isFont() is false.
            case 0:
                if (!isFont()) return;
                if (snack == null)
                    snack = X2SnackBar.make(this).setDuration(2).setState(-2).setBackColor(getResources().getColor(R.color.colorPrimary)).setTextColor(getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.socket_validate)).setTimeOut(BaseConstance.WAITING_TIMEOUT).addTimeOutListener(new X2SnackBar.TimeOutListener() {
                        @Override
                        public void onTimeOut() {
                            snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                        }
                    }).show();
                break;
            case -1:
                if (!isFont()) return;
                if (snack == null)
                    snack = X2SnackBar.make(this);
                snack.setState(-2).setDuration(2).setBackColor(getResources().getColor(R.color.colorPrimary)).setTextColor(getResources().getColor(R.color.colorHomeBg)).setText(getString(R.string.socket_connecting)).setTimeOut(BaseConstance.WAITING_TIMEOUT * 2).addTimeOutListener(new X2SnackBar.TimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        snack.setState(0).setText(getString(R.string.socket_time_out)).dismiss();
                    }
                }).show();
                break;
            case 2:
                // The push service is reconciled before the foreground check, so it starts even if
                // this screen is in the background.
                doNotify(true);
                if (!isFont()) return;
                if (snack != null)
                    snack.setState(1).setText(getString(R.string.socket_success)).dismiss();
                if (socketDialog != null) socketDialog.dismiss();
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 12:
                doNotify(false);
                String message = getString(R.string.socket_fail);
                // Each failure code picks its own message, and codes without a case keep the
                // generic socket_fail text. Codes 1 and 12 share the disconnect text.
                switch (event.getCode()) {
                    case 4:
                        message = getString(R.string.socket_login_fail);
                        break;
                    case 1:
                    case 12:
                        message = getString(R.string.socket_disconnect);
                        break;
                    case 3:
                        message = getString(R.string.socket_time_out);
                        break;
                    case 5:
                        message = getString(R.string.socket_pacther_fail);
                        break;
                    case 6:
                        message = getString(R.string.socket_pacther_error);
                        break;
                }
                if (snack != null)
                    snack.setState(2).setText(message).dismiss();
                break;
            case 11:
                doNotify(false);
                if (snack != null) snack.dismiss();
                // Code 11 unwinds to this screen by finishing every other tracked activity, then
                // offers a dialog whose button requests the host again.
                for (Activity activity : X2Application.getApp().activitys) {
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                }
                socketDialog = new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        LoginManager.getManager().getHost();
                    }
                }).setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(true);
                socketDialog.show();
                break;
        }
    }

    /**
     * 通知服务改变
     */
    private void doNotify(boolean isStart) {
        // When the service is already running, it is restarted only if its userId differs from the
        // logged-in user, and it is stopped if nobody is logged in. In both start paths the
        // service is started only while the app is in the foreground.
        if (isStart) {//启动服务
            if (CommonUtil.isServiceRunning(this, PushService.class.getName())) {//服务正在运行
                if (LoginManager.getManager().readLoginInfo() != null) {
                    if (!PushService.userId.equals(LoginManager.getManager().readLoginInfo().userId)) {
                        PushService.stopService(this);
                        if (CommonUtil.isAppOnForeground(this)) {//处在前台才开启服务
                            PushService.startService(this, LoginManager.getManager().readLoginInfo().userId);
                        }
                    }
                } else {
                    PushService.stopService(this);
                }
            } else {
                if (LoginManager.getManager().readLoginInfo() == null) return;
                if (CommonUtil.isAppOnForeground(this)) {//处在前台才开启服务
                    PushService.startService(this, LoginManager.getManager().readLoginInfo().userId);
                }
            }
        } else {//关闭服务
            // The stop path acts only when the service is currently running.
            if (CommonUtil.isServiceRunning(this, PushService.class.getName())) {
                PushService.stopService(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重连socket
        if (LoginManager.getManager().isLogin() && (!SocketManager.getManager().isConnect())) {
            LoginManager.getManager().getHost();
        }
        // The current tab's fragment gets onResume explicitly, since hidden sibling fragments
        // share the activity's lifecycle.
        fragments.get(bottomSelectPosition).onResume();
        // 重新加载
        if (signFreshLogout) {
            showFragment(0);
        }
        checkAccount();
    }

    /**
     * 检查账号是否处于注销状态
     */
    public void checkAccount() {
        // The dialog appears only when the stored user has pushShieldStatus 1 and none is already
        // up. The check is repeated inside the synchronized block before building it.
        if (LoginManager.getManager().readUserInfo() != null
                && LoginManager.getManager().readUserInfo().pushShieldStatus == 1
                && mCancelDialog == null) { //账号已注销
            synchronized (this) {
                if (mCancelDialog == null) {
                    mCancelDialog = new CommomDialog(this)
                            .setContent(getString(R.string.unsubscribe_notice2))
                            .setPositiveButton(getString(R.string.unsubscribe_recall))
                            .setNegativeButton(getString(R.string.general_switch_account))
                            .setOnCloseListener(new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // The positive button leads to a second confirmation.
                                    // Confirming there closes both dialogs, clears mCancelDialog
                                    // and sends a change setting the status to 0. That change
                                    // returns as UserEvent 4, which updates the local row.
                                    if (confirm) {
                                        CommomDialog dialog1 = new CommomDialog(HomeActivity.this)
                                                .setContent(getString(R.string.unsubscribe_recall_ask))
                                                .setOnCloseListener(new CommomDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            mCancelDialog.dismiss();
                                                            mCancelDialog = null;
                                                            dialog.dismiss();
                                                            UserTable table = new UserTable();
                                                            table.userId = LoginManager.getManager().readUserInfo().userId;
                                                            table.pushShieldStatus = 0;
                                                            LoginManager.getManager().changeUserInfo(table, UserEvent.Action.CHG_PUSH_SHIELD_STATUS_OFF);
                                                        }
                                                    }
                                                });
                                        dialog1.show();
                                    } else {
                                        // The negative button logs out and resets the field, so a
                                        // later checkAccount can show the dialog again.
                                        LoginManager.getManager().clearLogin();
                                        mCancelDialog = null;
                                    }
                                }
                            });
                    mCancelDialog.show();
                }
            }
        }

    }

    public void versionAlert(boolean isFirst, VersionEntity finalM, String dirN) {
        // isFirst false means a fresh update offer: dialog mode 0 with download first. isFirst
        // true means an APK already on disk: dialog mode 2 with its install path from dirN. Both
        // modes download into the same private directory.
        final File dirF = getDir("apk", Context.MODE_PRIVATE);

        if (versionDialog != null) versionDialog.dismiss();
        if (!isFirst) {
            versionDialog = new VersionDialog(this, 0)
                    .setVersionEntity(finalM)
                    .setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // A running download is cancelled through its Retrofit Call before the
                            // dialog is closed and dropped.
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            versionDialog.dismiss();
                            versionDialog = null;
                        }

                        @Override
                        public void onDownloadClick() {
                            // The download is started off the UI thread. Existing files in the
                            // directory are removed first, and the handle goes into verDown so
                            // cancel and re-download can stop it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!dirF.exists() | !dirF.isDirectory()) {
                                        dirF.mkdirs();
                                    } else {
                                        File[] files = dirF.listFiles();
                                        for (File f : files) {
                                            f.delete();
                                        }
                                    }
                                    File apkfile = new File(dirF, "YuOS.apk");
                                    // Progress and the outcome arrive through downloadListener,
                                    // which updates whichever version dialog is current.
                                    verDown = LoginManager.getManager().download(finalM.url, apkfile.getPath(), downloadListener);
                                }
                            }).start();
                        }

                        @Override
                        public void onInstallClick(String path) {
                            VersionUtils.install(HomeActivity.this, path);
                        }

                        @Override
                        public void onReDownloadClick() {
                            // Re-download cancels any running transfer and then repeats the
                            // download path.
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            onDownloadClick();
                        }
                    });
        } else {
            versionDialog = new VersionDialog(this, 2)
                    .setVersionEntity(finalM)
                    .setInstallPath(dirN)
                    .setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // Cancelling the install offer deletes the stored APK, so the next
                            // initData asks the server for a version instead.
                            File file = new File(dirF, "YuOS.apk");
                            file.delete();
                            versionDialog.dismiss();
                            versionDialog = null;
                        }

                        @Override
                        public void onDownloadClick() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!dirF.exists() | !dirF.isDirectory()) {
                                        dirF.mkdirs();
                                    } else {
                                        dirF.delete();
                                        dirF.mkdirs();
                                    }
                                    File apkfile = new File(dirF, "YuOS.apk");
                                    verDown = LoginManager.getManager().download(finalM.url, apkfile.getPath(), downloadListener);
                                }
                            }).start();
                        }

                        @Override
                        public void onInstallClick(String path) {
                            VersionUtils.install(HomeActivity.this, path);
                        }

                        @Override
                        public void onReDownloadClick() {
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            onDownloadClick();
                        }
                    });
        }
        versionDialog.show();
    }

    boolean castFlag = false;
    /**
     * Forwards each download stage to the current version dialog: start, progress as total and
     * current counts, finished path, failure. The null checks cover a dialog that was cancelled
     * during the download.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
            if (versionDialog != null) versionDialog.changeDownload();
        }

        @Override
        public void onProgress(long count, long current) {
            if (versionDialog != null) versionDialog.updateProgress(count, current);
        }

        @Override
        public void onFinish(String path) {
            if (versionDialog != null) versionDialog.changeInstall(path);
        }

        @Override
        public void onFail(String errorInfo) {

            if (versionDialog != null) versionDialog.changeError();
        }
    };

    @Override
    public void onBackPressed() {
        // The current tab's fragment gets the back press first; the activity handles it only when
        // that fragment returns false.
        if (fragments != null && fragments.get(bottomSelectPosition).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void testCase() {
    }
}
