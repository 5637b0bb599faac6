/*
 * Lets the user pick a color by dragging on a ColorPickerView or by typing six hex digits, and
 * returns the choice as an upper-case "#RRGGBB" string. The starting color comes in through the
 * COLOR extra. Both the picker and the text field write into nowColor, and changeColor shows that
 * value as text and as the preview's background. Only the OK button returns nowColor under the
 * "data" extra with RESULT_OK; any other close keeps the result set in initSupport.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.RoundImageView;
import com.normevex.util.Logger;

public class BottomColorPickTool extends BaseActivity {
    Logger logger = Logger.getLogger(BottomColorPickTool.class);

    private RelativeLayout mInside;
    private Animation animUpIn;
    private Animation animUpOut;

    private ColorPickerView mColorPickerView;


    /**
     * Starting color, upper-cased; typing six digits also overwrites it, while picker moves do
     * not.
     */
    private String mColor;
    private String nowColor;//当前选中的颜色
    private TextView mTvTip;
    private RoundImageView mIvImg;
    private EditText mEdZdy;

    /**
     * The initial color must be a string Color.parseColor accepts, such as "#FF8800", because
     * initView parses it straight away.
     */
    public static void startActivity(BaseActivity from, String mColor, int requestCode) {
        Intent intent = new Intent(from, BottomColorPickTool.class);
        intent.putExtra("COLOR", mColor);
        from.startActivityForResult(intent, requestCode);
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_color_pick;
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        // Result 0 is RESULT_CANCELED, so closing without OK reports a cancel.
        setResult(0);
        mColor = getIntent().getStringExtra("COLOR");
        // Upper-cased to match the form of picker values, which intColor2HexColor also
        // upper-cases.
        mColor = mColor.toUpperCase();
    }

    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        mColorPickerView = findViewById(R.id.bottom_color_colorpicker);
        mTvTip = findViewById(R.id.bottom_color_tip);
        mIvImg = findViewById(R.id.bottom_color_img);

        animUpIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.push_bottom_out);

        // The slide-in plays once here, not again on resume.
        mInside.startAnimation(animUpIn);

        mEdZdy = findViewById(R.id.bottom_color_edit);
        // 只允许逐个输入十六进制字符
        mEdZdy.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.toString().toUpperCase();
                // Deletions arrive with an empty source, which fails every comparison and returns
                // "", so removing characters still works.
                if (input.length() > 1) {
                    return "";
                }
                if ("1".equals(input) || "2".equals(input) || "3".equals(input) || "4".equals(input) || "5".equals(input) || "6".equals(input) || "7".equals(input) || "8".equals(input) || "9".equals(input) || "0".equals(input) ||
                        "A".equals(input) || "B".equals(input) || "C".equals(input) || "D".equals(input) || "E".equals(input) || "F".equals(input)) {
                    return input;
                }
                return "";
            }
        }, new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});

        mEdZdy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter caps the text at six, so this fires exactly when all six
                // digits are present. For example, "0AFF00" becomes "#0AFF00" in both mColor and
                // nowColor; fewer digits leave the color unchanged.
                if (s.length() >= 6) {
                    mColor = "#" + s.toString();
                    nowColor = mColor;
                    changeColor();

                }
            }
        });


        mColorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected() {

            }

            @Override
            public void onColorFocus(int color) {
                // 忽略初始化时的第一次回调
                if (!isInit) {
                    isInit = true;
                    return;
                }
                // Only nowColor changes here; mColor keeps the starting or typed value.
                nowColor = intColor2HexColor(color).toUpperCase();
                changeColor();

            }
        });

        // Shows the incoming color before any picker or text input.
        nowColor = mColor;
        changeColor();
    }

    /**
     * Declared after its use in the listener; as a field it is still false before the first
     * callback.
     */
    private boolean isInit = false;


    private void changeColor() {
        mTvTip.setText(nowColor);
        // Color.parseColor needs a value like "#RRGGBB", and both input paths produce that form.
        mIvImg.setBackgroundColor(Color.parseColor(nowColor));
    }


    /**
     * Drops alpha and pads each channel to two hex digits. For example, red 10, green 255, blue 0
     * gives "a", "ff" and "0", padded to "#0aff00" and returned as "#0AFF00".
     */
    private String intColor2HexColor(int color) {
        StringBuffer sb = new StringBuffer();
        int red = Color.red(color);// 匹配color的rgb颜色值
        int green = Color.green(color);
        int blue = Color.blue(color);
        String str_red = Integer.toHexString(red);
        String str_green = Integer.toHexString(green);
        String str_blue = Integer.toHexString(blue);
        if (str_red.length() == 1) {
            str_red = "0" + str_red;
        }
        if (str_green.length() == 1) {
            str_green = "0" + str_green;
        }
        if (str_blue.length() == 1) {
            str_blue = "0" + str_blue;
        }
        sb.append("#").append(str_red).append(str_green).append(str_blue);
        return sb.toString().toUpperCase();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void initData() {
        updataData();
    }

    /**
     * Nothing to refresh here, because the listeners drive all view state.
     */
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
                Intent intent = new Intent();
                // nowColor holds the last picker or typed color, or the starting color if neither
                // changed it.
                intent.putExtra("data", nowColor);
                setResult(RESULT_OK, intent);
                finishWithAnim();
                break;
        }
    }


    /**
     * Same close as the body sensor panel: slide-out, then finish after 180 ms with the system
     * transition removed.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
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

}
