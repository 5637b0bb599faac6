/*
 * Shows a full-screen bottom panel for one temperature-humidity sensor, passed in as a serialized
 * DeviceTable, where the user can turn it on or off and set its preset and warning temperatures.
 * configStatus decodes the entity's funtion and funtionValue into mStatus, and updataData fills
 * the views from mStatus, so every new entity must be decoded before it is shown. Taps send
 * encoded DeviceStatus commands through DeviceManager. The temperature fields open a numeric
 * editor whose result comes back in onActivityResult under request codes 101 and 102. Otto
 * subscribers manage a waiting dialog, take in fresh info for the same device, ask for refreshes
 * on group, scene and push events, and close the panel on deletion.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

/***
 * 温湿度
 *
 */
public class BottomTemHumSensorTool extends BaseActivity{
    Logger logger = Logger.getLogger(BottomTemHumSensorTool.class);

    /**
     * Intent extra key written by startActivity and read by initSupport.
     */
    private static final String DATA = "DATA";

    //dialog
    private SweetAlertDialog swtDialog;

    //动画
    private Animation animUpIn, animUpOut;

    private LinearLayout mInside;
    private TextView mTvName, mTvPower, mTvTem, mTvHum;
    private LinearLayout mLiPower;
    private EditText mEdSetTem, mEdWaringTem;

