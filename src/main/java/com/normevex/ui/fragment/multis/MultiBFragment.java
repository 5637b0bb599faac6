/*
 * Controls a target's brightness and colour temperature with one vertical seek bar. setMultiInfo
 * decodes the target's functionType and value into mStatus and calls updateData, which repaints
 * the mode tabs, tip, power switch and bar from mStatus. Dragging the bar only writes into
 * mStatus. Releasing it builds a fresh DeviceStatus holding just that one field and passes it
 * through changeStatus to DeviceManager.oneKeyControl. selectFunction is shared by the listeners,
 * the tab clicks and updateData, and decides which field the bar edits and shows.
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

public class MultiBFragment extends BaseOneKeyFragment {

    /**
     * Mode codes for selectFunction; in this class only STATE_LIGHT and STATE_TEMPURE are ever
     * assigned to it.
     */
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    private static final int STATE_WHITE = 4;

    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvStateLight;
    private TextView mTvStateTempure;
    private TextView mTvStateColor;
    private TextView mTvTip;
    private TextView mTvPower;

    private int selectFunction = STATE_LIGHT;

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);

        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Keeps mStatus in step with the drag without sending anything; a command goes out
                // only from onSelect when the bar is released.
                switch (selectFunction) {
                    case STATE_LIGHT:
                        mStatus.setLight(progress);
                        break;
                    case STATE_TEMPURE:
                        mStatus.setColorTempure(progress);
                        break;
                    case STATE_COLOR:
                        break;
                }
            }

            @Override
            public void onSelect(int progress) {
                // Sends only the changed field, so releasing at 60 in brightness mode sends a
                // status whose single value is light 60.
                if (selectFunction == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(progress));
                } else if (selectFunction == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(progress));
                }
            }

            @Override
            public void onAnimal(int progress) {
            }
        });
    }

    public boolean isRGBW() {
        // functionType is read as a '|'-separated list, so "1|4" splits into "1" and "4" and
        // matches, while "14" does not; needs mMultiInfo to be set.
        String[] split = mMultiInfo.functionType.split("\\|");
        if (split != null && split.length > 0) {
            for (String type : split) {
                if ("4".equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void changeStatus(DeviceStatus statusNew) {
        // Before setMultiInfo has supplied a target there is nothing to address, so the change is
        // dropped.
        if (mMultiInfo == null) return;

        /*
         * RGBW
         */
        if (isRGBW() && statusNew.isHasLight()) {
            // On RGBW targets brightness travels as white brightness, so light 60 is sent as white
            // brightness 60 with the light field cleared.
            statusNew.setWhiteBrigness(statusNew.getLight());
            statusNew.clearLight();
        }
        // encode turns the status into the string values sent with the target's batch id, object
        // type and object id.
        String[] valueList = statusNew.encode();
        DeviceManager.getManager().oneKeyControl(
                mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId,
                valueList);

    }


    @Override
    protected void initData() {
        // Paints once with the current state, then wires the two tabs, which do the same as the
        // matching onClick cases.
        updateData();

        mTvStateLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_LIGHT;
                updateData();
            }
        });

        mTvStateTempure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_TEMPURE;
                updateData();
            }
        });
    }

    @Override
    public void updateData() {
        super.updateData();
        // Nothing is painted before the view is initialised, before a status exists or while
        // hidden; the next setMultiInfo or tab click repaints.
        if (!isInit) return;
        if (mStatus == null) return;

        if (isHidden()) return;

        mTvTip.setEnabled(mStatus.isOpen());
        mSeekBar.setEnabled(mStatus.isOpen());
        // The two mode tabs are enabled only when the target both supports the function and is
        // open; the colour tab depends on support alone.
        mTvStateLight.setEnabled(mStatus.isHasLight() && mStatus.isOpen());
        mTvStateTempure.setEnabled(mStatus.isHasColorTempure() && mStatus.isOpen());
        mTvStateColor.setEnabled(mStatus.isHasColor());
        // The tip reads dark-to-light in brightness mode and white-to-yellow in any other mode.
        mTvTip.setText(getString(selectFunction == STATE_LIGHT ? R.string.public_dark_to_light : R.string.public_white_to_yellow));
        mTvPower.setSelected(mStatus.isOpen());

        mTvStateLight.setSelected(selectFunction == STATE_LIGHT);
        mTvStateTempure.setSelected(selectFunction == STATE_TEMPURE);

        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),
                selectFunction == STATE_LIGHT ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTempture));

        // Stays 0 for any mode other than brightness or temperature.
        float progress = 0;
        switch (selectFunction) {
            case STATE_LIGHT:
                progress = mStatus.getLight();
                break;
            case STATE_TEMPURE:
                progress = mStatus.getColorTempure();
                break;
            case STATE_COLOR:
                break;
        }

        mSeekBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_outsite_right_light:
                selectFunction = STATE_LIGHT;
                updateData();
                break;

            case R.id.bottom_outsite_right_tempure:
                selectFunction = STATE_TEMPURE;
                updateData();
                break;

            case R.id.bottom_outsite_switch:
                DeviceStatus statusNew = new DeviceStatus();
                // Sends only the inverse of the current open state. mStatus is not flipped here,
                // and the switch's selected state follows mStatus.
                statusNew.setOpen(!mStatus.isOpen());
                DeviceManager.getManager().oneKeyControl(
                        mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId,
                        statusNew);
                break;
        }
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        // Replaces the whole status, so values written into mStatus by an unreleased drag are
        // discarded.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }


    @Override
    protected int getLayout() {
        return R.layout.multi_control_b;
    }

}
