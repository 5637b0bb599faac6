/*
 * Shows a full-screen bottom panel for controlling one light: the DeviceTable passed in the intent
 * is decoded into a DeviceStatus, and the panel then works in one of four modes: plain brightness,
 * colour temperature, full colour, or RGBW white brightness. updateState redraws the switch, the
 * mode tabs, the vertical seek bar and the preset colour swatches from the fields mEntity, state,
 * listColor, colorIndex, colorProgress and colorState. Seek bar releases, quick-preset buttons,
 * swatch taps and colour-picker results are sent as control commands through DeviceManager;
 * sending does not redraw the panel. Redraws follow Otto events: a status-change event for this
 * device replaces mEntity and re-runs configStatus and updateState, while push, group and scene
 * events ask DeviceManager to fetch the device again.
 */
package com.normevex.ui.activity.bottom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clyde.BatteryVerticalSeekBar;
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
import com.normevex.util.ColorUtil;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import com.normevex.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomLightTool extends BaseActivity {

    Logger logger = Logger.getLogger(BottomLightTool.class);

    private RelativeLayout mRlFrame;
    private TextView mTvSwitch, mTvName, mTvStateLight, mTvStateTempure, mTvStateColor, mTvTip;
    private BatteryVerticalSeekBar mSeekBar;
    private LinearLayout mInside,mLiLeftProgress;
    /**
     * Intent extra key shared by startActivity, which writes the device, and initSupport, which
     * reads it back with getSerializableExtra.
     */
    private static final String DATA = "DATA";

    private CircleImageView mColor1, mColor2, mColor3, mColor4, mColor5;
    private ImageView mEditor1, mEditor2, mEditor3, mEditor4, mEditor5;
    private LinearLayout mLiColors;

    /**
     * Waiting dialog created on DeviceEvent code 32; an already showing one is dismissed first,
     * and codes 33 and 16 dismiss it.
     */
    private SweetAlertDialog swtDialog;

    //数据
    private DeviceTable mEntity;

    /**
     * Opens the panel for one device and turns off the system transition, so the only entry motion
     * is the push_bottom_in animation that initView plays on the inner panel.
     */
    public static void startActivity(BaseActivity activity, DeviceTable deviceTable) {
        Intent intent = new Intent(activity, BottomLightTool.class);
        intent.putExtra(DATA, deviceTable);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_light;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // The window fills the screen, so taps outside the inner panel land on bottom_outsite,
        // which closes the panel in onClick.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        // Without a device extra, configStatus is skipped and mEntity stays null.
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        if (mEntity == null) {
            return;
        }
        configStatus();
    }

    //设备灯组状态
    private static final int STATE_LIGHT = 0;//普通灯
    /**
     * Mode values kept in state; -1 means no mode chosen yet, and configStatus picks a default
     * only while state is still -1.
     */
    private static final int STATE_TEMPURE = 1;//色温
    private static final int STATE_COLOR = 2;//全彩
    private static final int STATE_WHITE=4;//RGBW
    private int state = -1;
    private Animation animUpIn, animUpOut;
    /**
     * Brightness percentage (0–100) applied to the selected preset colour in colour mode;
     * makeRealColor scales each channel by it.
     */
    private int colorProgress = 100;
    private int colorState;//当前选中的颜色（不使用透明度），用于和亮色组成Seek的背景色区域
    private int colorIndex;//当前选中第几组颜色
    private List<String> listColor;//预设颜色，从设备presetValue中取得

    private List<String> functionList;
    /**
     * Decodes the status on every call, including each status-change event, but picks the default
     * mode and parses the presets only on the first call, because the state check returns early
     * after that. If funtion is null, functionList stays unset and isRGBW returns false.
     */
    private void configStatus() {
        if (mEntity == null) {
            return;
        }
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
        if (mEntity.funtion == null) {
            return;
        }

        // The pipe is escaped because split takes a regex; "1|4" gives the tokens "1" and "4".
        functionList = Arrays.asList(mEntity.funtion.split("\\|"));

        if (state != -1) {
            return;
        }

        // A device counts as RGBW when the function token "4" is present; only this branch fills
        // listColor.
        if(this.isRGBW()){
            state=STATE_WHITE;
            listColor = new ArrayList<>();
            colorIndex = 0;//默认低位色
            if(TextUtils.isEmpty(mEntity.presetValue)){
                // The fallback preset string gives selected index 0 and five swatch colours.
                mEntity.presetValue="0|#ff0000|#00ff00|#0000ff|#ffff00|#0000ff";//用这个强行匹配
            }
            String[] preset=mEntity.presetValue.split("\\|");
            // Tokens containing '#' become swatch colours in their original order; any other token
            // is parsed as the selected index, so "1|#ff0000|#00ff00" gives colorIndex 1 and two
            // colours. A non-numeric token throws NumberFormatException, and if there are several
            // index tokens the last one wins.
            for (String s:preset){
                if(s.indexOf("#")!=-1){
                    listColor.add(s);
                }else{
                    colorIndex = Integer.parseInt(s);
                }
            }
            // Runs after listColor and colorIndex are set, because it reads the selected preset to
            // derive colorProgress from the device's current colour.
            configColorA();
        }else{
            state=STATE_LIGHT;
        }
    }

    //获取时使用动画绘制
    private boolean isSeekWithAnimal = true;

    @Override
    protected void initView() {
        mRlFrame = findViewById(R.id.bottom_light_frame);
        mInside = findViewById(R.id.bottom_inside);
        mSeekBar = findViewById(R.id.bottom_outsite_seek);
        mTvSwitch = findViewById(R.id.bottom_outsite_switch);
        mTvName = findViewById(R.id.bottom_outsite_name);
        mTvStateLight = findViewById(R.id.bottom_outsite_right_light);
        mTvStateTempure = findViewById(R.id.bottom_outsite_right_tempure);
        mTvStateColor = findViewById(R.id.bottom_outsite_right_color);
        mTvTip = findViewById(R.id.bottom_outsite_tip);
        mLiColors = findViewById(R.id.bottom_outsite_color);
        mColor1 = findViewById(R.id.bottom_outsite_color_1);
        mColor2 = findViewById(R.id.bottom_outsite_color_2);
        mColor3 = findViewById(R.id.bottom_outsite_color_3);
        mColor4 = findViewById(R.id.bottom_outsite_color_4);
        mColor5 = findViewById(R.id.bottom_outsite_color_5);
        mEditor1 = findViewById(R.id.bottom_outsite_editor_1);
        mEditor2 = findViewById(R.id.bottom_outsite_editor_2);
        mEditor3 = findViewById(R.id.bottom_outsite_editor_3);
        mEditor4 = findViewById(R.id.bottom_outsite_editor_4);
        mEditor5 = findViewById(R.id.bottom_outsite_editor_5);
        mLiLeftProgress=findViewById(R.id.bottom_outsite_left_progress_layout);

        //动效
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);

        // onProgress only changes the local status or the colour preview while the bar moves;
        // onSelect builds a fresh DeviceStatus holding just the one changed field and sends it.
        mSeekBar.setProgressListener(new BatteryVerticalSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                switch (state) {
                    case STATE_LIGHT:
                        mEntity.mStatus.setLight(progress);
                        break;
                    case STATE_TEMPURE:
                        mEntity.mStatus.setColorTempure(progress);
                        break;
                    case STATE_COLOR:
                        // In colour mode the bar sets the brightness of the selected swatch, so
                        // the bar is repainted with the scaled colour on every step.
                        colorProgress = progress;
                        setSeekBarWithAlpha();
                        break;
                    case STATE_WHITE:
                        mEntity.mStatus.setWhiteBrigness(progress);
                        break;
                }
            }

            @Override
            public void onSelect(int progress) {
                if (state == STATE_WHITE) {
                    changeStatus(new DeviceStatus().setWhiteBrigness(progress));
                } else if (state == STATE_LIGHT) {
                    changeStatus(new DeviceStatus().setLight(progress));
                } else if (state == STATE_TEMPURE) {
                    changeStatus(new DeviceStatus().setColorTempure(progress));
                } else if (state == STATE_COLOR) {
                    // changeColor(true) sends only the colour, leaving the stored presets
                    // unchanged.
                    colorProgress = progress;
                    changeColor(true);
                }
            }

            @Override
            public void onAnimal(int progress) {
            }

        });
    }

    //根据进度条设置透明度，该方法将更新进度条颜色
    private void setSeekBarWithAlpha(){
        // Paints the bar's active region with the selected colour scaled by colorProgress, so
        // dragging darkens or brightens the bar itself.
        int realColor=makeRealColor();
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),realColor==0?getResources().getColor(R.color.colorPrimary):realColor);
    }

    //根据状态设置进度条颜色
    private void setSeekBar(){
        // colorState is 0 until a mode assigns it; in that case colorPrimary is used instead.
        mSeekBar.setVertical_color(getResources().getColor(R.color.colorBottomDefault),colorState==0?getResources().getColor(R.color.colorPrimary):colorState);
    }

    //根据进度获取正确的颜色
    private int makeRealColor(){
        // Multiplies each of the three channels by colorProgress/100 using integer division, which
        // truncates: for (255,128,0) at 50%, 255*50/100 = 127 and 128*50/100 = 64, giving
        // (127,64,0).
        int[] originColorRGBArr=ColorUtil.int2Rgb(this.colorState);
        int newA = originColorRGBArr[0] * colorProgress / 100;
        int newB = originColorRGBArr[1] * colorProgress / 100;
        int newC = originColorRGBArr[2] * colorProgress / 100;
        return Color.rgb(newA,newB, newC);
    }

    //根据当前色设置进度条百分比
    private void configColorA(){
        if(mEntity==null){
            return;
        }
        int[] ilightColorRGBArr = ColorUtil.hex2Rgb(mEntity.mStatus.getColor());
        int[] ilightColorOldRGBArr = ColorUtil.hex2Rgb(listColor.get(colorIndex));

        int gapRed = ilightColorOldRGBArr[0] - ilightColorRGBArr[0];
        int gapGreen = ilightColorOldRGBArr[1] - ilightColorRGBArr[1];
        int gapBlue = ilightColorOldRGBArr[2] - ilightColorRGBArr[2];

        // maxDif starts at 0, so when no channel of the preset is above the current colour, the
        // channel picked below is the first one whose gap is exactly 0; if none is 0,
        // colorProgress keeps its previous value.
        int maxDif = 0;
        if (gapRed > 0) {
            maxDif = gapRed;
        }
        if (gapGreen > maxDif) {
            maxDif = gapGreen;
        }
        if (gapBlue > maxDif) {
            maxDif = gapBlue;
        }

        // Ties are settled in the order red, green, blue. The divisions are done in double, so a
        // preset channel of 0 gives Infinity (cast to Integer.MAX_VALUE, then capped at 100) or,
        // for 0/0, NaN (cast to 0).
        if (maxDif == gapRed) {
            colorProgress = (int) (
                    ((ilightColorRGBArr[0] * 1.0) / (ilightColorOldRGBArr[0] * 1.0)) * 100.0);
        } else if (maxDif == gapGreen) {
            colorProgress = (int) (
                    ((ilightColorRGBArr[1] * 1.0) / (ilightColorOldRGBArr[1] * 1.0)) * 100.0);
        } else if (maxDif == gapBlue) {
            colorProgress = (int) (
                    ((ilightColorRGBArr[2] * 1.0) / (ilightColorOldRGBArr[2] * 1.0)) * 100.0);
        }

        Log.d("logger", ilightColorRGBArr[0] + "/" + ilightColorRGBArr[1] + "/" + ilightColorRGBArr[2] + " - " +
                ilightColorOldRGBArr[0] + "/" + ilightColorOldRGBArr[1] + "/" + ilightColorOldRGBArr[2] +
                " - " + colorProgress + "%");

        if (colorProgress > 100) {
            colorProgress = 100;
        }

        if (colorProgress < 0) {
            colorProgress = 0;
        }

        // A result of 0, such as the NaN case when both the current colour and the preset are 0 in
        // the chosen channel, is shown as full brightness instead of an empty bar.
        if(colorProgress==0){//如果是黑色直接设置100%
            colorProgress=100;
        }
    }

    //设置Seek Animal只使用一次
    private void markUseAnimalOnce() {
        // Called on every tab switch, so the bar animates into the new mode's value once.
        isSeekWithAnimal = true;
    }

    //设置Seek Progress（任性使用动画绘制）
    private void setSeekBarProgress(int value) {
        // Resets to 0 before animating, so the animation always rises from the bottom; the flag is
        // cleared so later updates set the value directly.
        if (isSeekWithAnimal) {
            mSeekBar.setProgress(0.0F);
            mSeekBar.setAnimalProgress(value);
            isSeekWithAnimal = false;
            return;
        }
        mSeekBar.setProgress(value);
    }

    //更新当前的状态（按钮，seek，color）
    private void updateState() {
        // Only redraws the panel from fields and status; it sends nothing. It is called after mode
        // changes, swatch edits and status-change events.
        if (mEntity == null) {
            return;
        }
        // A missing status is decoded here first, since every branch below reads it.
        if (mEntity.mStatus == null) {
            configStatus();
        }

        mTvSwitch.setSelected(mEntity.mStatus.isOpen());

        // When the light is off, every control except the switch is hidden and the method stops,
        // so mode and colour settings are left as they are until the light is on again.
        if (!mEntity.mStatus.isOpen()) {
            //关
            mTvStateLight.setVisibility(View.GONE);
            mTvStateTempure.setVisibility(View.GONE);
            mTvStateColor.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
            mLiColors.setVisibility(View.INVISIBLE);
            mLiColors.setVisibility(View.GONE);
            mRlFrame.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            return;
        }

        //开
        mLiColors.setVisibility(View.VISIBLE);
        mRlFrame.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.VISIBLE);
        // A tab is shown only when the decoded status reports that capability; the light tab also
        // stands for white brightness on RGBW devices.
        mTvStateLight.setVisibility((mEntity.mStatus.isHasLight()||mEntity.mStatus.isHasWhiteBrigness())?View.VISIBLE : View.GONE);
        mTvStateTempure.setVisibility(mEntity.mStatus.isHasColorTempure() ? View.VISIBLE : View.GONE);
        mTvStateColor.setVisibility(mEntity.mStatus.isHasColor() ? View.VISIBLE : View.GONE);

        mSeekBar.setVisibility(View.VISIBLE);
        // This overrides the VISIBLE set a few lines above: the swatch row is shown only in colour
        // mode, and INVISIBLE keeps its space so the layout doesn't jump. The quick-preset column
        // is shown in the other three modes.
        mLiColors.setVisibility(state==STATE_COLOR?View.VISIBLE:View.INVISIBLE);
        mLiLeftProgress.setVisibility(state==STATE_LIGHT||state==STATE_TEMPURE||state==STATE_WHITE?View.VISIBLE:View.INVISIBLE);//左侧预设进度

        //选择器变化
        mTvStateLight.setSelected(false);
        mTvStateTempure.setSelected(false);
        mTvStateColor.setSelected(false);
        if (state == STATE_LIGHT) {
            //普通灯
            mTvTip.setText(getString(R.string.public_dark_to_light));
            mTvStateLight.setSelected(true);
            colorState = getResources().getColor(R.color.colorWhite);
            // For category "AD" the bar's minimum is raised to 16 in the non-colour modes. It
            // stays 16 until colour mode sets it back to 0.
            if("AD".equals(mEntity.deviceCategory)){
                mSeekBar.setMin(16);
            }
            setSeekBar();
            setSeekBarProgress(mEntity.mStatus.getLight());
        } else if(state==STATE_WHITE){
            //RGBW灯
            mTvTip.setText(getString(R.string.public_dark_to_light));
            mTvStateLight.setSelected(true);
            colorState = getResources().getColor(R.color.colorWhite);
            if("AD".equals(mEntity.deviceCategory)){
                mSeekBar.setMin(16);
            }
            setSeekBar();
            setSeekBarProgress(mEntity.mStatus.getWhiteBrigness());
        } else if (state == STATE_TEMPURE) {
            //色温
            mTvTip.setText(getString(R.string.public_white_to_yellow));
            mTvStateTempure.setSelected(true);
            colorState = getResources().getColor(R.color.colorTempture);
            if("AD".equals(mEntity.deviceCategory)){
                mSeekBar.setMin(16);
            }
            setSeekBar();
            setSeekBarProgress(mEntity.mStatus.getColorTempure());
        } else if (state == STATE_COLOR) {
            //全彩
            mTvTip.setText(getString(R.string.public_simple_to_colorful));
            mTvStateColor.setSelected(true);
            mEditor1.setVisibility(View.GONE);
            mEditor2.setVisibility(View.GONE);
            mEditor3.setVisibility(View.GONE);
            mEditor4.setVisibility(View.GONE);
            mEditor5.setVisibility(View.GONE);

            // Swatches are bound by position to the five fixed views; a sixth or later preset
            // leaves colorIv null, and the method returns there, skipping any later presets.
            for (int i = 0; i < listColor.size(); i++) {
                String item = listColor.get(i);
                CircleImageView colorIv = null;
                ImageView editorIv = null;

                switch (i) {
                    case 0:
                        colorIv = mColor1;
                        editorIv = mEditor1;
                        break;
                    case 1:
                        colorIv = mColor2;
                        editorIv = mEditor2;
                        break;
                    case 2:
                        colorIv = mColor3;
                        editorIv = mEditor3;
                        break;
                    case 3:
                        colorIv = mColor4;
                        editorIv = mEditor4;
                        break;
                    case 4:
                        colorIv = mColor5;
                        editorIv = mEditor5;
                        break;
                }
                if (colorIv == null) {
                    return;
                }

                colorIv.setBorderWidth(5);
                // The match is exact and case-sensitive, so only "#FFFFFF" gets the red border;
                // "#ffffff" takes the other branch. Swatches that are not selected show a coloured
                // ring with a white fill.
                if("#FFFFFF".equals(item)){//白色背景
                    colorIv.setBorderColor(Color.RED);
                    colorIv.setColorFilter(Color.parseColor(item));
                }else{
                    colorIv.setBorderColor(Color.parseColor(item));
                    colorIv.setColorFilter(Color.WHITE);
                }

                // colorState is assigned before the bar is updated, so both the progress and the
                // scaled colour refer to the selected swatch. That swatch is then filled in and
                // shows its editor icon, tinted to match.
                if (i == colorIndex) {
                    //选中色
                    colorState=Color.parseColor(item);
                    if("AD".equals(mEntity.deviceCategory)){
                        mSeekBar.setMin(0);
                    }

                    setSeekBarProgress(colorProgress);
                    setSeekBarWithAlpha();

                    editorIv.setVisibility(View.VISIBLE);
                    colorIv.setBorderColor(Color.parseColor(item));
                    colorIv.setColorFilter(Color.parseColor(item));
                    ViewUtil.setTint(this, editorIv, Color.parseColor(item));
                }
            }
        }

    }


    //下发设备控制指令
    public void changeStatus(DeviceStatus status) {
        // On RGBW devices a brightness value is moved into the white-brightness field, so the
        // quick presets and the slider in light mode control the white channel. encode yields two
        // strings, passed as function and value; the null last argument sends no preset update.
        if(this.isRGBW()&&status.isHasLight()){
            status.setWhiteBrigness(status.getLight());
            status.clearLight();
        }
        String[] result = status.encode();
        DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, result[0], result[1], null);
    }

    //下发颜色控制指令，save为false时同时下发预设颜色
    public void changeColor(boolean save) {
        // The colour sent is the selected colour scaled by colorProgress, not the raw preset.
        String ee = ColorUtil.int2Hex(makeRealColor());
        String[] result = new DeviceStatus().setColor(ee).encode();
        if (save) {
            DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, result[0], result[1], null);
        } else {
            DeviceTable preTable=new DeviceTable();
            // Rebuilds the preset string in the same "index|colour|colour…" form that configStatus
            // parses: colorIndex 2 with #ff0000 and #00ff00 gives "2|#ff0000|#00ff00". The index
            // is appended first, so every colour is preceded by a pipe.
            StringBuilder sb=new StringBuilder();
            sb.append(colorIndex);
            for (String s:listColor){
                if(sb.length()>0){
                    sb.append('|');
                }
                sb.append(s);
            }
            preTable.presetValue=sb.toString();
            DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, result[0], result[1], preTable.presetValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // On RGBW devices the light tab is relabelled as white, which matches how the light tab
        // click switches to STATE_WHITE.
        if(isRGBW()){
            mTvStateLight.setText(getString(R.string.bottom_light_white));
        }
        updataData();
    }

    @Override
    protected void updataData() {
        // Requires mEntity and its decoded status to be non-null; '%' characters in the name and
        // function are doubled before logging.
        logger.e("mEntity：" + (mEntity.name.contains("%") ? mEntity.name.replace("%", "%%") : mEntity.name) + ",function: " + (mEntity.mStatus.getFunction().contains("%") ? mEntity.mStatus.getFunction().replace("%", "%%") : mEntity.mStatus.getFunction()));
        mTvName.setText(mEntity.name);
        updateState();
    }


    public boolean isRGBW(){
        // Returns false until configStatus has split the function string.
        if(functionList==null){
            return false;
        }
        return functionList.contains("4");//is this rgbw device ?
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_OK:
            case R.id.bottom_outsite:
                finishWithAnim();
                break;

            case R.id.bottom_outsite_switch:
                if (mEntity == null) {
                    finishWithAnim();
                    return;
                }
                // When no status is known yet, an empty one is used as the base of the toggle, and
                // the inverse of its isOpen() result is sent.
                if (mEntity.mStatus == null) {
                    mEntity.mStatus = new DeviceStatus();
                }
                // The switch is not flipped locally; it updates when the status-change event comes
                // back.
                changeStatus(new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()));
                break;

            case R.id.bottom_outsite_right_light:
                if (mTvStateLight.isSelected()) {
                    return;
                }
                if(isRGBW()){
                    state = STATE_WHITE;
                }else{
                    state = STATE_LIGHT;
                }
                markUseAnimalOnce();
                updateState();
                break;

            case R.id.bottom_outsite_right_tempure:
                if (mTvStateTempure.isSelected()) {
                    return;
                }
                state = STATE_TEMPURE;
                markUseAnimalOnce();
                updateState();
                break;

            case R.id.bottom_outsite_right_color:
                if (mTvStateColor.isSelected()) {
                    return;
                }
                state = STATE_COLOR;
                markUseAnimalOnce();
                updateState();
                break;

            case R.id.bottom_outsite_color_1:
                colorIndex = 0;
                // The raw preset becomes the local colour before the redraw; the command then
                // sends that preset scaled by the current colorProgress, together with the updated
                // preset list.
                mEntity.mStatus.setColor(listColor.get(colorIndex));
                updateState();
                changeColor(false);
                break;

            case R.id.bottom_outsite_color_2:
                colorIndex = 1;
                mEntity.mStatus.setColor(listColor.get(colorIndex));
                updateState();
                changeColor(false);
                break;

            case R.id.bottom_outsite_color_3:
                colorIndex = 2;
                mEntity.mStatus.setColor(listColor.get(colorIndex));
                updateState();
                changeColor(false);
                break;

            case R.id.bottom_outsite_color_4:
                colorIndex = 3;
                mEntity.mStatus.setColor(listColor.get(colorIndex));
                updateState();
                changeColor(false);
                break;

            case R.id.bottom_outsite_color_5:
                colorIndex = 4;
                mEntity.mStatus.setColor(listColor.get(colorIndex));
                updateState();
                changeColor(false);
                break;


            case R.id.bottom_outsite_editor_1:
                // Request codes 1001–1005 identify which swatch is being edited; onActivityResult
                // maps them back to list positions 0–4. The picker starts from the current colour,
                // not from that swatch's own preset.
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1000 + 1);
                break;

            case R.id.bottom_outsite_editor_2:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1000 + 2);
                break;

            case R.id.bottom_outsite_editor_3:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1000 + 3);
                break;

            case R.id.bottom_outsite_editor_4:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1000 + 4);
                break;

            case R.id.bottom_outsite_editor_5:
                BottomColorPickTool.startActivity(this, mEntity.mStatus.getColor(), 1000 + 5);
                break;


            case R.id.bottom_outsite_left_progress1:
                //leftProgress
                mSeekBar.setAnimalProgress(30);
                if(this.state==STATE_WHITE){
                    changeStatus(new DeviceStatus().setWhiteBrigness(30));
                }else if(this.state==STATE_LIGHT){
                    changeStatus(new DeviceStatus().setLight(30));
                }else if(this.state==STATE_TEMPURE){
                    changeStatus(new DeviceStatus().setColorTempure(30));
                }
                break;
            case R.id.bottom_outsite_left_progress2:
                //leftProgress
                mSeekBar.setAnimalProgress(50);
                if(this.state==STATE_WHITE){
                    changeStatus(new DeviceStatus().setWhiteBrigness(50));
                }else if(this.state==STATE_LIGHT){
                    changeStatus(new DeviceStatus().setLight(50));
                }else if(this.state==STATE_TEMPURE){
                    changeStatus(new DeviceStatus().setColorTempure(50));
                }
                break;
            case R.id.bottom_outsite_left_progress3:
                //leftProgress
                mSeekBar.setAnimalProgress(70);
                if(this.state==STATE_WHITE){
                    changeStatus(new DeviceStatus().setWhiteBrigness(70));
                }else if(this.state==STATE_LIGHT){
                    changeStatus(new DeviceStatus().setLight(70));
                }else if(this.state==STATE_TEMPURE){
                    changeStatus(new DeviceStatus().setColorTempure(70));
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is used. The picked colour replaces the matching swatch,
        // becomes the current colour, is redrawn, and is sent together with the full preset list;
        // for any other request code the list is left as it is, but the colour is still applied.
        if (resultCode == Activity.RESULT_OK) {
            String editColor = data.getStringExtra("data");
            switch (requestCode) {
                case 1000 + 1:
                    listColor.set(0,editColor);
                    break;
                case 1000 + 2:
                    listColor.set(1,editColor);
                    break;
                case 1000 + 3:
                    listColor.set(2,editColor);
                    break;
                case 1000 + 4:
                    listColor.set(3,editColor);
                    break;
                case 1000 + 5:
                    listColor.set(4,editColor);
                    break;
            }
            mEntity.mStatus.setColor(editColor);
            updateState();
            changeColor(false);
        }
    }

    public void finishWithAnim() {
        // The exit animation plays first; finish runs 180 ms later with no system transition, so
        // the panel slides out only once.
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

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 32 shows a waiting dialog that switches to a timeout error after
        // BaseConstance.WAITING_TIMEOUT and closes itself 1500 ms later. Code 33 dismisses it, and
        // code 16 applies a new status for this device.
        switch (event.getCode()) {
            case 32://等待
                if(isFont()){
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;

            case 33://等待结束
                if(isFont()){
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;

            case 16://设备状态变化
                // Updates that arrive while the bar is animating are dropped, so incoming state
                // doesn't fight the animation.
                if (mSeekBar.isAniming()) {
                    return;
                }
                DeviceTable device = event.getDeviceInfo();
                if (device == null) {
                    return;
                }

                if (!device.deviceId.equals(mEntity.deviceId)) {
                    return;
                }

                // The whole entity is replaced. configStatus decodes the new status but keeps the
                // current mode and the existing listColor, because state is no longer -1.
                mEntity = device;
                configStatus();
                updateState();
                if(isFont()){
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        // Code 7 re-fetches this device when isFont() holds; code 12 reports that this device was
        // deleted, shows a toast and closes the panel after 1500 ms.
        switch (event.getCode()) {
            case 7://有设备更新
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if(isFont()){
                        DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                    }
                }
                break;
            case 12:
                //删除设备；如果是此设备，finish
                if (mEntity != null && mEntity.deviceId.equals(event.getDeviceId())) {
                    if(isFont()){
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

        }
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        // Codes 14 and 18 re-fetch this panel's device whatever group the event concerns, so
        // mEntity must be set.
        switch (event.getCode()) {
            case 14:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Codes 10 and 13 re-fetch this panel's device whatever scene the event concerns.
        switch (event.getCode()) {
            case 10:
                //直接都拿取数据
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

}
