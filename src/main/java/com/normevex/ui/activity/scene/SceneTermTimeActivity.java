/*
 * Lets the user pick a time of day and a repeat mode for a timed scene condition, then returns the
 * edited TimingTable to the calling screen. initSupport reads the entity and list position from
 * the launch intent, initData unpacks the stored trigger time and repeat settings into fields, and
 * initTimePicker embeds an hour/minute wheel picker that writes back into endTime. Repeat modes
 * come back from _Dialog sheets through onActivityResult, with request 120 for the mode list and
 * 121 for the custom weekday list. Tapping save packs endTime, selectSheet and zdyCheckList into
 * the entity and returns it with RESULT_OK.
 */
package com.normevex.ui.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.normevex.R;
import com.normevex.db.table.TimingTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * 选择时间 场景
 */

public class SceneTermTimeActivity extends BaseActivity{

    /**
     * Intent key shared by startActivity, initSupport and the save result, so the caller gets back
     * the same position it passed in.
     */
    private static String POSITION = "position";
    /**
     * Picked time of day in milliseconds from midnight GMT, e.g. 08:15 is 29700000. It is stored
     * on the entity as seconds.
     */
    private long	endTime;
    private TextView                            mTvTimeTip,mTvValue;
    private FrameLayout mFlTimePickerContainer;
    private TimePickerView timePicker;
    private String[] sheetList;
    private String[] zdyList;

    /**
     * Weekday flags for the custom repeat mode, in zdyList order: index 0 stands for the stored
     * value 7 and indexes 1 to 6 for the values 1 to 6. By default all seven are set.
     */
    private boolean[] zdyCheckList = new boolean[]{true,true,true,true,true,true,true};
    private int selectSheet = 0;//0是单次 1是每天 2是工作日  3 是自定义

    /**
     * 判断是否从编辑规则进入,进行初始化操作 或者  新的获取的规则(值赋予场景配置)
     */
    private TimingTable mEntity;
    private int mPosition;
    private static final String SCENCE_ENTITY = "SCENCE";

    private SimpleDateFormat sdf;

    @Override
    protected void initSupport() {
        // The sheetList order has to match the selectSheet codes 0 to 3, because updataData shows
        // sheetList[selectSheet].
        sheetList = new String[]{getString(R.string.pick_time_delay_once), getString(R.string.pick_time_delay_every_day), getString(R.string.pick_time_delay_work_day), getString(R.string.pick_time_delay_zdy)};
        zdyList = new String[]{getString(R.string.pick_time_week_7), getString(R.string.pick_time_week_1), getString(R.string.pick_time_week_2), getString(R.string.pick_time_week_3), getString(R.string.pick_time_week_4), getString(R.string.pick_time_week_5), getString(R.string.pick_time_week_6)};
        //默认情况下是不能成功传值的
        setResult(Activity.RESULT_CANCELED);
        mEntity = (TimingTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        mPosition = getIntent().getIntExtra(POSITION,0);
        // A new entity lets the screen start from the TimingTable field defaults when none was
        // passed in.
        if (mEntity == null ){
            mEntity = new TimingTable();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(getString(R.string.time_set_title));
        setRight(true,getString(R.string.public_save));

        mTvTimeTip = (TextView) findViewById(R.id.scene_term_time_tip);
        mFlTimePickerContainer = (FrameLayout) findViewById(R.id.scene_term_time_picker);
        mTvValue = (TextView) findViewById(R.id.scene_term_time_value);
    }

    @Override
    protected void initData() {
        // triggerTiming is kept in seconds; the picker and getTime work in milliseconds.
        endTime = mEntity.triggerTiming * 1000;
        selectSheet = mEntity.repeatType;
        // The custom repeat string is a comma list of day values. For "1,3,7" every flag is first
        // cleared, then indexes 1 and 3 are set, and 7 maps to index 0. Empty parts, such as those
        // a trailing comma leaves, are skipped.
        if (selectSheet == 3 ){
            String[] sss = mEntity.customRepeatRate.split(",");
            for (int i=0;i<zdyCheckList.length;i++){
                zdyCheckList[i] = false;
            }
            for (int i=0;i<sss.length;i++){
                if (sss[i].isEmpty()){
                    continue;
                }
                int temp = Integer.parseInt(sss[i]);
                if (temp == 7){
                    zdyCheckList[0] = true;
                }else {
                    zdyCheckList[temp] = true;
                }
            }
        }

        // Placeholder tip only; initTimePicker overwrites it with the real time once sdf exists.
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip,"00:00"));
        sdf = new SimpleDateFormat("HH:mm");
        initTimePicker();
        updataData();
    }