    //数据
    private DeviceTable mEntity;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_tem_hum_sensor;
    }

    @Override
    protected void initSupport(){
        // Nothing else here sets a result, so the caller's onActivityResult sees RESULT_OK however
        // this panel finishes.
        setResult(RESULT_OK);
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //全屏状态栏颜色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this,R.color.colorHomeBg));

        //创建数据
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (null == mEntity){
            return;
        }

        //配置设备状态
        configStatus();


    }

    /***
     * 配置设备状态
     */
    private void configStatus(){
        if(null == mEntity){
            return;
        }
        // Rebuilds mStatus from the raw function fields; updataData reads only mStatus, so this
        // must run whenever mEntity changes.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion,mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        // Replaces the status bar colours set in initSupport with another toolbar colour resource.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
                ContextCompat.getColor(this,R.color.colorHomeBg));

        //view
        mInside = findViewById(R.id.bottom_inside);
        //动画
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);

        //数据填充
        mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
        mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_tem_hum_work);
        mTvPower = (TextView) mInside.findViewById(R.id.bottom_tem_hum_tv_work);
        mEdSetTem = (EditText) mInside.findViewById(R.id.bottom_tem_hum_set_tem);
        mEdWaringTem = (EditText) mInside.findViewById(R.id.bottom_tem_hum_waring_tem);
        mTvTem = (TextView) mInside.findViewById(R.id.bottom_tem_hum_now_tem);
        mTvHum = (TextView) mInside.findViewById(R.id.bottom_tem_hum_now_hum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started in onResume, so the slide-in plays again each time the activity resumes.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The name is set only here, so later entity updates through updataData leave it
        // unchanged.
        mTvName.setText(mEntity.name);
        updataData();
    }

    @Override
    protected void updataData() {
        // The row and its label both take their selected state from isOpen.
        mLiPower.setSelected(mEntity.mStatus.isOpen());
        mTvPower.setSelected(mEntity.mStatus.isOpen());
        mTvPower.setText(getString(mEntity.mStatus.isOpen()?R.string.public_working:R.string.public_disable));
        // The numbers are shown as their string form, so the fields start out holding the device's
        // current values.
        mEdSetTem.setText(mEntity.mStatus.getPresetTempure()+"");
        mEdWaringTem.setText(mEntity.mStatus.getWarningTempure()+"");
        mTvTem.setText(mEntity.mStatus.getRealTimeTempure()+"");
        mTvHum.setText(mEntity.mStatus.getHumidity()+"");
    }

    /***
     * 点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            case R.id.bottom_tem_hum_work:
            {
                // Sends the opposite of the last decoded state. mStatus itself is not changed, so
                // the display changes only when updataData runs with a refreshed entity.
                String[]fv = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).encode();
                DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,fv[0],fv[1],null);
                break;
            }
            case R.id.bottom_tem_hum_set_tem:
            {
                // Request codes 101 and 102 must match the cases in onActivityResult; the field's
                // current text is passed as the editor's starting value.
                _Dialog.showEditorDialogNum(this, getString(R.string.tem_hum_set_preset), null, mEdSetTem.getText().toString(), R.color.toolbarBackColorDar2,101);
                break;
            }
            case R.id.bottom_tem_hum_waring_tem:
            {
                _Dialog.showEditorDialogNum(this, getString(R.string.tem_hum_set_waring), null, mEdWaringTem.getText().toString(), R.color.toolbarBackColorDar2,102);
                break;
            }
        }
    }

    /***
     * 数据回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or other results send nothing.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case 101:
                    {
                        //预设温度
                        String value = data.getStringExtra("VALUE");
                        int valueParser = Integer.parseInt(value);
                        // Clamps to the range -50..100 before sending, so 120 becomes 100 and -70
                        // becomes -50.
                        if(valueParser<-50){
                            valueParser = -50;
                        }
                        if(valueParser>100){
                            valueParser = 100;
                        }
                        String[] fv  = new DeviceStatus().setPresetTempure(valueParser).encode();
                        DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,fv[0],fv[1],null);
                        break;
                    }
                    case 102:
                    {
                        //警报温度
                        String value = data.getStringExtra("VALUE");
                        // Same -50..100 clamp as for the preset, applied to the warning
                        // temperature.
                        int valueParser = Integer.parseInt(value);
                        if(valueParser<-50){
                            valueParser = -50;
                        }
                        if(valueParser>100){
                            valueParser = 100;
                        }
                        String[] fv  = new DeviceStatus().setWarningTempure(valueParser).encode();
                        DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,fv[0],fv[1],null);
                        break;
                    }
                }
                break;
        }
    }

    public static void startActivity(BaseActivity context , DeviceTable data,int requetCode){
        Intent intent = new Intent(context, BottomTemHumSensorTool.class);
        intent.putExtra(DATA,data);
        // Started for a result under the caller's code; initSupport sets RESULT_OK for it.
        context.startActivityForResult(intent,requetCode);
        context.overridePendingTransition(0, 0);
    }

    public void finishWithAnim(){
        mInside.startAnimation(animUpOut);
        // Finishing waits 180 ms so the slide-out animation can run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    /**************设备事件相关***************/
    @Subscribe public void DeviceEvent(DeviceEvent event){
        switch (event.getCode()) {
            case 16:
            {
                DeviceTable entity = (DeviceTable) event.getDeviceInfo();
                if(null == entity){
                    return;
                }
                //对比设备ID是否一致
                if(!entity.deviceId.equals(mEntity.deviceId)){
                    return;
                }
                mEntity = entity;
                //配置设备状态
                configStatus();
                updataData();
                if(isFont() && swtDialog!=null){
                    swtDialog.dismiss();
                }
                break;
            }
            // Shows a cancelable waiting dialog and first dismisses any one still showing. After
            // BaseConstance.WAITING_TIMEOUT the listener turns it into a time-out message that
            // closes itself after 1500 ms.
            case 32: {
                //发出控制，显示等待框
                if(isFont()){
                    if(swtDialog!=null && swtDialog.isShowing()){
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5)
                            .setTitleText(getString(R.string.public_waiting))
                            .setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            }
            // Only this code dismisses the waiting dialog here, besides a matching device info
            // event.
            case 33:
            {
                if(isFont() && swtDialog!=null){
                    swtDialog.dismiss();
                }
                break;
            }
        }
    }


    /**************群组事件相关***************/
    @Subscribe public void GroupEvent(GroupEvent event){
        switch (event.getCode()) {
            // Either code requests fresh info for this device, whichever group changed and whether
            // or not isFont() is true.
            case 14:
            case 18:
            {
                //刷新数据
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            }
        }
    }

    /**************情景事件相关***************/
    @Subscribe public void SceneEvent(SceneEvent event){
        switch (event.getCode()) {
            // Either scene code requests fresh info for this device, with no device or isFont()
            // check.
            case 10:
            case 13:
            {
                //刷新数据
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            }
        }
    }

    /**************推送事件相关***************/
    @Subscribe public void PushEvent(PushEvent event){
        switch (event.getCode()) {
            case 7:
            {
                //刷新数据
                if(mEntity==null||!mEntity.deviceId.equals(event.getDeviceId())){
                    return;
                }
                if(isFont()){
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            }
            case 12:
            {
                //被删除
                if(mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()){
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1500);
                }
                break;
            }
        }
    }
}
