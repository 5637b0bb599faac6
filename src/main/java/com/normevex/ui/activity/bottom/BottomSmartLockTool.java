/*
 * Shows a full-screen bottom panel for one lock device, with its name, battery percentage, running
 * state and link status text. The caller starts it for a result, and initSupport sets RESULT_OK
 * before reading the DeviceTable from the intent and decoding mStatus. Tapping the running view
 * sends an encoded open command through DeviceManager, and the history entry opens
 * ControlHistoryActivity for this device. Otto bus subscriptions replace the device data on
 * matching updates, re-request info on group, scene and push events, and manage a waiting dialog.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.ControlHistoryActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

public class BottomSmartLockTool extends BaseActivity{

private TextView mTvName,mTvPower,mTvState;
private LinearLayout mInside,mLiRunning;
private Animation animUpOut, animUpIn;
private SweetAlertDialog swtDialog;
/**
 * Intent extra key shared by startActivity and initSupport.
 */
private static final String DATA = "DATA";
private DeviceTable mEntity;
Logger logger = Logger.getLogger(BottomSmartLockTool.class);

/**
 * Started with startActivityForResult, so the caller receives a result under its own requestCode.
 */
public static void startActivity(BaseActivity activity, DeviceTable entity,int requestCode){
    Intent intent = new Intent(activity,BottomSmartLockTool.class);
    intent.putExtra(DATA,entity);
    activity.startActivityForResult(intent,requestCode);
    activity.overridePendingTransition(0,0);
}

@Override
public int getLayout() {
    return R.layout.item_bottom_smart_lock;
}

@Override
public void initBeforeLayout() {
    super.initBeforeLayout();
}

@Override
protected void initSupport() {
    // Set first, and never changed elsewhere in this class, so the caller gets RESULT_OK whichever
    // way the panel closes.
    setResult(RESULT_OK);
    setHasToolbar(false);
    // -1 is MATCH_PARENT, so the window fills the screen.
    getWindow().setLayout(-1,-1);
    ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDar2),ContextCompat.getColor(this,R.color.colorHomeBg));
    mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
    if(mEntity==null){
        return;
    }
    configStatus();
}

private void configStatus(){
    if(mEntity==null)
        return;
    // Must run whenever mEntity is replaced, since updataData reads the decoded mStatus.
    mEntity.mStatus=new DeviceStatus().decode(mEntity.funtion,mEntity.funtionValue);
}

@Override
protected void initView() {
    // Re-applies the bar colours with the toolbarBackColorDarl top colour, replacing the pair set
    // in initSupport.
    ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDarl),ContextCompat.getColor(this,R.color.colorHomeBg));
    mInside = (LinearLayout) findViewById(R.id.bottom_inside);
    animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
    animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
    mLiRunning = (LinearLayout)mInside.findViewById(R.id.bottom_body_img_running);
    mTvName = (TextView)mInside.findViewById(R.id.bottom_outsite_name);
    mTvPower = (TextView)mInside.findViewById(R.id.smart_lock_power);
    mTvState = (TextView)mInside.findViewById(R.id.smart_lock_state);
}

@Override
protected void onResume() {
    super.onResume();
    // Runs in onResume, so the slide-in replays each time the panel resumes, for example on
    // returning from the history screen.
    mInside.startAnimation(animUpIn);
}

@Override
protected void onDestroy() {
    super.onDestroy();
}

@Override
protected void initData() {
    // The name is set only here. updataData does not touch it, so a later device update leaves the
    // shown name unchanged.
    mTvName.setText(mEntity.name);
    updataData();
}


@Override
protected void updataData() {
    // The running view's selected state mirrors the open flag, and the battery is shown with "%"
    // appended, for example 80 gives "80%".
    mLiRunning.setSelected(mEntity.mStatus.isOpen());
    mTvPower.setText(mEntity.mStatus.getBattery()+"%");
    // The text defaults to online. linkStatus values 0–3 map to offline, online, group-in-progress
    // and group-failed text, and any other value keeps online.
    String statu=getString(R.string.smart_lock_statu_online);
    switch (mEntity.linkStatus){
        case 0:
            statu=getString(R.string.smart_lock_statu_offline);
            break;
        case 1:
            statu=getString(R.string.smart_lock_statu_online);
            break;
        case 2:
            statu=getString(R.string.smart_lock_statu_group_ing);
            break;
        case 3:
            statu=getString(R.string.smart_lock_statu_group_fail);
            break;
    }
    mTvState.setText(statu);
}

@Override
public void onClick(View v){
    switch (v.getId()){
        case R.id.bottom_OK:
        case R.id.bottom_outsite:
            finishWithAnim();
            break;
        case R.id.bottom_body_img_running:
            // Always sends open=true rather than toggling the current state.
            String[] commands = new DeviceStatus().setOpen(true).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands[0],commands[1],null);
            break;
        case R.id.smart_lock_history:
            ControlHistoryActivity.startActivity(this,mEntity.deviceId);
            break;
    }
}

public void finishWithAnim() {
    // Slide-out animation, then finish after 180 ms with the system transition suppressed.
    mInside.startAnimation(animUpOut);
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            finish();
            overridePendingTransition(0, 0);
        }
    }, 180L);
}

@Override
public void onBackPressed() {
    finishWithAnim();
}

@Subscribe
public void DeviceEvent(DeviceEvent event){
    switch (event.getCode()){
        // Code 33 dismisses the waiting dialog when isFont() is true.
        case 33:
            if(isFont()){
                if(swtDialog!=null)
                    swtDialog.dismiss();
            }
            break;
        case 16://同步数据成功
            // Only a non-null update for the same deviceId replaces mEntity. Status is re-decoded
            // before re-rendering, and then the dialog is dismissed.
            DeviceTable entity = event.getDeviceInfo();
            if(entity==null)
                return ;
            String devId = entity.deviceId;
            if(!devId.equals(mEntity.deviceId))
                return;
            mEntity=entity;
            configStatus();
            updataData();
            if(isFont()){
                if(swtDialog!=null)
                    swtDialog.dismiss();
            }
            break;
        case 32:
            if(isFont()){
                // Code 32 replaces any visible dialog with a progress dialog. That dialog turns
                // into a timeout error after BaseConstance.WAITING_TIMEOUT and auto-dismisses 1500
                // ms later.
                if(swtDialog!=null&&swtDialog.isShowing())
                    swtDialog.dismiss();
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting))
                        .setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500l);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
            }
            break;

    }
}

@Subscribe
public void GroupEvent(GroupEvent groupEvent){
    switch (groupEvent.getCode()){
        case 14:
        case 18:
            // Group codes 14 and 18, and scene codes 10 and 13 below, re-request info for the
            // shown device.
            DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
            break;
    }
}

@Subscribe
public void SceneEvent(SceneEvent sceneEvent){
    switch (sceneEvent.getCode()){
        case 10:
        case 13:
            DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
            break;
    }
}

@Subscribe
public void PushEvent(PushEvent pushEvent) {
    switch (pushEvent.getCode()){
        case 12:
            // Push code 12 for this device shows a long toast, then finishes 1500 ms later without
            // the slide-out animation.
            if(mEntity!=null&&mEntity.deviceId.equals(pushEvent.getDeviceId())&&isFont()){
                ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1500L);
            }
            break;
        case 7:
            // Push code 7 for this device, while isFont() is true, requests fresh device info.
            if(mEntity!=null&&mEntity.deviceId.equals(pushEvent.getDeviceId())&&isFont()){
                DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
            }
            break;
    }
}

}
