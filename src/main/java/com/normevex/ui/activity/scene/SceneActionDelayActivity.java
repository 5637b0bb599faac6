/*
 * Lets the user pick a delay of up to 11:59:59 for a scene action and returns it in a TimingTable.
 * The entity and its list position come from the launching Intent, and a new TimingTable is used
 * if no entity is passed. The stored seconds are loaded into endTime as milliseconds, and an
 * inline hour/minute/second wheel picker is built from that value. Every wheel change rewrites
 * endTime and the tip text. Save converts endTime back to seconds, stamps fixed type codes and
 * returns the entity with its position; leaving any other way keeps RESULT_CANCELED.
 */
package com.normevex.ui.activity.scene;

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
import com.normevex.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SceneActionDelayActivity extends BaseActivity {

    private static  String POSITION="position";
    private TimingTable mEntity;
    private int mPosition;

    private TextView mTvTimeTip;
    private FrameLayout mFlTimePickerContainer;

    private TimePickerView timePicker;
    private SimpleDateFormat sdf;

    /**
     * Selected delay in milliseconds counted from epoch 0 in GMT, so a time of day equals the
     * duration. The picker callback, the tip text and save all share it.
     */
    private long endTime;

    private static  final String SCENCE_ENTITY ="SCENCE";

    @Override
    protected void initSupport() {
        // Set first so that backing out without saving reports a cancel and no entity.
        setResult(RESULT_CANCELED);
        mEntity = (TimingTable) this.getIntent().getSerializableExtra(SCENCE_ENTITY);
        // Echoed back on save so the caller can tell which of its list entries this delay belongs
        // to; 0 if absent.
        mPosition= getIntent().getIntExtra(POSITION,0);
        if(mEntity == null){
            mEntity = new TimingTable();
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor
                (this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_action_delay_title);

        setRight(true, getString(R.string.public_save));

        mTvTimeTip = (TextView) findViewById(R.id.scene_term_time_tip);
        mFlTimePickerContainer = (FrameLayout) findViewById(R.id.scene_term_time_picker);
    }

    private void initTimePicker(){
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // GMT at epoch 0 reads 00:00:00, giving the lower end of the wheel range.
        startDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        startDate.setTime(new Date(0));

        final Calendar endDate = Calendar.getInstance();
        endDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 12*60*60*1000-1000 = 43,199,000 ms, which is 11:59:59 in GMT, the largest delay offered.
        endDate.setTime(new Date(12 * 60 * 60 * 1000 - 1000));

        final Calendar defaultDate = Calendar.getInstance();
        defaultDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        //毫秒
        defaultDate.setTime(new Date(endTime));
        (timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {//选中事件回调
                // Rebuilds the delay from the wheels; for example, 1 h 2 min 3 s gives 3,600,000 +
                // 120,000 + 3,000 = 3,723,000 ms.
                long usedTime =date.getHours()*60*60*1000+date.getMinutes()*60*1000+date.getSeconds()*1000;
                endTime=usedTime;
                mTvTimeTip.setText(getString(R.string.scene_delay_picker_tip,getTime(new Date(endTime))));
            }

        })
                .setLayoutRes(R.layout.layout_time_pickerview, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // These ids come from the custom layout passed in setLayoutRes, which
                        // holds the three wheels hooked up below.
                        final com.bigkoo.pickerview.lib.WheelView hour= (com.bigkoo.pickerview.lib.WheelView) v.findViewById(R.id.hour);
                        final com.bigkoo.pickerview.lib.WheelView min= (com.bigkoo.pickerview.lib.WheelView) v.findViewById(R.id.min);
                        final com.bigkoo.pickerview.lib.WheelView second= (com.bigkoo.pickerview.lib.WheelView)v.findViewById(R.id.second);
                        hour.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {

                                // Each wheel's listener forces returnData so onTimeSelect runs on
                                // every scroll and not only on a confirm action. The null check
                                // covers a wheel event arriving before the built picker is
                                // assigned to timePicker.
                                if(timePicker!=null){
                                    timePicker.returnData();
                                }
                            }
                        });

                        min.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {

                                if(timePicker!=null){
                                    timePicker.returnData();
                                }
                            }
                        });

                        second.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {

                                if(timePicker!=null){
                                    timePicker.returnData();
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("","","",getString(R.string.public_time_hour)
                        ,getString(R.string.public_time_min),getString(R.string.public_time_sec))
                .isCenterLabel(true)
                .setDividerColor(0xffb4b4b4)
                .setContentSize(20)
                .setRangDate(startDate,endDate)
                .setDate(defaultDate)
                .setDecorView(mFlTimePickerContainer)
                .setBgColor(getResources().getColor(R.color.colorWhite))
                .setOutSideCancelable(false)
                .build()).setKeyBackCancelable(false);
        timePicker.show(false);
        // Replaces the "00:00:00" tip set in initData with the loaded delay, using a different
        // string resource than the selection callback.
        mTvTimeTip.setText(getString(R.string.scene_time_picker_tip,getTime(new Date(endTime))));
    }

    @Override
    protected void initData() {
        // triggerTiming is held in seconds; for example, 90 becomes 90,000 ms and shows as
        // 00:01:30.
        endTime=mEntity.triggerTiming*1000;
        mTvTimeTip.setText(getString(R.string.scene_delay_picker_tip,"00:00:00"));
        // Must be created before initTimePicker, which formats the tip through getTime and
        // therefore needs sdf.
        sdf = new SimpleDateFormat("HH:mm:ss");
        initTimePicker();
        updataData();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formatting in GMT makes an epoch-relative millisecond count read as a duration;
        // 3,723,000 formats as "01:02:03".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    @Override
    protected void updataData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                    // Back to seconds for storage; the picker only yields whole seconds, so
                    // nothing is lost. The two fixed type codes below overwrite whatever the
                    // incoming entity held.
                    mEntity.triggerTiming=endTime/1000;
                    mEntity.repeatType=4;
                    mEntity.objectType=3;
                    //单位（秒）
                    Intent datebBackIntent = new Intent();
                    datebBackIntent.putExtra("entity", mEntity);
                    datebBackIntent.putExtra(POSITION,mPosition);
                    setResult(RESULT_OK, datebBackIntent);
                    // Goes through onBackPressed so save and back both finish with the same fade
                    // transition; the result set just above stays in place.
                    onBackPressed();
                break;
        }
    }

    /**
     * Launches for a result; the caller gets "entity" and "position" in onActivityResult under
     * reqCode.
     */
    public  static  void startActivity(BaseActivity activity, TimingTable timerEntity, int position, int reqCode){
        Intent intent = new Intent(activity, SceneActionDelayActivity.class);
        intent.putExtra(SCENCE_ENTITY,timerEntity);
        intent.putExtra(POSITION,position);
        activity.startActivityForResult(intent,reqCode);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_delay;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
