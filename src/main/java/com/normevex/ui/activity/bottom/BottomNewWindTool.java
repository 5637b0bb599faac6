/*
 * Shows a full-screen bottom panel for one air device: its PM value with a coloured ring,
 * temperature, humidity, filter data, VOC value, power state and wind speed. startActivity passes
 * the DeviceTable in the intent. initSupport reads it and decodes its raw function fields into
 * mStatus, and updataData renders the views from that status. Taps build a fresh DeviceStatus
 * holding one setting, encode it and send it through DeviceManager.deviceControl. Otto bus
 * subscriptions refresh the panel when a matching device update arrives, and manage a waiting
 * dialog.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.RoundProgressBar;
import com.normevex.util.ColorUtil;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

public class BottomNewWindTool extends BaseActivity{

private LinearLayout mSpiLayout;
private TextView mTvName,mTvPM,mTvTime,mTvHumidity,mTvTempure,mTvPPM;
private RelativeLayout mInside;
private RoundProgressBar mRingProgress;
private Animation animUpOut, animUpIn;
private SweetAlertDialog swtDialog;
/**
 * Intent extra key; startActivity and initSupport must use the same constant for the device to
 * reach the panel.
 */
private static final String DATA = "DAT ";
private DeviceTable mEntity;
private ImageView mIvPower,mIvAuto,mSpiSpeed;
Logger logger = Logger.getLogger(BottomNewWindTool.class);

/**
 * The device travels as a serializable extra. overridePendingTransition(0,0) suppresses the system
 * transition, so only the panel's own slide-in animation is visible.
 */
public static void startActivity(BaseActivity activity, DeviceTable entity){
    Intent intent = new Intent(activity,BottomNewWindTool.class);
    intent.putExtra(DATA,entity);
    activity.startActivity(intent);
    activity.overridePendingTransition(0,0);
}

@Override
public int getLayout() {
    return R.layout.item_bottom_device_new_wind;
}

@Override
public void initBeforeLayout() {
    super.initBeforeLayout();
}

@Override
protected void initSupport() {
    setHasToolbar(false);
    // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
    getWindow().setLayout(-1,-1);
    ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDar2),ContextCompat.getColor(this,R.color.colorHomeBg));
    // Without the extra, mEntity stays null and configStatus is skipped, so mStatus is never
    // decoded.
    mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
    if(mEntity==null){
        return;
    }
    configStatus();
}

private void configStatus(){
    if(mEntity==null)
        return;
    // Rebuilds mStatus from the raw funtion/funtionValue pair. It must run every time mEntity is
    // replaced, because updataData reads only mStatus.
    mEntity.mStatus=new DeviceStatus().decode(mEntity.funtion,mEntity.funtionValue);
}

@Override
protected void initView() {
    mInside = (RelativeLayout)findViewById(R.id.bottom_inside);
    // Both animations are loaded once here. The in-animation plays immediately and the
    // out-animation is used by finishWithAnim.
    animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
    animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
    mInside.startAnimation(animUpIn);
    mTvName = (TextView)mInside.findViewById(R.id.bottom_outsite_name);
    mRingProgress = (RoundProgressBar)findViewById(R.id.bottom_new_wind_ring);
    mTvPM = (TextView)findViewById(R.id.bottom_new_wind_pm);
    mIvAuto = (ImageView)findViewById(R.id.bottom_new_wind_auto);
    mSpiLayout = (LinearLayout)findViewById(R.id.bottom_new_wind_spi_layout);
    mTvTime = (TextView)findViewById(R.id.bottom_new_wind_time);
    mTvPPM = (TextView)findViewById(R.id.bottom_new_wind_ppm);
    mSpiSpeed = (ImageView)findViewById(R.id.bottom_new_wind_spinner);
    mTvTempure = (TextView)findViewById(R.id.bottom_new_wind_tempure);
    mIvPower = (ImageView)findViewById(R.id.bottom_new_wind_open);
    mTvHumidity = (TextView)findViewById(R.id.bottom_new_wind_level);
}

/**
 * The ring gets the value truncated to int, but the text shows the float string, so 75 gives
 * progress 75 and text "75.0". Colour bands are (0,50], (50,100], (100,150], (150,200], (200,300]
 * and above 300. For example, 120 falls in the third band, #e4da00. A value of 0 or below matches
 * no band and keeps the previous colour.
 */
private void setProgressPM(float p){
    mRingProgress.setProgress((int) p);
    mTvPM.setText(p+"");
    if ( p>0& p<=50){
        mTvPM.setTextColor(Color.parseColor(ColorUtil.int2Hex2(getResources().getColor(R.color.colorPrimary))));
    }else if(p>50&p<=100){
        mTvPM.setTextColor(Color.parseColor("#52afdd"));
    }else if(p>100&p<=150){
        mTvPM.setTextColor(Color.parseColor("#e4da00"));
    }else if(p>150&p<=200){
        mTvPM.setTextColor(Color.parseColor("#d98c30"));
    }else if(p>200&p<=300){
        mTvPM.setTextColor(Color.parseColor("#de5750"));
    }else if (p>300){
        mTvPM.setTextColor(Color.parseColor("#d20a00"));
    }
}

@Override
protected void onResume() {
    super.onResume();
}

