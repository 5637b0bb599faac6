/*
 * Shows a slide-up control panel for one device and sends its user commands through
 * DeviceManager.deviceControl. startActivity passes a DeviceTable as an intent extra. initSupport
 * reads it and decodes its funtion and funtionValue fields into mEntity.mStatus, and updataData
 * renders every control from that decoded status. Each control change is encoded as a fresh
 * DeviceStatus with one field set, sent as a two-element array, and the panel redraws fully only
 * when an Otto event delivers newer device data. initData also requests a sensor list, and the
 * code 49 event handler uses it to fill the link spinner.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.TouchConfigActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.HalfRoundProgressBar;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomAirTouchTool extends BaseActivity {

    /**
     * Intent extra key shared by startActivity, which writes the entity, and initSupport, which
     * reads it back as a Serializable.
     */
    private static final String DATA = "DAT ";

    private LinearLayout mInside;
    private RelativeLayout mLiRing;
    private LinearLayout mLiMode1;
    private LinearLayout mLiMode2;
    private LinearLayout mLiLink;
    private TextView mTvName;
    private Spinner mTvTouchLink;
    private TextView mTvTempure;
    private LinearLayout mLayoutSpeed;
    private ImageView mSpiSpeed;
    private HalfRoundProgressBar mProgRing;
    private LinearLayout mLayoutDirection;
    private ImageView mSpiDirection;

    private ImageView mIvClod;
    private TextView mTvClod;
    private ImageView mIvWarm;
    private TextView mTvWarm;
    private ImageView mIvDry;
    private TextView mTvDry;
    private ImageView mIvWind;
    private TextView mTvWind;
    private ImageView mIvAuto;
    private TextView mTvAuto;
    private ImageView mIvLock;
    private TextView mTvLock;
    private RelativeLayout mRlTemContainer;
    private TextView mTvRealTempure;
    private ImageView mTvTouch;


    /**
     * Device being controlled; the code 16 event replaces it, and most methods dereference it
     * without a null check.
     */
    private DeviceTable mEntity;
    private Animation animUpIn;
    private Animation animUpOut;
    /**
     * Working set point, copied from the decoded status and stepped by the plus and minus buttons;
     * updataData does not read it.
     */
    private int tempure;

    private SweetAlertDialog swtDialog;
    Logger logger = Logger.getLogger(BottomAirTouchTool.class);
    /**
     * Tells the spinner listener whether to act; while false, the next onItemSelected call only
     * sets it to true and sends nothing.
     */
    private boolean isInit = false;

    /**
     * Sensors offered for linking, replaced wholesale by the code 49 event; entry i appears at
     * spinner position i + 1 because position 0 is the no-link entry.
     */
    private List<DeviceTable> linkSensorList = new ArrayList<>();
    /**
     * Opens the panel with the given entity; passing 0 to overridePendingTransition turns off the
     * window transition so that only the slide animation started in initView is seen.
     */
    public static void startActivity(BaseActivity ct, DeviceTable entity){
        Intent i = new Intent(ct, BottomAirTouchTool.class);
        i.putExtra(DATA,entity);
        ct.startActivity(i);
        ct.overridePendingTransition(0,0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.toolbarBackColorDar2), ContextCompat.getColor(this,R.color.colorHomeBg));
        // If the extra is absent, mEntity stays null and configStatus is skipped here, but
        // initView and updataData dereference mEntity without a guard.
        mEntity = (DeviceTable)getIntent().getSerializableExtra(DATA);
        if (mEntity == null){
            return;
        }
        configStatus();
    }

    /**
     * Decodes the status and then rebuilds the link spinner, except for deviceType "011". If this
     * runs before initView binds the spinner, initSpinnerLink returns at its null check, and the
     * spinner is built when the code 49 event calls this again.
     */
    private void configStatus() {
        if (mEntity == null){
            return;
        }
        // Rebuilds mStatus from the raw funtion and funtionValue strings, so every later read of
        // mStatus reflects the entity's current fields.
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion,mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
        if ("011".equals(mEntity.deviceType)) return;
        initSpinnerLink();
    }

    /**
     * Same decode as configStatus but leaves the spinner alone; the code 16 event uses it when a
     * fresh entity arrives.
     */
    private void updateConfig() {
        if (mEntity == null){
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion,mEntity.funtionValue);
        tempure = mEntity.mStatus.getTempure();
    }

    /**
     * Binds the views and starts the slide-in animation; it reads mEntity.deviceType, so the
     * entity must already be loaded by the time this runs.
     */
    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);
        mLiRing = mInside.findViewById(R.id.bottom_air_touch_ring);
        mLiMode1 = mInside.findViewById(R.id.bottom_air_touch_mode1);
        mLiMode2 = mInside.findViewById(R.id.bottom_air_touch_mode2);
        mLiLink = findViewById(R.id.bottom_air_touch_li);
        mTvName = mInside.findViewById(R.id.bottom_outsite_name);
        mTvTouchLink = findViewById(R.id.bottom_air_touch_link);
        // Pushes the drop-down list 22 dp down from the spinner, converted to pixels for the
        // screen density.
        mTvTouchLink.setDropDownVerticalOffset(PxUtil.dip2px(this,22));
        mTvTempure = findViewById(R.id.bottom_air_touch_set_tempure);
        mLayoutSpeed = findViewById(R.id.bottom_air_touch_spi_layout);
        mSpiSpeed = findViewById(R.id.bottom_air_touch_wind_speed);
        mProgRing = findViewById(R.id.bottom_air_touch_ring_prog);
        mLayoutDirection = findViewById(R.id.bottom_air_touch_wind_direction_layout);
        mSpiDirection = findViewById(R.id.bottom_air_touch_wind_direction);

        mIvClod = findViewById(R.id.bottom_air_touch_img_clod) ;
        mTvClod = findViewById(R.id.bottom_air_touch_txt_clod) ;
        mIvWarm = findViewById(R.id.bottom_air_touch_img_warm);
        mTvWarm = findViewById(R.id.bottom_air_touch_txt_warm);
        mIvDry = findViewById(R.id.bottom_air_touch_img_dry);
        mTvDry = findViewById(R.id.bottom_air_touch_txt_dry);
        mIvWind = findViewById(R.id.bottom_air_touch_img_wind);
        mTvWind = findViewById(R.id.bottom_air_touch_txt_wind);
        mIvAuto = findViewById(R.id.bottom_air_touch_img_auto);
        mTvAuto = findViewById(R.id.bottom_air_touch_txt_auto);
        mIvLock = findViewById(R.id.bottom_air_touch_img_lock);
        mTvLock = findViewById(R.id.bottom_air_touch_txt_lock);
        mRlTemContainer = findViewById(R.id.bottom_air_con_tempure);
        mTvRealTempure = findViewById(R.id.bottom_air_con_tempure_value);
        mTvTouch = findViewById(R.id.bottom_air_touch_power);

        // Devices of type "011" get no link row, which matches configStatus skipping the spinner
        // for that type.
        if("011".equals(mEntity.deviceType)) {
            mLiLink.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the spinner items as the no-link entry followed by each sensor name, then preselects
     * the currently linked sensor. For example, with three sensors and getLinkNode() equal to the
     * second sensor's deviceId, s becomes 2. If no deviceId matches, s stays 0, the no-link entry;
     * if several match, the last one wins.
     */
    private void initSpinnerLink() {
        if(mTvTouchLink == null) return;
        List<String> groupNamelst = new ArrayList<>();
        groupNamelst.add(getString(R.string.aircon_link_nolink));
        int s = 0;
        for (int i=0; i<linkSensorList.size(); i++) {
            // Calls equals on the sensor's deviceId, so a sensor record with a null deviceId would
            // throw here.
            if(linkSensorList.get(i).deviceId.equals(mEntity.mStatus.getLinkNode())) {
                s = i+1;
            }
            groupNamelst.add(linkSensorList.get(i).name);
        }
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, R.layout.item_spinner_textview, groupNamelst);
        adapter3.setDropDownViewResource(R.layout.item_spinner_textview);
        mTvTouchLink.setAdapter(adapter3);
        mTvTouchLink.setSelection(s);
        // The listener sends a control command on each real user choice, then redraws from the
        // current status.
        mTvTouchLink.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // skip the selection fired by the initial setSelection
                if (!isInit) {
                    isInit = true;
                    return;
                }
                // Turns the spinner position into an index into linkSensorList. Position 0 gives
                // -1 and selects the unlink branch; position 3 gives 2, the third sensor.
                position -= 1;
                if (position < 0) {
                    // Unlinking is sent as the link node string "0".
                    String[] statue = new DeviceStatus().setLinkNode("0").encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statue[0], statue[1],  null);
                    updataData();
                    return;
                }
                String[] statue = new DeviceStatus().setLinkNode(linkSensorList.get(position).deviceId).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, statue[0], statue[1],  null);
                updataData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Renders the panel, then asks for the sensor list for the user's area with "AK" and "AK012".
     * The code 49 branch of DeviceEvent takes the reply.
     */
    @Override
    protected void initData() {
        updataData();

        DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId,"AK","AK012",null,null,1,20);
    }

    /**
     * Redraws every control from mEntity.mStatus alone, so it shows nothing newer than the last
     * decode.
     */
    @Override
    protected void updataData() {
        mTvName.setText(mEntity.name);
        mSpiDirection.setEnabled(mEntity.mStatus.isOpen());
        mSpiSpeed.setEnabled(mEntity.mStatus.isOpen());
        // The ring, both mode rows and the room-temperature block appear only while the device
        // reports open. Speed and direction are disabled rather than hidden.
        mLiRing.setVisibility(mEntity.mStatus.isOpen()?View.VISIBLE:View.GONE);
        mLiMode1.setVisibility(mEntity.mStatus.isOpen()?View.VISIBLE:View.GONE);
        mLiMode2.setVisibility(mEntity.mStatus.isOpen()?View.VISIBLE:View.GONE);
        mRlTemContainer.setVisibility(mEntity.mStatus.isOpen()?View.VISIBLE:View.GONE);
        mTvTouch.setSelected(mEntity.mStatus.isOpen());

        mTvTempure.setText(getString(R.string.aircon_value, mEntity.mStatus.getTempure()));
        // The (int) cast drops any fraction before formatting, so a reading of 25.8 shows as 25.
        mTvRealTempure.setText(getString(R.string.aircon_value, (int)mEntity.mStatus.getRealTimeTempure()));
        mProgRing.setProgress(mEntity.mStatus.getTempure());

        // mode
        mIvClod.setSelected(false);
        mTvClod.setSelected(false);
        mIvWarm.setSelected(false);
        mTvWarm.setSelected(false);
        mIvDry.setSelected(false);
        mTvDry.setSelected(false);
        mIvWind.setSelected(false);
        mTvWind.setSelected(false);
        mIvAuto.setSelected(false);
        mTvAuto.setSelected(false);
        mIvLock.setSelected(false);
        mTvLock.setSelected(false);
        // All twelve mode views were cleared just above, so exactly one pair stays selected for
        // modes 0 to 5, and none for any other value. These numbers must stay in step with
        // judgeMode.
        switch (mEntity.mStatus.getMode()){
            case 0:
                mIvClod.setSelected(true);
                mTvClod.setSelected(true);
                break;
            case 1:
                mIvDry.setSelected(true);
                mTvDry.setSelected(true);
                break;
            case 2:
                mIvWarm.setSelected(true);
                mTvWarm.setSelected(true);
                break;
            case 3:
                mIvWind.setSelected(true);
                mTvWind.setSelected(true);
                break;
            case 4:
                mIvAuto.setSelected(true);
                mTvAuto.setSelected(true);
                break;
            case 5:
                mIvLock.setSelected(true);
                mTvLock.setSelected(true);
                break;
            default:
                break;
        }

        // wd
        switch (mEntity.mStatus.getWindDirection()){
            // Direction 1 shows as selected and 0 as not selected; any other value leaves the
            // earlier selection state untouched.
            case 0:
                mSpiDirection.setSelected(false);
                break;
            case 1:
                mSpiDirection.setSelected(true);
                break;
            default:
                break;
        }
        // ws
        switch (mEntity.mStatus.getWindSpeed()){
            // Speeds 0 to 3 map to the auto, low, mid and high icons; any other value keeps the
            // icon already shown.
            case 0:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_auto_selector);
                break;
            case 1:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_low_selector);
                break;
            case 2:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_mid_selector);
                break;
            case 3:
                mSpiSpeed.setImageResource(R.drawable.ic_new_wind_high_selector);
                break;
            default:
                break;
        }
    }

    private void setPowerStatu(boolean isStart) {
        mProgRing.setCricleProgressColor(Color.parseColor(isStart?"@color/colorPrimary":"#a8a8a8"));
        mTvTempure.setEnabled(isStart);
    }


    @Override
    public int getLayout() {
        return R.layout.item_bottom_air_touch;
    }


    /**
     * Every command branch sends only the one field it changes. Mode changes, power and wind
     * changes do not redraw here; the plus and minus branches call updataData, but it reads
     * mStatus rather than tempure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_air_touch_clod:
            case R.id.bottom_air_touch_warm:
            case R.id.bottom_air_touch_dry:
            case R.id.bottom_air_touch_wind:
            case R.id.bottom_air_touch_auto:
            case R.id.bottom_air_touch_lock:
                setMode(v.getId());
                break;
            case R.id.bottom_air_touch_set_plus:
                // Steps the set point up within the ring's range. With max 30 and tempure 30, 31
                // exceeds the max and tempure stays 30. With min 16 and tempure 10, 11 is below
                // the min and tempure jumps to 16.
                if ((tempure + 1) <= mProgRing.getMax() && (tempure + 1) >= mProgRing.getMin()){
                    tempure ++;
                }else if ((tempure + 1) > mProgRing.getMax()){
                    tempure = mProgRing.getMax();
                }else {
                    tempure = mProgRing.getMin();
                }

                // Sends the new set point. updataData redraws from mEntity.mStatus, which this
                // branch does not change, so the shown value only moves after a later event
                // replaces the entity.
                String[] status_add = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status_add[0], status_add[1],  null);
                updataData();

                break;
            case R.id.bottom_air_touch_set_sub:
                // Mirror of the plus branch. With min 16 and tempure 16, 15 is below the min and
                // tempure stays 16. With max 30 and tempure 40, 39 is above the max and tempure
                // drops to 30.
                if ((tempure - 1) >= mProgRing.getMin() && (tempure - 1) <= mProgRing.getMax()){
                    tempure --;
                }else if ((tempure - 1) < mProgRing.getMin()){
                    tempure = mProgRing.getMin();
                }else {
                    tempure = mProgRing.getMax();
                }
                String[] status_sub = new DeviceStatus().setTempure(tempure).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status_sub[0], status_sub[1],  null);
                updataData();
                break;
            case R.id.bottom_air_touch_power:
                // Sends the inverse of the last decoded open flag, so two quick taps before any
                // refresh both send the same value.
                boolean isChecked = mEntity.mStatus.isOpen();
                String[] control = new DeviceStatus().setOpen(!isChecked).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, control[0], control[1],  null);
                break;
            case R.id.bottom_air_touch_config:
                TouchConfigActivity.startActivity(this,mEntity);
                break;
            // Horizontal sends direction 0 and vertical sends 1, the values updataData reads back.
            // Both pop-up layouts close afterwards.
            case R.id.bottom_air_touch_wind_direction_h:
                String[] windH = new DeviceStatus().setWindDirection(0).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, windH[0], windH[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_wind_direction_v:
                String[] windV = new DeviceStatus().setWindDirection(1).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, windV[0], windV[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_wind_speed:
                // Toggles the speed pop-up and always hides the direction pop-up, so at most one
                // of the two is visible at a time.
                if (mLayoutSpeed.getVisibility() == View.VISIBLE){
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                }else {
                    mLayoutDirection.setVisibility(View.GONE);
                    mLayoutSpeed.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.bottom_air_touch_wind_direction:
                // Same toggle for the direction pop-up, which likewise closes the speed pop-up.
                if (mLayoutDirection.getVisibility() == View.VISIBLE) {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.GONE);
                }else {
                    mLayoutSpeed.setVisibility(View.GONE);
                    mLayoutDirection.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.bottom_air_touch_spi_auto:
                //自动
                String[] auto = new DeviceStatus().setWindSpeed(0).encode();
                // Speeds 0 to 3 here match the icons chosen in updataData. Each choice closes both
                // pop-ups.
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, auto[0], auto[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_low:
                //低
                String[] lowSpi = new DeviceStatus().setWindSpeed(1).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, lowSpi[0], lowSpi[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_mid:
                //中
                String[] midSpi = new DeviceStatus().setWindSpeed(2).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, midSpi[0], midSpi[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            case R.id.bottom_air_touch_spi_high:
                //高
                String[] highSpi = new DeviceStatus().setWindSpeed(3).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, highSpi[0], highSpi[1],  null);
                mLayoutSpeed.setVisibility(View.GONE);
                mLayoutDirection.setVisibility(View.GONE);
                break;
            // Both the OK button and a tap outside the panel close it with the slide-out
            // animation.
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
            default:
                break;
        }
    }




    /**
     * Encodes the mode number chosen by judgeMode and sends it. Only the six mode ids reach this
     * method from onClick.
     */
    private void setMode(int id) {
        String[] status = null;
        switch (id){
            case R.id.bottom_air_touch_clod:
            case R.id.bottom_air_touch_warm:
            case R.id.bottom_air_touch_dry:
            case R.id.bottom_air_touch_wind:
            case R.id.bottom_air_touch_auto:
            case R.id.bottom_air_touch_lock:
                status = new DeviceStatus().setMode(judgeMode(id)).encode();
                break;
            default:
                break;
        }
        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, status[0], status[1],  null);    }


    /**
     * Maps each mode button id to the mode number that updataData uses to highlight it, and
     * returns -1 for any other id.
     */
    private int judgeMode(int id){
        if (id == R.id.bottom_air_touch_clod){
            return 0;
        }else if (id == R.id.bottom_air_touch_dry){
            return 1;
        }else if (id == R.id.bottom_air_touch_warm){
            return 2;
        }else if (id == R.id.bottom_air_touch_wind){
            return 3;
        }else if (id == R.id.bottom_air_touch_auto){
            return 4;
        }else if (id == R.id.bottom_air_touch_lock){
            return 5;
        }
        return -1;
    }

    /**
     * Plays the slide-out animation and finishes 180 ms later with no window transition, so the
     * animation is seen before the activity closes.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0,0);
            }
        },180);
    }

    long controlTime = 0;

    /**
     * Back uses the same animated close as the OK button.
     */
    @Override
    public void onBackPressed() {
        finishWithAnim();
    }


    /**
     * Handles device bus events only when isFont() is true. Code 32 opens a waiting dialog and
     * code 33 closes it. Code 16 applies fresh data for this device, and code 49 fills the sensor
     * list.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent deviceEvent) {
        if (!isFont())
            return;

        DeviceTable entity = null;
        String category = null;
        String type = null;

        switch (deviceEvent.getCode()) {

            case 32:
                if (isFont() ) {
                    // Dismisses any dialog still showing before a new one replaces the reference,
                    // so two waiting dialogs never stack.
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    // After BaseConstance.WAITING_TIMEOUT without a dismiss, the dialog's onError
                    // handler below turns it into an error that closes itself after 1500 ms.
                    swtDialog.setTitleText(getString(R.string.public_waiting)).setCancancelable(true).setAutoError(BaseConstance.WAITING_TIMEOUT);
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

                break;
            case 33: //远程控制设备
                if (isFont() ) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
            case 16: //设备单体信息
                // Clearing isInit makes the spinner listener ignore its next onItemSelected call.
                isInit = false;
                entity = deviceEvent.getDeviceInfo();
                if (entity == null)
                    return;
                // Events about other devices are ignored; only the panel's own deviceId is
                // applied.
                if (!entity.deviceId.equals(mEntity.deviceId))
                    return;

                // The new entity is adopted, then decoded by updateConfig before initData renders
                // it, so updataData never reads a stale mStatus.
                mEntity = entity;
                updateConfig();
                initData();

                if (isFont() ) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;

            case 49://设备列表信息

                category = deviceEvent.getCategory();
                type = deviceEvent.getType();

                // Only lists with category "AK" and type "012" are used; anything else returns
                // before the current list is replaced.
                if (!"AK".equals(category) || !"012".equals(type)){
                    return;
                }

                // linkSensorList is replaced before the checks below, so a null or empty result
                // still overwrites the previous list and leaves the spinner as it was.
                linkSensorList = deviceEvent.getResultDevice().records;

                if ( linkSensorList == null){
                    return;
                }

                if (linkSensorList.size() <= 0){
                    return;
                }

                // Checks the first record's deviceCategory plus deviceType against "AK012" as a
                // second filter on the list's contents.
                category = linkSensorList.get(0).deviceCategory + linkSensorList.get(0).deviceType;
                if (!"AK012".equals(category)){
                    return;
                }
                // Decodes the status again and rebuilds the spinner with the new sensors. The
                // spinner's preselection matches getLinkNode() against deviceId.
                configStatus();

                break;
        }

    }


    /**
     * Reacts to pushes that name this panel's device. Code 7 requests fresh device info while
     * isFont() is true. Code 12 shows a toast and closes the panel 1500 ms later.
     */
    @Subscribe
    public void PushEvent(PushEvent pushEvent) {
        int code = pushEvent.getCode();
        switch (code) {
            case 7:
                if (mEntity == null || !mEntity.deviceId.equals(pushEvent.getDeviceId()))
                    return;

                if (isFont() ) {
                    // The code 16 branch of DeviceEvent is where device info for this device is
                    // applied to the panel.
                    DeviceManager.getManager().getDeviceInfo(pushEvent.getDeviceId());
                }
                break;
            case 12: //设备被删除推送
                if (mEntity == null || !mEntity.deviceId.equals(pushEvent.getDeviceId()))
                    return;

                if ( isFont() ) {

                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));

                    // The 1500 ms delay leaves the long toast on screen briefly before finish;
                    // this close skips the slide-out animation.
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



    /**
     * Group events 14 and 18 re-request this device's info; unlike the other handlers, this one
     * has no isFont() or null-entity check.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {

        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }



    /**
     * Scene events 10 and 13 also re-request this device's info, with the same lack of checks as
     * GroupEvent.
     */
    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent) {

        switch (sceneEvent.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }

    }


}
