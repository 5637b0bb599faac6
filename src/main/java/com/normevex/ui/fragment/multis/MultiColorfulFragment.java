/*
 * Shows brightness and colour tabs with a colour picker for a batch-control target. Tab clicks set
 * selectFunction, and updateData shows the picker only in colour mode. Picker focus records the
 * colour as uppercase "#RRGGBB" in nowColor. The power switch sends the toggled open state
 * addressed by batch id alone.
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

public class MultiColorfulFragment extends BaseOneKeyFragment {
    private static final int STATE_LIGHT = 0;
    private static final int STATE_TEMPURE = 1;
    private static final int STATE_COLOR = 2;
    private static final int STATE_WHITE = 4;

    private BatteryVerticalSeekBar mSeekBar;
    private TextView mTvStateLight;
    private TextView mTvStateColor;
    private TextView mTvTip;
    private TextView mTvPower;
    private ColorPickerView mColorPickerView;

    /**
     * The last focused picker colour, such as "#0AC8FF"; null until a focus event arrives after
     * isInit is set.
     */
    String nowColor;

    private int selectFunction = STATE_LIGHT;

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.bottom_outsite_seek);
        mTvStateLight = view.findViewById(R.id.bottom_outsite_right_light);
        mTvStateColor = view.findViewById(R.id.bottom_outsite_right_color);
        mTvTip = view.findViewById(R.id.bottom_outsite_tip);
        mTvPower = view.findViewById(R.id.bottom_outsite_switch);
        mColorPickerView = view.findViewById(R.id.bottom_color_colorpicker);

        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {
            }

            @Override
            public void onColorFocus(int color) {
                // The first focus event while isInit is false only sets the flag and records no
                // colour.
                if (!isInit) {
                    isInit = true;
                    return;
                }
                nowColor = intColor2HexColor(color).toUpperCase();

            }

        });
    }

    /**
     * Ignores alpha and pads each channel to two hex digits, so red 5, green 0, blue 255 becomes
     * "#0500FF".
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

    @Override
    protected void initData() {
    }

    @Override
    public void updateData() {
        super.updateData();
        // Until init and a decoded status exist, the picker keeps its layout visibility.
        if (!isInit) return;
        if (mStatus == null) return;

        mColorPickerView.setVisibility(selectFunction == STATE_COLOR ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.bottom_outsite_right_color:
                selectFunction = STATE_COLOR;
                updateData();
                break;

            case R.id.bottom_outsite_right_light:
                selectFunction = STATE_LIGHT;
                updateData();
                break;

            case R.id.bottom_outsite_switch:
                DeviceStatus statusNew = new DeviceStatus();
                statusNew.setOpen(!mStatus.isOpen());

                // Addressed by batch control id only, with object type 0 and a null object id;
                // mStatus itself is not toggled here.
                DeviceManager.getManager().oneKeyControl(mMultiInfo.batchControlId, 0, null, statusNew);
                break;
        }
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        // The status is decoded afresh from the incoming info, then the picker visibility is
        // refreshed.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }


    @Override
    protected int getLayout() {
        return R.layout.multi_control_colorful;
    }

}
