/*
 * Bottom sheet that picks one number for the type given in the intent, plus a comparison or mode
 * choice for some types. The type sets the title and the value range, and a seek bar with progress
 * 0 to 100 is mapped linearly onto that range. OK returns the type, the value and, when the card
 * selector is shown, its index. Every other exit leaves the RESULT_CANCELED set at start. Opening
 * and closing slide the inner panel while window transitions are turned off.
 */
package com.normevex.ui.activity.device;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.skydoves.colorpickerview.ColorPickerView;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.RoundImageView;
import com.normevex.ui.view.SelectCardView;
import com.normevex.util.Logger;

//底部亮度、温度等数值选择弹出框
public class DeviceMotionPickTool extends BaseActivity {
    Logger logger = Logger.getLogger(DeviceMotionPickTool.class);
    //arguments
    private static String TYPE = "TYPE";
    //controle
    private ColorPickerView mColorPickerView;
    private TextView mTvNumber, mTvTip, mTvTitle;
    private SeekBar mSeek;
    private RelativeLayout mInside;
    private RoundImageView mIvImg;
    private SelectCardView selectCardView;

    private String mColor, nowColor;

    //type
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_TEMPURE = 1;
    public static final int TYPE_SENSOR_TEM = 2;
    public static final int TYPE_SENSOR_HUM = 3;
    public static final int TYPE_AIR_CLOD = 4;
    public static final int TYPE_AIR_DRY = 5;
    public static final int TYPE_AIR_HOT = 6;
    public static final int TYPE_CURTRAIN = 7;
    public static final int TYPE_MODE_TEMPURE = 8;


    /**
     * Range of the picked value. initData sets it per type, and types without a case there, such
     * as TYPE_AIR_DRY, keep 0 to 100. seek holds the current value.
     */
    private float min = 0, max = 100, seek = 0;
    private boolean isInit = false;
    private int mType;
    private Animation animUpIn, animUpOut;


    /**
     * Both transitions are set to 0, so the only motion seen is the panel's own slide-in
     * animation.
     */
    public static void startActivity(BaseActivity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, DeviceMotionPickTool.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        // Set before anything else, so that any exit other than the OK button reports a cancel.
        setResult(RESULT_CANCELED);
        mColor = "#FF0000";
        mType = getIntent().getIntExtra(TYPE, TYPE_LIGHT);
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        mTvTitle = (TextView) findViewById(R.id.bottom_color_title);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        mSeek = (SeekBar) findViewById(R.id.bottom_seek_number);
        mSeek.setProgress(0);
        mTvNumber = (TextView) findViewById(R.id.bottom_tv_number);
        // Card labels: three for the two sensor types and two for TYPE_MODE_TEMPURE; other types
        // get an empty array. initData makes the selector visible only for these same types.
        String[] tips = new String[0];
        switch (mType) {
            case TYPE_SENSOR_TEM:
            case TYPE_SENSOR_HUM:
                tips = new String[]{getString(R.string.public_than_less), getString(R.string.public_than_allow), getString(R.string.public_than_more)};
                break;
            case TYPE_MODE_TEMPURE:
                tips = new String[]{getString(R.string.public_clod), getString(R.string.public_hot)};
                break;
            default:
                break;
        }
        selectCardView = new SelectCardView(this).setCards(tips);

        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress 0..100 onto min..max. For TYPE_SENSOR_TEM (-50 to 100), progress
                // 40 gives -50 + 40 × 1.5 = 10. For TYPE_AIR_CLOD (16 to 30), progress 50 gives 16
                // + 50 × 0.14 = 23. The (int) cast truncates toward zero, so -48.5 shows as -48.
                seek = min + i * ((max - min) / 100);
                mTvNumber.setText("" + (int) seek);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initData() {
        // Sets the title, the range and, for some types, the card selector's visibility. seek is
        // then reset to the new min, so it agrees with the bar at progress 0.
        switch (mType) {
            case TYPE_LIGHT:
                mTvTitle.setText(getString(R.string.public_light));
                min = 0;
                max = 100;
                break;
            case TYPE_TEMPURE:
                mTvTitle.setText(getString(R.string.public_color_tempure));
                min = 0;
                max = 100;
                break;
            case TYPE_SENSOR_TEM:
                selectCardView.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(R.string.public_tem));
                // Sensor temperature is the only range with a negative lower bound, and so the
                // only one where truncation rounds up.
                min = -50;
                max = 100;
                break;
            case TYPE_SENSOR_HUM:
                selectCardView.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(R.string.public_hum));
                min = 0;
                max = 100;
                break;
            case TYPE_AIR_CLOD:
                mTvTitle.setText(getString(R.string.public_clod));
                min = 16;
                max = 30;
                break;
            case TYPE_AIR_HOT:
                mTvTitle.setText(getString(R.string.public_hot));
                min = 16;
                max = 30;
                break;
            case TYPE_CURTRAIN:
                mTvTitle.setText(getString(R.string.public_curtain));
                min = 0;
                max = 100;
                break;
            case TYPE_MODE_TEMPURE:
                mTvTitle.setText(getString(R.string.public_mode_tem));
                selectCardView.setVisibility(View.VISIBLE);
                min = 16;
                max = 30;
                break;
            default:
                break;
        }
        seek = min;
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_color:
            case R.id.bottom_color_back:
                finishWithAnim();
                break;
            case R.id.bottom_color_ok:
                Intent raw = new Intent();
                raw.putExtra("type", mType);
                // "than" is only added while the card selector is visible, so a caller must treat
                // it as optional.
                if (selectCardView.isShow()) {
                    raw.putExtra("than", selectCardView.getSelectIndex());
                }
                // seek starts at min until the bar moves, so untouched OK returns min, which
                // matches the bar at progress 0.
                raw.putExtra("data", (int) seek);
                setResult(RESULT_OK, raw);
                finishWithAnim();
                break;
        }
    }

    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        // Waits 180 ms for the slide-out animation before finishing; handler comes from
        // BaseActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                //没有退出动画
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    /**
     * Back goes through the same animated exit as the close views, so it also returns the preset
     * cancel.
     */
    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_value_pick;
    }


}
