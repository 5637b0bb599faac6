/*
 * Builds device control rows in a LinearLayout: freshViews clears it and adds a seek-bar row for
 * each bean whose function is "2" or "3" and a 4×4 color-grid row for "4". Row callbacks store the
 * user's choice in the bean and report it through the PickListener field, which is read at event
 * time, so a later freshViews call redirects every existing row. init keeps one instance in a
 * static field and release clears it.
 */
package com.normevex.manager;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.ColorPickerView;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;

import java.util.List;

public class DeviceViewManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceViewManager.class);
    private static DeviceViewManager mIns;
    private static SharedPreferences sp;
    private BaseActivity activity;
    private List<ViewBean> viewList;
    private boolean enable = true;
    private PickListener mListener;
    private LinearLayout mLiFrame;
    /**
     * One LayoutParams object is rebuilt by each freshViews call and passed to every row added in
     * that call.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * Data for one row: function picks the row kind, min and max clamp seek progress, progress and
     * color hold the current choice, and addView overwrites position with the bean's list index.
     */
    public static class ViewBean {
        public String function;
        public String name;
        public String value;
        public int min = 0;
        public int max = 100;
        public int color;
        public int progress = 100;
        public int position;
    }

    /**
     * Returns the existing instance when one is set, so the activity argument only takes effect on
     * the first call after start or release.
     */
    public static DeviceViewManager init( BaseActivity activity) {
        if( mIns == null ) {
            mIns = new DeviceViewManager(activity);
        }
        return mIns;
    }

    public static DeviceViewManager getManager() {
        return mIns;
    }

    public interface PickListener {
        void pickProgress( String function, int progress );
        void pickColor( String function, int color );
    }

    public DeviceViewManager( BaseActivity activity ) {
        this.activity = activity;
    }

    /**
     * Stores its arguments in fields that the row builders and callbacks read, then clears the
     * frame and rebuilds it, one row per list index.
     */
    public void freshViews(boolean enable, LinearLayout frame, List<ViewBean> views, PickListener listener ) {
        this.viewList = views;
        this.enable = enable;
        this.mLiFrame = frame;
        this.mListener = listener;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels: 12 above each row and 15 on each side.
        params.topMargin = PxUtil.dip2px(activity, 12);
        params.leftMargin = PxUtil.dip2px(activity, 15);
        params.rightMargin = PxUtil.dip2px(activity, 15);
        mLiFrame.removeAllViews();
        for(int i=0; i<viewList.size(); i++) {
            addView(i);
        }
    }

    private void addView( int position ) {
        ViewBean bean = viewList.get(position);
        bean.position = position;
        // A null function throws NullPointerException in a String switch; any value other than
        // "2", "3" or "4" adds no row, but its bean still gets its position.
        switch ( bean.function ) {
            case "2":
            case "3":
                addSeekView(bean);
                break;
            case "4":
                addColorView(bean);
                break;
        }
    }

    private void addSeekView( ViewBean myView ) {
        View mView = View.inflate(activity, R.layout.item_device_function_seek, null);
        mView.setTag(myView.position);
        TextView title = (TextView) mView.findViewById(R.id.item_device_function_seek_title);
        final TextView tvProgress = (TextView) mView.findViewById(R.id.item_device_function_seek_value);
        SeekBar seekBar = (SeekBar) mView.findViewById(R.id.item_device_function_seek_seekBar);
        seekBar.setEnabled(enable);
        configSeekBarTint(seekBar, myView.function);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label shows the raw value first; when the value falls outside min..max,
                // setProgress moves the bar and fires this callback again with the clamped value.
                // Example: with min 10, a drag to 5 shows "5%", then setProgress(10) rewrites it
                // to "10%".
                tvProgress.setText(String.valueOf(i)+"%");
                myView.progress = i;
                if( i<myView.min ) {
                    seekBar.setProgress(myView.progress=myView.min);
                } else if( i>myView.max ){
                    seekBar.setProgress(myView.progress=myView.max);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports once per finished drag, with the clamped progress; mListener is read
                // here, so it is the one from the latest freshViews call.
                mListener.pickProgress(myView.function, myView.progress);
            }
        });
        title.setText(myView.name);
        // Set after the listener is attached, so the label update and clamping run when this value
        // differs from the bar's current one.
        seekBar.setProgress(myView.progress);
        mLiFrame.addView(mView, params);
        viewList.set(myView.position, myView);
    }

    private void addColorView( ViewBean myView ) {
        View mView = View.inflate(activity,R.layout.item_device_function_color, null);
        mView.setTag(myView.position);
        TextView title = (TextView) mView.findViewById(R.id.item_device_function_seek_title);
        ColorPickerView point = (ColorPickerView) mView.findViewById(R.id.item_device_function_seek_color);
        point.setEnabled(enable);
        String[] colors = {
                "#800000", "#FF0000",
                "#FF8000", "#FFFF00",
                "#80FF00", "#008000",
                "#00FF00", "#00FF80",
                "#00FFFF", "#0080FF",
                "#000080", "#0000FF",
                "#8000FF", "#FF00FF",
                "#FF0080", "#FFFFFF"
        };
        title.setText(myView.name);
        point.setColors(4, 4, colors, new ColorPickerView.ColorPickListener() {
            @Override
            public void onPickColor(int selectColor, String colorHex) {
                // Stores the picked color on the bean before passing it on, so a rebuild from the
                // same list focuses that color.
                mListener.pickColor(myView.function, myView.color=selectColor);
            }
        });
        point.setFocus(myView.color);
        mLiFrame.addView(mView, params);
        viewList.set(myView.position, myView);
    }

    /**
     * Function "2" gets its own progress drawable; "3" and every other value share the same one.
     */
    public void configSeekBarTint( SeekBar seekBar, String function ) {
        switch (function) {
            case "2":
                seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_color_tempure));
                break;
            case "3":
                seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_light));
                break;
            default:
                seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_frame_device_function_seek_light));
                break;
        }
    }

    /**
     * Clears the static instance and drops its activity reference, so the next init builds a new
     * manager.
     */
    public void release() {
        if( mIns != null ) {
            mIns.activity = null;
            mIns = null;
        }
    }
}
