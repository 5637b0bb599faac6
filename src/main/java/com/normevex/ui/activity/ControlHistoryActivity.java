/*
 * Lists a single device's unlock history for one chosen day. The device id arrives as an intent
 * extra. Year, Month and Day hold the day on screen, taken from the shared calendar by pickDate or
 * from today's values cached in initView by pickToday. Each day change calls initData, which
 * clears the page, asks DeviceManager for records between that day's 00:00:00 and 23:59:59, and
 * redraws an empty list. The records arrive later through an Otto DeviceEvent, which stores the
 * page and redraws again.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.UnlockHistoryAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.TimeUtil;

import java.util.Calendar;

public class ControlHistoryActivity extends BaseActivity {

    /**
     * The day on screen; Month is 1-based (January is 1), unlike Calendar.MONTH.
     */
    private int Year, Month, Day;
    /**
     * Captured once in initView; todayCurrent is the date picker's upper limit and the instant the
     * Today button resets the calendar to.
     */
    private int todayYear, todayMonth, todayDay;
    private long todayCurrent;
    private String deviceId;

    /**
     * Null from each new request until its event arrives, so the list shows empty while loading.
     */
    private unlock_res.UnlockList page;
    private RecyclerView mRlUnlock;
    private UnlockHistoryAdapter adapter;
    private TextView mTvTime;
    /**
     * Moved by the previous and next buttons and by the date picker; pickDate reads the shown day
     * from it.
     */
    private Calendar calendar;

    public static void startActivity(BaseActivity activity, String deviceId) {
        Intent intent = new Intent(activity, ControlHistoryActivity.class);
        // The "DEVICE_ID" key must match the one initSupport reads.
        intent.putExtra("DEVICE_ID", deviceId);
        activity.startActivity(intent);
        // Zero resources turn off the opening animation, matching the back button's finish.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.control_history_title);
        setRight(false, null);

        mTvTime = (TextView) findViewById(R.id.control_history_data_txt);

        todayYear = calendar.get(Calendar.YEAR);
        // Adds 1 so the cached month uses the same 1-based form as Month.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayCurrent = calendar.getTimeInMillis();

        mRlUnlock = (RecyclerView) findViewById(R.id.control_history_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRlUnlock.setLayoutManager(manager);

        adapter = new UnlockHistoryAdapter(this);
        mRlUnlock.setAdapter(adapter);

        // Starts the shown day at today, using the values cached just above.
        pickToday();
    }

    private void pickDate() {
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH)+1;
        Day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void pickToday() {
        Year = todayYear;
        Month = todayMonth;
        Day = todayDay;
    }

    /**
     * Changes the passed calendar and returns the same object; the default lenient Calendar rolls
     * DATE 0 back to the last day of the previous month.
     */
    private static Calendar getBeforeDay(Calendar calendar) {
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-1);
        return calendar;
    }

    /**
     * Changes the passed calendar in place; a day past the month's end rolls into the next month.
     */
    private static Calendar getAfterDay(Calendar calendar) {
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+1);
        return calendar;
    }

    @Override
    protected void initData() {
        // The parts are joined without zero padding, so month 3, day 5 gives Year-3-5 00:00:00;
        // TimeUtil turns that text into the query time.
        long startDay = TimeUtil.getTime(Year+"-"+Month+"-"+Day+" 00:00:00");
        long moveDay = TimeUtil.getTime(Year+"-"+Month+"-"+Day+" 23:59:59");

        // Clearing first makes the following updataData blank the list instead of showing the
        // previous day's records.
        page = null;
        DeviceManager.getManager().getUnlockHistory(deviceId, startDay, moveDay);
        updataData();
    }

    @Override
    protected void updataData() {
        mTvTime.setText(Year + " - " + Month + " - " + Day);
        if (page != null) {
            adapter.setData(page.records);
        } else {
            adapter.setData(null);
        }
    }

    public void showDatePickerDialog(Activity activity) {
        // monthOfYear is 0-based and goes straight into calendar.set; pickDate then adds 1 for
        // Month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);

                pickDate();
                initData();
            }
        }, todayYear, todayMonth - 1, todayDay);

        // Days after the moment captured in initView cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(todayCurrent);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.control_history_data_picker:
                showDatePickerDialog(this);
                break;
            case R.id.control_history_data_last:
                calendar = getBeforeDay(calendar);

                pickDate();
                initData();
                break;
            // The calendar is reset to today as well, so later previous/next steps continue
            // from today.
            case R.id.control_history_data_today:
                calendar.setTimeInMillis(todayCurrent);
                pickToday();
                initData();
                break;
            case R.id.control_history_data_next:
                calendar = getAfterDay(calendar);

                pickDate();
                initData();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 82:
                page = event.getUnlockHistory();
                updataData();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_control_history;
    }
}
