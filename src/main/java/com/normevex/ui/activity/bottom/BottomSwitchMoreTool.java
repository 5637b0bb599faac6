/*
 * Shows a bottom-sheet control panel for one switch device passed in the launching Intent, laid
 * out as two rows of buttons with one column per gang. initSupport reads the device and picks the
 * column count and column width from its category and type. initView binds the two row containers
 * and plays the slide-in animation, then updataData rebuilds both rows through clearBotton and
 * addBotton. Each button carries a switch key: a tap sends that key to the device through
 * DeviceManager, and a long press opens the binding list for it. Otto events refresh the device,
 * show or hide a waiting dialog, or close the sheet when the device is deleted.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class BottomSwitchMoreTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomSwitchMoreTool.class);

    private DeviceTable mEntity;
    private RelativeLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;

    /**
     * Number of button columns, 1 to 3 as chosen in initSupport; each column gets one button in
     * the top row and one in the bottom row.
     */
    private int splitCount;
    private int splitWidth;

    private LinearLayout mLiBaseSocket1;
    private LinearLayout mLiBaseSocket2;

    /**
     * Total row width in dp shared by the columns; splitWidth is this divided by splitCount,
     * giving 216, 108 or 72 dp for 1, 2 or 3 columns.
     */
    private int baseWidth = 216;
    private TextView mTvName;

    /**
     * Passes the device as a Serializable extra under "data", the key initSupport reads back. The
     * window transition is turned off so only the panel's own slide animation is seen.
     */
    public static void startActivity(BaseActivity baseActivity, DeviceTable deviceEntity) {
        Intent intent = new Intent(baseActivity, BottomSwitchMoreTool.class);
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
        return R.layout.item_bottom_device_switch_more;
    }
    @Override
    protected void initSupport()
    {
        setHasToolbar(false);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        mEntity = (DeviceTable) getIntent().getSerializableExtra("data");

        // Without a device the method stops here, before splitCount and splitWidth are set.
        if (mEntity == null)
        {
            return;
        }


        splitCount = 1;

        // The switch key is deviceCategory followed directly by deviceType. Any pair not listed,
        // and AC011, keeps one column; if either field is null the joined string contains "null"
        // and falls to default.
        switch (mEntity.deviceCategory + mEntity.deviceType) {
            case "AC008":
                // The field initializer for isScenePanel has already run by now, so this true
                // value holds for every later addBotton call and changes the two-column key
                // numbering.
                isScenePanel = true;
                splitCount = 2;
                break;
            case "AC014":
                splitCount = 3;
                break;
            case "AC011":
                splitCount = 1;
                break;
            case "AC012":
                splitCount = 2;
                break;
            default:
                break;
        }
        // Integer division, but 216 divides evenly by 1, 2 and 3, so no width is lost.
        splitWidth=baseWidth/splitCount;
    }

    @Override
    protected void initView()
    {

        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvName=(TextView) findViewById(R.id.bottom_outsite_name);
        mLiBaseSocket1 = (LinearLayout) findViewById(R.id.switch_base_socket1);
        mLiBaseSocket2 = (LinearLayout) findViewById(R.id.switch_base_socket2);
        animUpIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);
        // With more than one column the top row gets 8 pixels of bottom padding to separate it
        // from the lower row.
        if(splitCount!=1)
        {
            mLiBaseSocket1.setPadding(0, 0, 0, 8);
        }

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
        mTvName.setText(mEntity.name);

        // Rebuilds both rows from scratch, so calling this again after a device update never
        // duplicates buttons. Every top-row button (socketType 0) is added before any bottom-row
        // button.
        clearBotton();
        for (int i=0;i<splitCount;i++)
        {
            addBotton(i,0);
        }

        for (int i=0;i<splitCount;i++)
        {
            addBotton(i,1);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_OK || id == R.id.bottom_outsite) {
            finishWithAnim();
        }
    }


    /**
     * Empties both row containers; this must run before the rows are refilled, because addBotton
     * only appends.
     */
    public void clearBotton()
    {
            mLiBaseSocket1.removeAllViews();
            mLiBaseSocket2.removeAllViews();
    }

    boolean isScenePanel=false;
    /**
     * Inflates one button for column socketId in row socketType (0 top, 1 bottom) and picks its
     * image and switch key from the column's position and splitCount. It wires tap and long press
     * to that key, then appends the button to the matching row at splitWidth by 120 dp.
     */
    public void addBotton(final int socketId, int socketType) {
        final int switchKey;

        View view = LayoutInflater.from(this).inflate(R.layout.item_switch_bottom, null);

        final ImageView button=(ImageView) view.findViewById(R.id.switch_button);
        int tmp=0;
        if (socketId == 0) {
            // With one column the button uses the up/down images, and the keys are 2 on top and 5
            // below.
            switch (splitCount) {
                case 1:
                    if(socketType==0) {
                        tmp=2;
                        button.setImageResource(R.drawable.bg_switch_double_up_selector);
                    }else{
                        tmp=5;
                        button.setImageResource(R.drawable.bg_switch_double_down_selector);
                    }
                    break;
                case 2:
                    // Two columns, left side: the top key is 1; the bottom key is 3 on a scene
                    // panel and 4 otherwise. These pair with the right column's 2/4 or 3/6.
                    if(socketType==0) {
                        tmp=1;
                    }else {
                        if(isScenePanel) {
                            tmp=3;
                        }else {
                            tmp=4;
                        }
                    }
                    button.setImageResource(R.drawable.bg_switch_double_left_selector);
                    break;
                default:
                    // First of three columns: the top key is 2*(0+1)=2 and the bottom key is 1.
                    if(socketType==0){
                        tmp= 2*(socketId+1);
                    }else{
                        tmp= 2*(socketId+1)-1;
                    }
                    button.setImageResource(R.drawable.bg_switch_mutil_left_selector);
                    break;
            }
        } else{
            // True only for the last column, e.g. socketId 2 when splitCount is 3; column 0 never
            // reaches this test because it took the branch above.
            if (splitCount - socketId == 1) {
                switch (splitCount) {
                    case 2:
                        if(socketType==0) {
                            if(isScenePanel) {
                                tmp=2;
                            }else {
                                tmp=3;
                            }
                        }else {
                            if(isScenePanel) {
                                tmp=4;
                            }else {
                                tmp=6;
                            }
                        }
                        button.setImageResource(R.drawable.bg_switch_double_right_selector);
                        break;
                    default:
                        button.setImageResource(R.drawable.bg_switch_mutil_right_selector);
                        if(socketType==0){
                            // Last of three columns: the top key is 2*3=6 and the bottom key is 5.
                            tmp= 2*(splitCount);
                        }else{
                            tmp= 2*(splitCount)-1;
                        }
                        break;
                }
            }else{
                // Middle column, e.g. socketId 1 of 3: the top key is 4 and the bottom key is 3.
                // So three columns number their keys 1 to 6, with odd keys on the bottom row.
                if(socketType==0){
                    tmp= 2*(socketId+1);
                }else{
                    tmp= 2*(socketId+1)-1;
                }
                button.setImageResource(R.drawable.bg_switch_mutil_middle_selector);
            }

        }


        // Copied into a final local so the anonymous listeners below can capture it.
        switchKey=tmp;
        button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Encodes the key as a switch status and sends both encoded parts for this
                        // device. mEntity is read at tap time, so it reflects any refresh
                        // delivered by DeviceEvent.
                        String[] dstream = new DeviceStatus().setSwitch(switchKey + "").encode();
                        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
                                dstream[0], dstream[1], null);
                    }
                });

        button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SwitchBindListActivity.startActivity(BottomSwitchMoreTool.this, mEntity, switchKey);
                        // Returning true consumes the long press, so the tap listener does not
                        // also send a command.
                        return true;
                    }
                }
        );


        // Width and height are given in dp and converted to pixels for this screen.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(PxUtil.dip2px(getApplicationContext(),splitWidth),PxUtil.dip2px(getApplicationContext(),120));
        if (socketType == 0) {
            mLiBaseSocket1.addView(view, params);
        } else if (socketType == 1) {
            mLiBaseSocket2.addView(view, params);
        }

        view.setTag(socketId);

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
        // any other code is ignored. Dialog work happens only while isFont() returns true.
        switch (deviceEvent.getCode())
        {
            case 32:// show the waiting dialog
                if (isFont())
                {
                    if (swtDialog != null && swtDialog.isShowing())
                    {
                        swtDialog.dismiss();
                    }
                    // If no later event dismisses the dialog, after WAITING_TIMEOUT the auto-error
                    // callback turns it into an error showing the time-out text. The dialog then
                    // closes itself after 1500 ms.
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(this.getString(R.string.public_waiting))
                            .setCancancelable(true)
                            .setAutoError(BaseConstance.WAITING_TIMEOUT)
                            .setAutoListener(new SweetAlertDialog.AutoListener() {
                                @Override
                                public void onError() {
                                    swtDialog.setAutoDissmiss(1500L);
                                    swtDialog.setTitleText(BottomSwitchMoreTool.this.getString(R.string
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
                // held device and rebuilds the buttons even when isFont() is false; only the
                // dialog dismissal depends on it.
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
