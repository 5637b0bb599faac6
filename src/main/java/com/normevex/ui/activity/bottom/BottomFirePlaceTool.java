/*
 * A pop-up panel for one fireplace device, launched with a DeviceTable passed in the intent.
 * initSupport decodes the device's funtion/funtionValue pair into a DeviceStatus on
 * mEntity.mStatus, and updataData draws power state, temperature and name from it. Plus, minus and
 * power clicks send encoded commands through DeviceManager but leave mEntity untouched, so the
 * screen changes only when a DeviceEvent delivers a fresh DeviceTable for the same deviceId. Push,
 * group and scene events ask DeviceManager for new device info, and every exit path runs
 * finishWithAnim so the panel slides out before the activity ends.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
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
import com.normevex.ui.view.HalfRoundProgressBar;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 *智能壁炉操作类
 * */
public class BottomFirePlaceTool extends BaseActivity {
    /**
     * Intent extra key under which startActivity stores the DeviceTable and initSupport reads it
     * back; both sides must use this same constant.
     */
    private final static String DATA = "DAT ";

    private HalfRoundProgressBar mProgRing;
    private ImageView mTvTouch;
    private RelativeLayout mLiRing;
    private DeviceTable mEntity;
    private TextView mTvTempure, mTvName;
    private LinearLayout mInside;
    private Animation animUpIn, animUpOut;
    /**
     * 当前设计的温度
     */
    private int tempure;
    Logger logger = Logger.getLogger(BottomFirePlaceTool.class);

    /**
     * 启动
     *
     * @param entity
     */
    public static void startActivity(BaseActivity context, DeviceTable entity) {
        // The entity travels as a Serializable extra, so this screen works on its own copy, and
        // overridePendingTransition(0, 0) turns off the system transition so only the panel's own
        // slide-in animation is seen.
        Intent intent = new Intent(context, BottomFirePlaceTool.class);
        intent.putExtra(DATA, entity);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to full screen so the dimmed area around the panel (bottom_outsite)
        // can catch taps that close it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        // Without an entity the method returns before decoding, and mEntity.mStatus is then never
        // set.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    /**
     * Rebuilds mEntity.mStatus from the raw funtion/funtionValue strings and seeds tempure from
     * the decoded temperature, which the plus and minus buttons then step from.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        // The (int) cast would drop any fraction, so a reading of 22.7 would start the stepping at
        // 22.
        tempure = (int) mEntity.mStatus.getRealTimeTempure();
    }