@Override
protected void initData() {
    updataData();
}


@Override
protected void updataData() {
    // Renders every field from mEntity.mStatus, so configStatus must already have run on the
    // current mEntity.
    mTvName.setText(mEntity.name);
    setProgressPM(mEntity.mStatus.getPM());
    // Temperature 26.0 becomes the string "26.0", and removing ".0" shows "26".
    String t = mEntity.mStatus.getTempure()+"";
    if(t.indexOf(".0")!=-1){
        t=t.replace(".0","");                                       //去掉多余的".0"
    }
    mTvTempure.setText(t);
    // Humidity is formatted into a string resource with "%" appended, so 45 displays as "45%".
    mTvHumidity.setText(getString(R.string.air_con_air_normal,""+mEntity.mStatus.getHumidity()+"%"));
    mTvTime.setText(""+mEntity.mStatus.getFilterData());
    mIvPower.setSelected(mEntity.mStatus.isOpen());
    // Speed 0 selects the auto button. Speeds 1–3 deselect auto and swap the spinner image to low,
    // mid or high. Any other value leaves both views as they were.
    switch (mEntity.mStatus.getWindSpeed()){
        case 0:
            mIvAuto.setSelected(true);
            break;
        case 1:
            mIvAuto.setSelected(false);
            mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
            break;
        case 2:
            mIvAuto.setSelected(false);
            mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
            break;
        case 3:
            mIvAuto.setSelected(false);
            mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
            break;
    }
    mTvPPM.setText(String.valueOf(mEntity.mStatus.getVOCValue()));
}

@Override
public void onClick(View v){
    switch (v.getId()){
        case R.id.bottom_OK:
        case R.id.bottom_outsite:
            finishWithAnim();
            break;
        case R.id.bottom_new_wind_open:
            // The new DeviceStatus carries only the inverted power flag. encode yields a
            // two-element array that is passed as the function and value arguments.
            String[] commands = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands[0],commands[1],null);
            break;
        case R.id.bottom_new_wind_auto:
            String[] commands1 = new DeviceStatus().setWindSpeed(0).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands1[0],commands1[1],null);
            break;
        case R.id.bottom_new_wind_spinner:
            // The speed button only shows or hides the low/mid/high choice list; no command is
            // sent.
            if(mSpiLayout.getVisibility()==View.VISIBLE)
                mSpiLayout.setVisibility(View.GONE);
            else
                mSpiLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.bottom_new_wind_spi_low:
            // After sending, the list is hidden and the panel re-rendered from the local mStatus,
            // which the low and mid branches leave unchanged until a device update event replaces
            // mEntity.
            String[] commands2 = new DeviceStatus().setWindSpeed(1).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands2[0],commands2[1],null);
            mSpiLayout.setVisibility(View.GONE);
            updataData();
            break;
        case R.id.bottom_new_wind_spi_mid:
            String[] commands3 = new DeviceStatus().setWindSpeed(2).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands3[0],commands3[1],null);
            mSpiLayout.setVisibility(View.GONE);
            updataData();
            break;
        case R.id.bottom_new_wind_spi_high:
            String[] commands4 = new DeviceStatus().setWindSpeed(3).encode();
            DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,commands4[0],commands4[1],null);
            // The local status is set to 3 before re-rendering, so the spinner shows the high
            // image straight away.
            mEntity.mStatus.setWindSpeed(3);
            mSpiLayout.setVisibility(View.GONE);
            updataData();
            break;
    }
}

/**
 * Plays the slide-out animation and finishes 180 ms later. The second overridePendingTransition
 * suppresses the system exit transition.
 */
public void finishWithAnim() {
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
    // Back uses the same animated close as the OK and outside taps.
    finishWithAnim();
}

@Subscribe
public void DeviceEvent(DeviceEvent event){
    switch (event.getCode()){
        // Code 33 only dismisses the waiting dialog, and only when isFont() is true.
        case 33:
            if(isFont()){
                if(swtDialog!=null)
                    swtDialog.dismiss();
            }
            break;
        case 16:
            // Code 16 carries a DeviceTable. Null data or a different deviceId is ignored.
            // Otherwise mEntity is replaced, re-decoded and re-rendered, and then the dialog is
            // dismissed.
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
                // Code 32 replaces any showing dialog with a fresh cancelable progress dialog. The
                // dialog is given BaseConstance.WAITING_TIMEOUT, and its onError switches to a
                // timeout title and the error type with a 1500 ms auto-dismiss.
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
public void PushEvent(PushEvent pushEvent) {
    switch (pushEvent.getCode()){
        case 7:
            // Push code 7 for this device, while isFont() is true, requests fresh device info.
            if(mEntity!=null&&mEntity.deviceId.equals(pushEvent.getDeviceId())&&isFont()){
                DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
            }
            break;
        case 12:
            // Push code 12 for this device shows a long toast and finishes the activity 1500 ms
            // later.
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
    }
}

@Subscribe
public void GroupEvent(GroupEvent groupEvent){
    switch (groupEvent.getCode()){
        case 14:
        case 18:
            // Group codes 14 and 18, like scene codes 10 and 13 below, re-request info for the
            // shown device regardless of isFont().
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

}
