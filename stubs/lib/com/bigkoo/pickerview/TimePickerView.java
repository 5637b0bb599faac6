// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview): wheel pickers written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date and time picker: six wheels for year, month, day, hour, minute and second, each shown or
 * hidden by {@link Builder#setType(boolean[])}. The wheels only offer values inside the range
 * given by {@link Builder#setRangDate(Calendar, Calendar)} (1900 to 2100 without one): a field is
 * limited by the range's start or end only while all larger fields equal theirs, so the days follow
 * the chosen month. The start date is read field by field in its Calendar's own time zone; the
 * chosen date is returned in the default time zone, with hidden fields kept from the start date.
 *
 * <p>With {@link Builder#setLayoutRes(int, CustomListener)} the picker shows that layout: it must
 * hold the wheels with the ids year, month, day, hour, min and second (looked up by name in the
 * app's package) inside a timepicker layout; the CustomListener gets it before the wheels are set
 * up, and listeners it put on the wheels are still called, after the picker's own update.
 * Otherwise the picker has a title bar whose submit button reports the date and closes it.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener timeSelectListener;
    private final WheelView[] wheels = new WheelView[6];
    /** Chosen value of each field, with the month counted from 0 as Calendar does. */
    private final int[] values = new int[6];
    /** Smallest value each wheel offers at present; a wheel's index is value - minimum. */
    private final int[] minimums = new int[6];
    private final int[] rangeStart;
    private final int[] rangeEnd;

    private TimePickerView(Builder builder) {
        super(builder.context);
        timeSelectListener = builder.timeSelectListener;
        rangeStart = builder.startDate != null ? fields(builder.startDate) : new int[]{1900, 0, 1, 0, 0, 0};
        rangeEnd = builder.endDate != null ? fields(builder.endDate) : new int[]{2100, 11, 31, 23, 59, 59};

        View content;
        LinearLayout timePicker;
        if (builder.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(builder.layoutRes, null, false);
            builder.customListener.customLayout(content);
            timePicker = content.findViewById(id("timepicker"));
            for (int i = 0; i < wheels.length; i++) {
                wheels[i] = content.findViewById(id(WHEEL_IDS[i]));
            }
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleBar(null, null, null, 17, 18, Color.BLACK, 0xFF057DFF, 0xFF057DFF, 0xFFF5F5F5));
            timePicker = new LinearLayout(context);
            timePicker.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < wheels.length; i++) {
                wheels[i] = new WheelView(context);
                timePicker.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            column.addView(timePicker);
            content = column;
        }
        timePicker.setBackgroundColor(builder.bgColor);

        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            final OnItemSelectedListener appListener = wheels[i].getOnItemSelectedListener();
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setLabel(builder.labels[i]);
            wheels[i].isCenterLabel(builder.centerLabel);
            wheels[i].setTextSize(builder.contentSize);
            wheels[i].setDividerColor(builder.dividerColor);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = minimums[field] + index;
                    updateWheels();
                    if (appListener != null) {
                        appListener.onItemSelected(index);
                    }
                }
            });
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
        initViews(content, builder.decorView, builder.outSideCancelable, false);
    }

    /** Moves the wheels to the given date, or to the range's start or end when it lies outside. */
    public void setDate(Calendar date) {
        int[] chosen = fields(date);
        if (compare(chosen, rangeStart) < 0) {
            chosen = rangeStart;
        } else if (compare(chosen, rangeEnd) > 0) {
            chosen = rangeEnd;
        }
        System.arraycopy(chosen, 0, values, 0, values.length);
        updateWheels();
    }

    /** Reports the chosen date to the OnTimeSelectListener, without a clicked view. */
    public void returnData() {
        timeSelectListener.onTimeSelect(chosenDate(), null);
    }

    @Override
    protected void onSubmit(View submit) {
        timeSelectListener.onTimeSelect(chosenDate(), submit);
        dismiss();
    }

    private Date chosenDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    /** Recomputes every wheel's values from the largest field down, clamping the chosen values. */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < wheels.length; i++) {
            int min = atStart ? rangeStart[i] : naturalMinimum(i);
            int max = atEnd ? rangeEnd[i] : naturalMaximum(i);
            max = Math.min(max, naturalMaximum(i));
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == rangeStart[i];
            atEnd = atEnd && values[i] == rangeEnd[i];
            List<Integer> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(i == 1 ? v + 1 : v);
            }
            minimums[i] = min;
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(values[i] - min);
        }
    }

    private int naturalMinimum(int field) {
        return field == 2 ? 1 : 0;
    }

    private int naturalMaximum(int field) {
        switch (field) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return 11;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }

    private static int[] fields(Calendar calendar) {
        int[] result = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            result[i] = calendar.get(FIELDS[i]);
        }
        return result;
    }

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private int layoutRes;
        private CustomListener customListener;
        private String[] labels = new String[6];
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private boolean centerLabel = true;
        private int dividerColor = 0xFFD5D5D5;
        private int contentSize = 18;
        private ViewGroup decorView;
        private int bgColor = Color.WHITE;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener timeSelectListener) {
            this.context = context;
            this.timeSelectListener = timeSelectListener;
        }

        /** Which of year, month, day, hour, minute and second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** Shows the picker in this container instead of over the activity. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