    /**
     * Runs the same decode as configStatus, but after a DeviceEvent has swapped in a new
     * DeviceTable, so mStatus and tempure follow the device's latest reported state.
     */
    private void updateConfig() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        tempure = (int) mEntity.mStatus.getRealTimeTempure();
    }

    @Override
    protected void initView() {
        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Starts the slide-in once, when the views are built, and finishWithAnim plays the
        // matching slide-out on this same container.
        mInside.startAnimation(animUpIn);
        mLiRing = (RelativeLayout) mInside.findViewById(R.id.bottom_air_touch_ring);
        mTvTempure = (TextView) findViewById(R.id.bottom_air_touch_set_tempure);
        mProgRing = (HalfRoundProgressBar) findViewById(R.id.bottom_air_touch_ring_prog);
        mTvTouch = (ImageView) findViewById(R.id.bottom_air_touch_power);
        mTvName = (TextView) findViewById(R.id.bottom_outsite_name);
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
        // The temperature ring and its controls are hidden entirely while the fireplace is off, so
        // plus and minus can only be reached when isOpen() is true.
        mLiRing.setVisibility(mEntity.mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mTvTouch.setSelected(mEntity.mStatus.isOpen());
        mTvTempure.setText(getString(R.string.aircon_value, (int) mEntity.mStatus.getRealTimeTempure()));
        // The ring's min and max bound the value it shows, and onClick uses those same bounds to
        // clamp tempure.
        mProgRing.setProgress((int) mEntity.mStatus.getRealTimeTempure());
        mTvName.setText(mEntity.name);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            case R.id.bottom_air_touch_set_plus:
                // Steps tempure up by one inside the ring's range: with a range of 16 to 30, 29
                // becomes 30, 30 stays at 30 through the second branch, and a value of 10 jumps to
                // 16 through the last branch.
                if (tempure + 1 <= mProgRing.getMax() && tempure + 1 >= mProgRing.getMin()) {
                    tempure++;
                } else if (tempure + 1 > mProgRing.getMax()) {
                    tempure = mProgRing.getMax();
                } else {
                    tempure = mProgRing.getMin();
                }
                // Only the temperature is set on a fresh DeviceStatus, and encode returns a pair
                // of strings passed as function and value to deviceControl.
                String[] data = new DeviceStatus()
                        .setRealTimeTempure(tempure)
                        .encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, data[0], data[1], null);
                // This redraws from mEntity.mStatus, not from tempure, so the number on screen
                // moves only once a device refresh replaces mEntity.
                updataData();
                break;
            case R.id.bottom_air_touch_set_sub:
                // Mirror of the plus case: with a range of 16 to 30, 17 becomes 16, 16 stays at
                // 16, and a value above 30 drops to 30.
                if (tempure - 1 >= mProgRing.getMin() && tempure - 1 <= mProgRing.getMax()) {
                    tempure--;
                } else if (tempure - 1 < mProgRing.getMin()) {
                    tempure = mProgRing.getMin();
                } else {
                    tempure = mProgRing.getMax();
                }
                data = new DeviceStatus()
                        .setRealTimeTempure(tempure)
                        .encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, data[0], data[1], null);
                updataData();
                break;
            case R.id.bottom_air_touch_power:
                // Sends the opposite of the current power state without redrawing; the ring
                // appears or hides once the refreshed device arrives through DeviceEvent.
                data = new DeviceStatus()
                        .setOpen(!mEntity.mStatus.isOpen())
                        .encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, data[0], data[1], null);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_fireplace;
    }


    public void finishWithAnim() {
        // Plays the slide-out, then finishes after 180 ms so the animation can run first, again
        // with no system transition.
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


    private boolean isInit = false;

    private SweetAlertDialog swtDialog;
    private List<DeviceTable> linkSensorList = new ArrayList<>();

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // All device events are ignored unless isFont() returns true.
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 16:
                isInit = false;
                DeviceTable device = event.getDeviceInfo();
                if (device == null) {
                    return;
                }
                // Events for other devices are dropped, so mEntity keeps a single deviceId for the
                // life of the screen.
                if (device.deviceId.equals(mEntity.deviceId)) {
                    mEntity = device;
                } else {
                    return;
                }
                updateConfig();


                // initData only calls updataData, so this redraws the panel from the newly decoded
                // status.
                initData();
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 32:
                if (!isFont()) {
                    return;
                }
                // Any dialog still showing is dismissed first, so at most one waiting dialog is on
                // screen at a time.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                swtDialog.setTitleText(getString(R.string.public_waiting))
                        .setCancancelable(true);
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // When the dialog's auto-error fires after WAITING_TIMEOUT, it turns into
                        // an error dialog with the timeout text and dismisses itself after 1500
                        // ms.
                        swtDialog.setAutoDissmiss(1500L);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;
            case 33:
                // Dismisses the waiting dialog; the device-update branch above also dismisses it.
                if (isFont() && swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }

    long controlTime = 0;


    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7:
                // Refetches only for this screen's device and only while isFont() is true; the
                // redraw itself happens in DeviceEvent once the matching device arrives.
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12:
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId()) && isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // Shows the deleted-device toast, then closes after 1500 ms with a plain
                    // finish rather than the slide-out.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500L);
                }
                break;
        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 14:
            case 18:

                // Refetches this device on these group codes whether or not the screen is in
                // front.
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                // refresh device info
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }


}