    /**
     * Both range bounds and the selected date use GMT, so the range runs from 00:00:00 to 23:59:59
     * of the epoch day, and endTime, as milliseconds past midnight, maps onto that day's hour and
     * minute.
     */
    private void initTimePicker(){
        //时间选择器 ，自定义布局
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d1 = new Date(0);
        startDate.setTime(d1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        long tempEndDate = 24*60*60*1000 - 1000;
        Date d2 = new Date(tempEndDate);
        endDate.setTime(d2);
        //当前选中位置
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        selectedDate.setTime(new Date(endTime));

        //时间选择器初始化
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Rebuilt from hour and minute only, so seconds are dropped: 07:30 gives 7*3600000
                // + 30*60000 = 27000000.
                endTime = date.getHours() * 60 * 60 *1000 + date.getMinutes() * 60 *1000;
                mTvTimeTip.setText(getString(R.string.scene_time_picker_tip,getTime(new Date(endTime))));
            }
        })
                .setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {//自定义布局
                    @Override
                    public void customLayout(View v) {
                        WheelView wheelViewHour = (WheelView)v.findViewById(R.id.hour);
                        WheelView wheelViewMin = (WheelView)v.findViewById(R.id.min);
                        // Calling returnData on every wheel change fires onTimeSelect right away,
                        // so endTime and the tip follow the wheels without a separate confirm
                        // step. The null check covers calls made before build() has returned and
                        // timePicker has been assigned.
                        wheelViewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (timePicker != null){
                                    timePicker.returnData();
                                }
                            }
                        });
                        wheelViewMin.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (timePicker != null){
                                    timePicker.returnData();
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{ false, false, false, true, true, false})// 只显示时和分
                .setLabel("","","", getString(R.string.public_time_hour), getString(R.string.public_time_min_end),"")
                .isCenterLabel(true) //是否只显示中间的label
                .setDividerColor(0xffb4b4b4)
                .setContentSize(20)
                .setRangDate(startDate,endDate)
                .setDate(selectedDate)
                .setDecorView(mFlTimePickerContainer)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setOutSideCancelable(false)
                .build();
        // With outside-tap and back-key cancelling both off, the embedded picker cannot be
        // dismissed while the screen is open.
        timePicker.setKeyBackCancelable(false);

        timePicker.show(false);

        // Shows the starting time, e.g. "00:00" for a new entity whose triggerTiming is 0.
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip,getTime(new Date(endTime))));
    }

    /**
     * Formats in GMT to match how endTime is built, so 27000000 ms prints as "07:30" on any device
     * zone.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled dialogs change nothing.
        if( resultCode == -1 ){ // 返回值- 1 确定返回，跳转页面要搞清楚。
            if (requestCode == 120){//延时循环模式选择
                int res = data.getIntExtra("VALUE",0);
                // Choosing custom (3) does not change selectSheet yet; it takes effect only when
                // the weekday dialog returns with 121, so cancelling that dialog keeps the earlier
                // mode.
                if (res != 3){
                    selectSheet = res;
                }
                switch (res){
                    case 0:
                        updataData();
                        break;
                    case 1:
                        updataData();
                        break;
                    case 2:
                        updataData();
                        break;
                    case 3:
                        _Dialog.showMutileSheet(this,zdyList,zdyCheckList,null,R.color.toolbarBackColorDar2,121);
                        break;
                    default:
                        break;
                }
            }else if (requestCode == 121){
                // The returned array replaces the flags entirely; updataData and save both walk
                // its length and index zdyList with the same positions.
                zdyCheckList = data.getBooleanArrayExtra("VALUE");
                selectSheet = 3;
                updataData();
            }
        }
    }

    @Override
    protected void updataData() {
        // Custom mode lists the chosen day labels joined with a full-width comma, for display
        // only; other modes show their sheetList label.
        if (selectSheet == 3){
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<zdyCheckList.length;i++){
                if (zdyCheckList[i]){
                    if (sb.length() > 0){
                        sb.append("，");
                    }
                    sb.append(zdyList[i]);
                }
            }
            mTvValue.setText(sb.toString());
        }else {
            mTvValue.setText(sheetList[selectSheet]);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                this.onBackPressed();
                break;
            case R.id.toolbar_right:
                //构建新的值
                mEntity.triggerTiming = endTime /1000;
                mEntity.repeatType = selectSheet;
                mEntity.objectType = 2;
                // The stored day list is rebuilt in flag order with index 0 written as 7. Flags at
                // 0, 2 and 4 give "7,2,4"; non-custom modes store "0".
                if (selectSheet == 3 ){
                    StringBuilder sb = new StringBuilder();
                    for (int i=0;i<zdyCheckList.length;i++){
                        if (zdyCheckList[i]){
                            if (sb.length() >0){
                                sb.append(",");
                            }
                            if (i==0){
                                sb.append("7");
                            }else {
                                sb.append(i);
                            }
                        }
                    }
                    mEntity.customRepeatRate = sb.toString();
                }else {
                    mEntity.customRepeatRate = "0";
                }
                // The time zone comes from the area the logged-in user is in now, not from the
                // entity passed in.
                mEntity.timeZone = AreaManager.getManager().readAreaInfo(LoginManager.getManager().readUserInfo().inAreaId).timeZone;

                Intent intent = new Intent();
                intent.putExtra("entity", mEntity);
                intent.putExtra(POSITION,mPosition);
                setResult(Activity.RESULT_OK, intent);
                // The back path only finishes, so the RESULT_OK set above reaches the caller.
                this.onBackPressed();
                break;
            case R.id.scene_term_time_layout:
                _Dialog.showSheet(this,sheetList,null,R.color.toolbarBackColorDar2,120);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the screen for a result and passes the entity and position that come back under
     * "entity" and POSITION when the user saves.
     */
    public static void startActivity(BaseActivity act, TimingTable entity, int position, int requestCode) {//进入一次新的页面
        Intent intent = new Intent(act, SceneTermTimeActivity.class);
        intent.putExtra(SCENCE_ENTITY, entity);
        intent.putExtra(POSITION, position);
        act.startActivityForResult(intent,requestCode);
        act.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_time;
    }
}
