/*
 * Controls a brightness and colour-temperature light entry through a vertical slider, two mode
 * labels and a power switch. setMultiInfo decodes the entry into mStatus, and updateData redraws
 * the views from mStatus and selectFunction. Dragging the slider only changes mStatus locally;
 * releasing it sends a one-key command carrying just the selected property, keyed by the entry's
 * batchControlId. For entries whose function type includes "4", brightness is re-sent as white
 * brightness.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;
import android.widget.TextView;

import com.clyde.BatteryVerticalSeekBar;
import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiWYFragment extends BaseOneKeyFragment {
    /**
     * selectFunction holds one of these values; the click handlers only ever set light or
     * temperature, and the tip text and slider colour treat every value other than light like
     * temperature.
     */
    private static final int STATE_LIGHT = 0 ;
    private static final int STATE_TEMPURE = 1 ;
    private static final int STATE_COLOR = 2 ;
    private static final int STATE_WHITE = 4 ;

    private TextView mTvStateLight;
    private TextView mTvStateTempure;
    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvTip;
    private TextView mTvPower;
    /**
     * Starts on brightness, so a new fragment edits brightness until the temperature label is
     * tapped.
     */
    private int selectFunction = STATE_LIGHT ;
    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);

        // onProgress only updates mStatus during a drag; onSelect is where a command goes out, so
        // one drag produces one command rather than one per step.
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                switch (selectFunction){
                    case STATE_LIGHT:{
                        mStatus.setLight(progress);
                        break;
                    }
                    case STATE_TEMPURE:{
                        mStatus.setColorTempure(progress);
                        break;
                    }
                    case STATE_COLOR:{
                        break;
                    }
                }
            }

            @Override
            public void onSelect(int progress) {
                // Each command uses a fresh DeviceStatus holding only the chosen property, so
                // other fields of mStatus are not sent.
                if(selectFunction == STATE_LIGHT){
                    changeStatus(new DeviceStatus().setLight(progress));
                }
                if(selectFunction == STATE_TEMPURE){
                    changeStatus(new DeviceStatus().setColorTempure(progress));
                }
            }

            @Override
            public void onAnimal(int progress) {

            }
        });
    }

    /**
     * Splits functionType on '|' and checks for a token equal to "4": "1|2|4" gives true, while
     * "14" gives false because the whole token must match.
     */
    public boolean isRGBW(){
        String controltypeAry[] = mMultiInfo.functionType.split("\\|");
        if(controltypeAry != null){
            for (String type: controltypeAry){
                if("4".equals(type)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Encodes the given status into a string array and sends it as a one-key control for the
     * entry's batchControlId.
     */
    public void changeStatus(DeviceStatus status){
        // 如果是4通路 且有light数据，则将状态转成第四通路
        if(isRGBW() && status.isHasLight()){
            status.setWhiteBrigness(status.getLight());
            status.clearLight();
        }
        // Encoding comes after the remap so a brightness of, say, 60 goes out as white brightness
        // 60 with no light field.
        String value[] = status.encode();
        DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId,0, null , value);
    }
    @Override
    protected void initData() {
        // Switching mode only changes selectFunction and redraws; nothing is sent to the device.
        mTvStateLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_LIGHT ;
                updateData();
            }
        });
        mTvStateTempure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_TEMPURE ;
                updateData();
            }
        });
    }

    @Override
    public void updateData() {
        super.updateData();
        if(isInit == false)
            return;
        if(mStatus == null)
            return;

        // When the light is off, the tip and slider are hidden and both mode labels are disabled,
        // leaving only the power switch usable.
        mTvTip.setVisibility(mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mSeekBar.setVisibility(mStatus.isOpen() ? View.VISIBLE : View.GONE);
        mTvStateLight.setEnabled(mStatus.isOpen());
        mTvStateTempure.setEnabled(mStatus.isOpen());

        mTvTip.setText(getString(selectFunction ==  STATE_LIGHT ? R.string.public_dark_to_light : R.string.public_white_to_yellow));
        mTvPower.setSelected(mStatus.isOpen());
        mTvStateLight.setSelected(selectFunction ==  STATE_LIGHT);
        mTvStateTempure.setSelected(selectFunction ==  STATE_TEMPURE);

        // The slider track keeps the default bottom colour; the fill is white in brightness mode
        // and the colour-temperature colour otherwise.
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),selectFunction ==  STATE_LIGHT ? getResources().getColor(R.color.colorWhite) :  getResources().getColor(R.color.colorTempture));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bottom_outsite_right_light:{
                selectFunction = STATE_LIGHT ;
                updateData();
                break;
            }
            case R.id.bottom_outsite_right_tempure:{
                selectFunction = STATE_TEMPURE ;
                updateData();
                break;
            }
            // Sends a status holding only the inverted power flag, then flips mStatus at once
            // without waiting for any reply, so the UI shows the new state immediately.
            case R.id.bottom_outsite_switch:{
                DeviceStatus status = new DeviceStatus();
                status.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId,0, null , status);
                mStatus.setOpen(status.isOpen());
                updateData();
                break;
            }
        }
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType,mMultiInfo.value);
        // Forced on after decoding when the value carries no power state, so the slider and mode
        // buttons show whatever value arrived; a reported power state is kept for the switch.
        if (!this.mStatus.isHasPower())
            this.mStatus.setOpen(true);
        updateData();
    }

    @Override
    protected int getLayout() {
        return R.layout.multi_control_wy;
    }
}
