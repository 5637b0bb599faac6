/*
 * Drives a target with two modes: a colour picker and a white-brightness bar. The first initData
 * switches to colour mode. Picker focus events store the colour in mStatus and show it on the
 * swatch and tip, and a picker selection sends that stored colour. In brightness mode, dragging
 * writes white brightness into mStatus and releasing sends it. updateData shows one control or the
 * other from selectFunction and mStatus, and the power switch sends the toggled open state.
 */
package com.normevex.ui.fragment.multis;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.clyde.BatteryVerticalSeekBar;
import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiCFragment extends BaseOneKeyFragment {
    /**
     * Mode codes for selectFunction; only STATE_LIGHT and STATE_COLOR are assigned in this class.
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
    private ColorPickerView mColorPickerView;
    private TextView mTvColorView;

    /**
     * Makes initData's switch to colour mode happen only on its first run for this instance; later
     * runs keep the mode the user last picked.
     */
    public boolean isData = false;

    private int selectFunction = STATE_LIGHT;

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = view.findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvColorView = view.findViewById(R.id.bottom_outsite_color_view);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);
        mColorPickerView = view.findViewById(R.id.bottom_color_colorpicker);

        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {
                // Sends, as a colour-only status, whatever colour the last onColorFocus stored in
                // mStatus.
                changeStatus(new DeviceStatus().setColor(mStatus.getColor()));
            }

            @Override
            public void onColorFocus(int color) {
                // While isInit is false, the first focus event only sets the flag and is otherwise
                // dropped.
                if (!isInit) {
                    isInit = true;
                    return;
                }
                // Stored as uppercase "#RRGGBB", a form Color.parseColor accepts for the swatch on
                // the next line.
                mStatus.setColor(intColor2HexColor(color).toUpperCase());
                mTvColorView.setBackgroundColor(Color.parseColor(mStatus.getColor()));
                mTvTip.setText(mStatus.getColor());
            }
        });
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (selectFunction == STATE_LIGHT) {
                    mStatus.setWhiteBrigness(progress);
                }
            }

            @Override
            public void onSelect(int progress) {
                if (selectFunction == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(progress));
                }
            }

            @Override
            public void onAnimal(int progress) {
            }
        });
    }

    /**
     * Drops alpha and writes each 0-255 channel as two hex digits, padding a single digit with 0;
     * for example Color.rgb(10, 200, 255) gives "0a", "c8" and "ff", and so "#0AC8FF".
     */
    private String intColor2HexColor(int intColor) {
        StringBuffer hexColor = new StringBuffer();

        String red = Integer.toHexString(Color.red(intColor));
        String green = Integer.toHexString(Color.green(intColor));
        String blue = Integer.toHexString(Color.blue(intColor));

        if (red.length() == 1) {
            red = "0" + red;
        }

        if (green.length() == 1) {
            green = "0" + green;
        }

        if (blue.length() == 1) {
            blue = "0" + blue;
        }

        hexColor.append("#").append(red).append(green).append(blue);
        return hexColor.toString().toUpperCase();
    }

    /**
     * Splits functionType on '|' and matches a whole "4" entry, so "2|4" counts and "24" does not;
     * mMultiInfo must be set.
     */
    public boolean isRGBW() {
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

    /**
     * Without a target from setMultiInfo the change is dropped.
     */
    public void changeStatus(DeviceStatus statusNew) {
        if (mMultiInfo == null) return;

        /*
         * RGBW
         */
        if (isRGBW() && statusNew.isHasLight()) {

            statusNew.setWhiteBrigness(statusNew.getWhiteBrigness());
            // On RGBW targets any light value is removed before encoding.
            statusNew.clearLight();
        }
        DeviceManager.getManager().oneKeyControl(
                mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId,
                statusNew.encode());
    }

    @Override
    protected void initData() {
        // The default colour mode is applied only on the first run, guarded by isData.
        if (!isData) {
            selectFunction = STATE_COLOR;
            isData = true;
        }
        mTvStateLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_LIGHT;
                updateData();
            }
        });

        mTvStateColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFunction = STATE_COLOR;
                updateData();
            }
        });

        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();
        // Skips painting before init, before any status exists, or while hidden.
        if (!isInit) return;
        if (mStatus == null) return;

        if (isHidden()) return;

        mTvStateLight.setEnabled(mStatus.isHasLight());
        mTvStateTempure.setEnabled(mStatus.isHasColorTempure());
        mTvStateColor.setEnabled(mStatus.isHasColor());
        mTvTip.setEnabled(mStatus.isOpen());
        mSeekBar.setEnabled(mStatus.isOpen());
        mColorPickerView.setEnabled(mStatus.isOpen());

        // The bar is shown only in brightness mode, and the picker in any other mode.
        mSeekBar.setVisibility(selectFunction == STATE_LIGHT ? View.VISIBLE : View.GONE);
        mColorPickerView.setVisibility(selectFunction != STATE_LIGHT ? View.VISIBLE : View.GONE);

        // These calls replace the support-based state set above for the light and colour tabs, so
        // those two follow only the open state; the temperature tab keeps its support-based state.
        mTvStateLight.setEnabled(mStatus.isOpen());
        mTvStateColor.setEnabled(mStatus.isOpen());

        // Outside brightness mode the tip shows the hex colour string from mStatus.
        mTvTip.setText(selectFunction == STATE_LIGHT ? getString(R.string.public_dark_to_light) : mStatus.getColor());

        // The swatch is visible only in colour mode.
        mTvColorView.setVisibility(selectFunction == STATE_COLOR ? View.VISIBLE : View.GONE);

        mTvPower.setSelected(mStatus.isOpen());

        mTvStateLight.setSelected(selectFunction == STATE_LIGHT);
        mTvStateColor.setSelected(selectFunction == STATE_COLOR);
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),
                selectFunction == STATE_LIGHT ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTempture));

        switch (selectFunction) {
            case STATE_LIGHT:
                mSeekBar.setProgress(mStatus.getWhiteBrigness());
                break;
            case STATE_COLOR:
                // Needs mStatus.getColor() in a form Color.parseColor accepts, such as "#RRGGBB";
                // otherwise parseColor throws IllegalArgumentException.
                mTvColorView.setBackgroundColor(Color.parseColor(mStatus.getColor()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_outsite_right_light:
                selectFunction = STATE_LIGHT;
                updateData();
                break;

            // In this class the temperature tab id selects colour mode.
            case R.id.bottom_outsite_right_tempure:
                selectFunction = STATE_COLOR;
                updateData();
                break;

            case R.id.bottom_outsite_switch:
                DeviceStatus statusNew = new DeviceStatus();
                // Sends only the toggled open state; the switch changes once mStatus reflects it.
                statusNew.setOpen(!mStatus.isOpen());

                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId, statusNew);
                break;
        }
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        // Rebuilds mStatus from the info, replacing any colour or brightness set locally by the
        // picker or bar.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }


    @Override
    protected int getLayout() {
        return R.layout.multi_control_c;
    }

}
