/*
 * Shows a bottom-sheet panel for one switch device passed in the launching Intent, with six fixed
 * buttons taken from the layout. initView wires every button to one shared tap listener and one
 * shared long-press listener, and each listener maps the pressed view id to a switch key from 1 to
 * 6. A tap encodes that key and sends it through DeviceManager, and a long press opens the binding
 * list for that key. updataData only refreshes the device name. Otto events show or hide a waiting
 * dialog, swap in fresh device info, or close the sheet when the device is deleted.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.normevex.util.ToastUtil;

public class BottomSwitchN6Tool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomSwitchN6Tool.class);

    private DeviceTable mEntity;
    private RelativeLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;

    private TextView mTvName;

    /**
     * Passes the device under the "data" key that initSupport reads back. The window transition is
     * turned off so only the panel's own slide animation shows.
     */
    public static void startActivity(BaseActivity baseActivity, DeviceTable deviceEntity)
    {
        Intent intent = new Intent(baseActivity, BottomSwitchN6Tool.class);
        intent.putExtra("data", deviceEntity);
        baseActivity.startActivity(intent);
        baseActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout()
    {
        return R.layout.item_bottom_device_switch_n6;
    }
    @Override
    protected void initSupport()
    {
        setHasToolbar(false);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        mEntity = (DeviceTable) getIntent().getSerializableExtra("data");

        // Without a device the method stops here.
        if (mEntity == null)
        {
            return;
        }
        String category=mEntity.deviceCategory;
        String type=mEntity.deviceType;

    }

    @Override
    protected void initView()
    {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvName=(TextView) findViewById(R.id.bottom_outsite_name);
        animUpIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_out);
        // The inner panel slides in as soon as views are bound; finishWithAnim plays the matching
        // slide-out.
        mInside.startAnimation(animUpIn);
        // All six buttons share the same two listeners, which tell them apart by view id. A new
        // button therefore needs a case in both switch statements.
        findViewById(R.id.bottom_switch_n6_1l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_1r).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_2l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_2r).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_3l).setOnClickListener(clickListener);
        findViewById(R.id.bottom_switch_n6_3r).setOnClickListener(clickListener);

        findViewById(R.id.bottom_switch_n6_1l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_1r).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_2l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_2r).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_3l).setOnLongClickListener(longListener);
        findViewById(R.id.bottom_switch_n6_3r).setOnLongClickListener(longListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData()
    {
        updataData();
    }

    @Override
    protected void updataData()
    {
        logger.e("mEntity："+mEntity.name);
        // Only the name label depends on the device here; the buttons are fixed, so a device
        // refresh just retitles the sheet.
        mTvName.setText(mEntity.name);
    }


    /**
     * Maps the ids in the order 1l, 1r, 2l, 2r, 3l, 3r to keys 1 through 6, e.g. 2r sends key 4.
     * mEntity is read at tap time, so a device refreshed by DeviceEvent is used.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String dstream[];
            switch (view.getId()) {
                case R.id.bottom_switch_n6_1l:
                     // encode returns two parts, which are passed as the two control arguments for
                     // this device.
                     dstream = new DeviceStatus().setSwitch("1").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
                case R.id.bottom_switch_n6_1r:
                     dstream = new DeviceStatus().setSwitch("2").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
                case R.id.bottom_switch_n6_2l:
                     dstream = new DeviceStatus().setSwitch("3").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
                case R.id.bottom_switch_n6_2r:
                     dstream = new DeviceStatus().setSwitch("4").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
                case R.id.bottom_switch_n6_3l:
                     dstream = new DeviceStatus().setSwitch("5").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
                case R.id.bottom_switch_n6_3r:
                     dstream = new DeviceStatus().setSwitch("6").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                            dstream[0], dstream[1], null);
                    break;
            }
        }
    };

    /**
     * Uses the same id-to-key order as the tap listener, so a long press on 3l opens the binding
     * list for key 5; both tables must stay in step.
     */
    View.OnLongClickListener longListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.bottom_switch_n6_1l:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 1);
                    break;
                case R.id.bottom_switch_n6_1r:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 2);
                    break;
                case R.id.bottom_switch_n6_2l:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 3);
                    break;
                case R.id.bottom_switch_n6_2r:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 4);
                    break;
                case R.id.bottom_switch_n6_3l:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 5);
                    break;
                case R.id.bottom_switch_n6_3r:
                        SwitchBindListActivity.startActivity(BottomSwitchN6Tool.this, mEntity, 6);
                    break;
            }
            // Returns true for every view, so the long press is consumed and the tap listener does
            // not also send a command.
            return true;
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes the sheet only for the OK button or the outer area; any other id does nothing
        // here.
        if (id == R.id.bottom_OK || id == R.id.bottom_outsite) {
            finishWithAnim();
        }
    }

    /**
     * Plays the slide-out animation on the inner panel, then finishes 180 ms later through the
     * base-class handler with no window transition.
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
        // Back closes through the same animated path instead of finishing at once.
        finishWithAnim();
    }


    /**
     * The single waiting dialog, kept in a field so a later event can dismiss or replace it.
     */
    private SweetAlertDialog swtDialog;

    @Subscribe
    public void DeviceEvent(DeviceEvent deviceEvent)
    {
        // Code 32 opens the waiting dialog, 33 and 34 close it, and 16 delivers fresh device info;
        // other codes are ignored. Dialog work happens only while isFont() returns true.
        switch (deviceEvent.getCode())
        {
            case 32:// show the waiting dialog
                if (isFont())
                {
                    // A dialog still showing from an earlier request is dismissed first, so at
                    // most one waiting dialog is held.
                    if (swtDialog != null && swtDialog.isShowing())
                    {
                        swtDialog.dismiss();
                    }
                    // Without a dismissing event, after WAITING_TIMEOUT the auto-error callback
                    // turns this dialog into an error showing the time-out text. The dialog then
                    // closes itself after 1500 ms.
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(this.getString(R.string.public_waiting))
                            .setCancancelable(true)
                            .setAutoError(BaseConstance.WAITING_TIMEOUT)
                            .setAutoListener(new SweetAlertDialog.AutoListener() {
                                @Override
                                public void onError() {
                                    swtDialog.setAutoDissmiss(1500L);
                                    swtDialog.setTitleText(BottomSwitchN6Tool.this.getString(R.string
                                            .socket_time_out));
                                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                }
                            });
                    swtDialog.show();
                }
                break;
            case 33:
            case 34:
                if (isFont())
                {
                    if (swtDialog != null)
                    {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 16:// device info received
                DeviceTable deviceInfo = deviceEvent.getDeviceInfo();

                // Events for another device, or without info, are ignored. A match replaces the
                // held device and updates the name even when isFont() is false; only the dialog
                // dismissal depends on it.
                if (mEntity != null && deviceInfo != null && deviceInfo.deviceId.equals(mEntity.deviceId))
                {
                    mEntity = deviceInfo;
                    updataData();
                    if(isFont()) {
                        if (swtDialog != null) {
                            swtDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent pushEvent)
    {
        switch (pushEvent.getCode())
        {
            case 7:// reload the device info
                // For this device, code 7 asks DeviceManager to fetch the device info again, but
                // only while isFont() returns true.
                if(mEntity!=null &&mEntity.deviceId.equals(pushEvent.getDeviceId()))
                {
                    if(isFont())
                    {
                        DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
                    }
                }
                break;
            case 12://设备删除
                // For this device, code 12 shows a long toast and finishes the activity 1500 ms
                // later, again only while isFont() returns true.
                if(mEntity!=null &&mEntity.deviceId.equals(pushEvent.getDeviceId()))
                {
                    if(isFont())
                    {
                        ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                    }
                }
                break;
            default:
                break;
        }
    }

}
