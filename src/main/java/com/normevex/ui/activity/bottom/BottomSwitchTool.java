/*
 * Shows a full-screen bottom panel for one switch device, passed in by startActivity as a
 * serialized DeviceTable, with one on-screen key per switch channel. initSupport works out the key
 * count and key width from the device's category and type. updataData rebuilds the row of keys.
 * Each key sends a switch command when tapped and opens the binding list when long-pressed. Otto
 * subscribers show or dismiss a waiting dialog around control requests, take in fresh info for the
 * same device and rebuild the keys, and close the panel when a push reports the device deleted.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.activity.SwitchBindListActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

/***
 * 开关
 *
 */
public class BottomSwitchTool extends BaseActivity{
    Logger logger = Logger.getLogger(BottomSwitchTool.class);

    /**
     * Container for the generated keys; updataData empties and refills it each time it runs.
     */
    private LinearLayout mLiBaseSocket;

    //dialog
    private SweetAlertDialog swtDialog;

    //动画
    private Animation animUpIn, animUpOut;

    private RelativeLayout mInside;
    private TextView mTvName;

    //数据
    private DeviceTable mEntity;
    /**
     * Number of keys, set once in initSupport from the device type and not recomputed when mEntity
     * is replaced.
     */
    private int splitCount;
    private int splitWidth;
    /**
     * Total row width in dp, split evenly across the keys; two keys get 216/2 = 108 dp each.
     */
    private int baseWidth = 216;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_switch;
    }

    public void test() {
    }

    @Override
    protected void initSupport(){
        test();
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //全屏状态栏颜色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
                ContextCompat.getColor(this,R.color.colorHomeBg));

        //创建数据
        mEntity = (DeviceTable) getIntent().getSerializableExtra("data");
        // Returning here skips the assignment below, so splitCount keeps its default of 0 and no
        // keys are added.
        if (null == mEntity){
            return;
        }

        //按设备类型确定底座按键数量
        splitCount = 1;
        // Category and type are joined into one string; any combination not listed keeps the
        // default of 1 key, "AC002" gives 2 keys and "AC007" gives 3.
        switch (mEntity.deviceCategory+mEntity.deviceType){
            case "AC001":
                splitCount = 1;
                break;
            case "AC002":
                splitCount = 2;
                break;
            case "AC003":
                splitCount = 1;
                break;
            case "AC004":
                splitCount = 2;
                break;
            case "AC005":
                splitCount = 1;
                break;
            case "AC006":
                splitCount = 2;
                break;
            case "AC007":
                splitCount = 3;
                break;
        }
        // splitCount is at least 1 on this path, so the divisor is never zero; with 3 keys each
        // gets 72 dp.
        splitWidth = baseWidth/splitCount;
    }

    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        mTvName = findViewById(R.id.bottom_outsite_name);

        //底板控制
        mLiBaseSocket = (LinearLayout) findViewById(R.id.switch_base_socket);

        //动画
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Plays the slide-in once when the views are set up; finishWithAnim plays the matching
        // slide-out.
        mInside.startAnimation(animUpIn);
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
        logger.e("mEntity："+mEntity.name);
        mTvName.setText(mEntity.name);

        // Clearing first matters because this runs again on every matching device update; without
        // it the keys would pile up. The loop uses the splitCount from initSupport, so a new
        // entity of another type keeps the old key count.
        clearBotton();
        for(int i =0;i<splitCount;i++){
            addBotton(i);
        }
    }

    /***
     * 点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the outside area and the OK button only close the panel.
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
        }
    }

    /***
     * 清除底座
     */
    public void clearBotton(){
        mLiBaseSocket.removeAllViews();
    }

    /***
     * 添加底座
     * @param keyValue
     */
    public void addBotton(int keyValue){
        //添加定义的视图
        View item = LayoutInflater.from(this).inflate(R.layout.item_switch_bottom, null);
        ImageView button = (ImageView) item.findViewById(R.id.switch_button);
        // cKey is the channel value sent to the device and to the binding screen. A single key
        // gets 2. Two keys get left 1 and right 3. Three keys get left 1, middle 2 and right 3,
        // which is keyValue + 1.
        int cKey = 0;
        if(keyValue==0){
            if(splitCount==1){ //单
                button.setImageResource(R.drawable.bg_switch_single_selector);
                cKey = 2;
            }else if(splitCount==2){
                button.setImageResource(R.drawable.bg_switch_double_left_selector);
                cKey = 1;
            }else { //多
                button.setImageResource(R.drawable.bg_switch_mutil_left_selector);
                cKey = keyValue + 1;
            }
        }else if(splitCount-keyValue==1){
            if (splitCount==2){
                button.setImageResource(R.drawable.bg_switch_double_right_selector);
                cKey = 3;
            }else {
                button.setImageResource(R.drawable.bg_switch_mutil_right_selector);
                cKey = keyValue + 1;
            }
        }else{ //多
            button.setImageResource(R.drawable.bg_switch_mutil_middle_selector);
            cKey = keyValue + 1;
        }

        // Copied into a final local so the listeners below can capture it.
        final int finalCKey = cKey;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh DeviceStatus holding only the switch value is encoded into a two-element
                // array, which deviceControl takes as its two string arguments.
                String[] fv = new DeviceStatus().setSwitch(finalCKey+"").encode();
                DeviceManager.getManager().deviceControl(mEntity,mEntity.deviceId,fv[0],fv[1],null);
            }
        });

        //长按进行绑定
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SwitchBindListActivity.startActivity(BottomSwitchTool.this,mEntity, finalCKey);
                // Returning true consumes the long press, so the tap listener does not also send a
                // command.
                return true;
            }
        });

        // Width is splitWidth dp and height a fixed 120 dp, both converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PxUtil.dip2px(getApplicationContext(),splitWidth), PxUtil.dip2px(getApplicationContext(), 120));
        mLiBaseSocket.addView(item,params);
        // The tag holds the position index, not cKey.
        item.setTag(keyValue);
    }

    public static void startActivity(BaseActivity context , DeviceTable data){
        Intent intent = new Intent(context, BottomSwitchTool.class);
        // The extra key "data" must match the key initSupport reads; the zero transition leaves
        // the panel's own slide-in as the only animation.
        intent.putExtra("data",data);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public void finishWithAnim(){
        mInside.startAnimation(animUpOut);
        // Finishing waits 180 ms so the slide-out animation can run before the activity closes.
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
            // Shows a cancelable waiting dialog and first dismisses any one still on screen, so
            // only one is shown at a time. If it is still open after
            // BaseConstance.WAITING_TIMEOUT, the auto-error listener switches it to a time-out
            // message that dismisses itself after 1500 ms.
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
            // Either code closes the waiting dialog, but only while isFont() is true.
            case 33:
            case 34:
            {
                if(isFont() && swtDialog!=null){
                    swtDialog.dismiss();
                }
                break;
            }
            case 16:
            {
                DeviceTable entity = (DeviceTable) event.getDeviceInfo();
                // Events for other devices are ignored; a matching one replaces mEntity, rebuilds
                // the keys and closes the waiting dialog.
                if(null == mEntity || null == entity){
                    return;
                }
                //对比设备ID是否一致
                if(!entity.deviceId.equals(mEntity.deviceId)){
                    return;
                }
                mEntity = entity;
                updataData();
                if(isFont() && swtDialog!=null){
                    swtDialog.dismiss();
                }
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
